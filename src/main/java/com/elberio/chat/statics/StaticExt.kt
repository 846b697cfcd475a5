/*
 * Maps true to 1 and false to 0.
 */
package com.elberio.chat.statics

fun Boolean.boolToInt(): Int {
  return if (this) return 1 else 0
}
