package com.elberio.utils

import com.squareup.moshi.DefaultIfNullFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object MoshiUtils {
    /**
     * Moshi consults factories in the order added, so KotlinJsonAdapterFactory takes precedence
     * over later ones.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .add(DefaultIfNullFactory())
        .build()
}
