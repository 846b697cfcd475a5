/*
 * Function object that returns the activity's ViewModelStore, read from the activity on each
 * invoke.
 */
package com.elberio.core_app.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityViewModelStore(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
