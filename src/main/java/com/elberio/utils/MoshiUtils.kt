package com.elberio.utils

import com.squareup.moshi.DefaultIfNullFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

object MoshiUtils {
    /**
     * Moshi consults factories in the order added, so DefaultIfNullFactory wraps the adapter that
     * KotlinJsonAdapterFactory gives and JSON nulls keep the Kotlin defaults.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(DefaultIfNullFactory())
        .addLast(KotlinJsonAdapterFactory())
        .build()
}
