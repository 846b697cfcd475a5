package com.elberio.core_data.data

/** Purpose of an SMS code (SmsCodeReq.tag). */
enum class SmsCodeTag(val code: String) { REGIST("regist"), BINDPHONE("bindphone") }
