/*
 * Declares GlobalDataDefault as an empty singleton with no members, kept from shrinking.
 */
package com.elberio.core_data.data

import androidx.annotation.Keep

@Keep
object GlobalDataDefault
