/*
 * Handles a gender change by doing nothing and ignores the gender passed in.
 */
package com.elberio.core_app.character.init

import com.elberio.core_data.data.Gender

object GenderPageOnChange : (Gender) -> Unit {
    override fun invoke(gender: Gender) {
    }
}
