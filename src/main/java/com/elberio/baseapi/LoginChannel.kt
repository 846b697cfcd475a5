package com.elberio.baseapi

/** How the user signs in; [value] is the srcChannel code sent to the server. */
enum class LoginChannel(val value: Int) { Nature(0), Wechat(1), QQ(2), JiGuang(3) }
