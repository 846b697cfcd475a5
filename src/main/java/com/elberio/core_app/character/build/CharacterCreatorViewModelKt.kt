/*
 * Validation checks on a character update request, plus a helper that turns an HTTP result into
 * tracking parameters.
 */
package com.elberio.core_app.character.build

import com.elberio.core_data.data.CharacterUpdateReq
import com.norvonor.httplib.core.HttpResult

/**
 * True when the name is non-empty, shortInfo is non-null and non-empty, and gender is set.
 * Greeting and oneInfo are not checked.
 */
fun CharacterUpdateReq.hasBasicFields(): Boolean {
    return chname.isNotEmpty() &&
        shortInfo?.isNotEmpty() == true &&
        gender != null
}

/**
 * Same as the basic check, but the greeting must also be non-empty.
 */
fun CharacterUpdateReq.hasRequiredFields(): Boolean {
    return chname.isNotEmpty() &&
        shortInfo?.isNotEmpty() == true &&
        greating.isNotEmpty() &&
        gender != null
}

/**
 * Adds a non-null, non-empty oneInfo to the required fields; a null oneInfo gives false.
 */
fun CharacterUpdateReq.isProfileComplete(): Boolean {
    return hasRequiredFields() && oneInfo?.isNotEmpty() == true
}

/**
 * Applies exactly the same conditions as isProfileComplete.
 */
fun CharacterUpdateReq.hasCompleteProfile(): Boolean {
    return hasRequiredFields() && oneInfo?.isNotEmpty() == true
}

/** A request's outcome as tracking params: "result" is success or fail, a failure adds its message. */
internal val HttpResult<*>.trackParams: Map<String, Any?>
    get() = when (this) {
        is HttpResult.Success -> mapOf("result" to "success")
        is HttpResult.Failure -> mapOf("result" to "fail", "fail_reason" to message)
    }
