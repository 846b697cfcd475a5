/*
 * Defers reading the activity's default ViewModelProvider.Factory until invoked, so each call
 * reads whatever factory the activity currently exposes.
 */
package com.elberio.core_app.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryGetter(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke() = activity.defaultViewModelProviderFactory
}
