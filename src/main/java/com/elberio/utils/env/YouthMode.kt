package com.elberio.utils.env

/** Child (youth) mode on or off, as ChildModeCfg.youthMode and ChildModeReq.youthMode carry it. */
enum class YouthMode(val value: Int) { CLOSED(0), OPENED(1) }

/** ChildModeCfg.youthSet: a child-mode password has been set. */
enum class YouthSet(val value: Int) { OPENED(1) }
