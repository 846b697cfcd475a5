// Stand-in for Tencent COS exceptions (com.tencent.cos.xml.exception).
package com.tencent.cos.xml.exception

class CosXmlClientException(message: String, cause: Throwable? = null) : Exception(message, cause)

class CosXmlServiceException(message: String) : Exception(message)
