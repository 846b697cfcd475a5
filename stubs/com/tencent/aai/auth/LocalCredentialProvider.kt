// Stand-in for the Tencent speech SDK's credential holder (see com/tencent/aai/AAIClient.kt).
package com.tencent.aai.auth

class LocalCredentialProvider(val secretKey: String)
