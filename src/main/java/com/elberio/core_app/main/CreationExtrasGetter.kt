/*
 * Supplies CreationExtras on demand: the producer's result is used if there is one, otherwise the
 * activity's default extras, including when the producer itself is null.
 */
package com.elberio.core_app.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasGetter(
    private val extrasProducer: (Function0<CreationExtras?>)?,
    private val activity: ComponentActivity
)
    :
    Function0<CreationExtras> {
    override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
