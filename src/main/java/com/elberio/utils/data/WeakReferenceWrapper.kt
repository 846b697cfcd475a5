/*
 * Compares and hashes by the referent's current value, so wrappers of equal objects are equal, and
 * the result changes once the referent is collected.
 */
package com.elberio.utils.data

import java.lang.ref.WeakReference

class WeakReferenceWrapper<T>(value: T?) {
    private val reference: WeakReference<T> = WeakReference(value)

    fun getValue(): T? {
        return reference.get()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WeakReferenceWrapper<*>) return false
        return reference.get() == other.reference.get()
    }

    override fun hashCode(): Int {
        return reference.get().hashCode()
    }
}
