package com.elberio.common_data.event

/** Why the user was logged out. */
enum class LogoutReason { UserClicked, Api403 }
