// Stand-in for the Tencent speech SDK's exceptions (see com/tencent/aai/AAIClient.kt).
package com.tencent.aai.exception

enum class ClientExceptionType { AUDIO_RECORD_INIT_FAILED, AUDIO_RECORD_START_FAILED, AUDIO_RECORD_MULTIPLE_START }

class ClientException(val type: ClientExceptionType) : Exception(type.name)

class ServerException(val code: Int, message: String?) : Exception(message)
