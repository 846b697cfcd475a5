/*
 * Supplies the IStatics API as a static composition local that throws an IllegalStateException if
 * read where no value was provided.
 */
package com.elberio.core_app.utils

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.elberio.baseapi.IStatics

public val LocalStaticApi: ProvidableCompositionLocal<IStatics> =
    staticCompositionLocalOf {
        throwMissingLocal("LocalIStaticState")
    }

fun throwMissingLocal(name: String): Nothing {
    throw IllegalStateException("CompositionLocal $name not present")
}
