package com.elberio.utils.env

/** youthMode codes of ChildModeCfg and ChildModeReq: whether youth (teenager) mode is on. */
enum class YouthMode(val value: Int) { CLOSED(0), OPENED(1) }

/** youthSet codes of ChildModeCfg: whether the user has set youth mode up. */
enum class YouthSet(val value: Int) { OPENED(1) }
