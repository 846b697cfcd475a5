/*
 * Function object yielding the activity's default ViewModelProvider.Factory.
 */
package com.elberio.core_app.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivityViewModelProviderFactory(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Read from the activity on each call rather than stored here.
        return activity.defaultViewModelProviderFactory
    }
}
