/*
 * Owns one ViewModelStore for the whole process and a provider over it, so asking twice for the
 * same view model class returns the same instance.
 */
package com.evnonix.eventbus.store

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.evnonix.eventbus.EventBusInitializer

/** Holds view models that live as long as the application. */
object ApplicationScopeViewModelProvider : ViewModelStoreOwner {
    override val viewModelStore = ViewModelStore()

    /**
     * EventBusInitializer.application is read on the first request, not when the object loads.
     */
    private val applicationProvider by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(EventBusInitializer.application))
    }

    fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T = applicationProvider[modelClass]
}
