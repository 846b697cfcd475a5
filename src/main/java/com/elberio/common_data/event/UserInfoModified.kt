/*
 * Event class with no fields or behavior, so only its type identifies it.
 */
package com.elberio.common_data.event

class UserInfoModified
