/*
 * Parcelable event carrying the user's created characters, posted by MainViewModel.
 */
package com.elberio.core_app.main

import android.os.Parcel
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class MyCreatedCharacters(val items: List<Parcelable> = emptyList()) : Parcelable
