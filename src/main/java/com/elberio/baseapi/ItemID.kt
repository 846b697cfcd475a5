package com.elberio.baseapi

/** Share and login targets; a ShareItem's id is the ordinal. */
enum class ItemID { WECHAT, WECHAT_PYQ, QQ, LINK }
