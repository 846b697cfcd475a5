/*
 * A callback object that does nothing when invoked, usable wherever a () -> Unit is required.
 */
package com.elberio.core_app.main

private object MySettingItemEmptyAction : () -> Unit {

    override fun invoke() {
    }
}
