package com.elberio.core_app.character.build

import com.elberio.core_data.data.CharacterUpdateReq

/**
 * Unlike hasRequiredFields, this does not check greating. A null shortInfo counts as empty.
 */
fun CharacterUpdateReq.hasBasicFields(): Boolean {
    return chname.isNotEmpty() &&
        shortInfo?.isNotEmpty() == true &&
        gender != null
}

fun CharacterUpdateReq.hasRequiredFields(): Boolean {
    return chname.isNotEmpty() &&
        shortInfo?.isNotEmpty() == true &&
        greating.isNotEmpty() &&
        gender != null
}

/**
 * Same check as hasCompleteProfile, plus non-empty oneInfo.
 */
fun CharacterUpdateReq.isProfileComplete(): Boolean {
    return hasRequiredFields() && oneInfo?.isNotEmpty() == true
}

fun CharacterUpdateReq.hasCompleteProfile(): Boolean {
    return hasRequiredFields() && oneInfo?.isNotEmpty() == true
}
