// Stand-in for cosmo's activity-argument delegates (me.reezy.cosmo, not served): each reads the intent extra
// named by `name` or `key` (the property's own name when neither is given), converted to its type (the router
// passes a URI's query parameters as string extras); a missing or unconvertible value gives the default.
package me.reezy.cosmo

import android.app.Activity
import android.os.Parcelable
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

open class ActivityArgument<T>(private val default: T, private val key: String?, private val convert: (Any) -> T?) :
    ReadOnlyProperty<Activity, T> {
    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        val name = key ?: property.name
        @Suppress("DEPRECATION")
        return thisRef.intent?.extras?.get(name)?.let(convert) ?: default
    }
}

fun ArgumentString(defaultValue: String = "", key: String? = null, name: String? = null): ActivityArgument<String> =
    ActivityArgument(defaultValue, name ?: key) { it.toString() }

/** The form with a nullable default (`ArgumentString(null, "key")`) reads as a `String?`. */
@JvmName("ArgumentStringOrNull")
fun ArgumentString(defaultValue: String?, key: String? = null, name: String? = null): ActivityArgument<String?> =
    ActivityArgument(defaultValue, name ?: key) { it.toString() }

internal fun toLong(v: Any): Long? = (v as? Number)?.toLong() ?: v.toString().toLongOrNull()

class ArgumentLong(defaultValue: Long = 0L, key: String? = null, name: String? = null, default: Long = defaultValue) :
    ActivityArgument<Long>(default, name ?: key, ::toLong)

class ArgumentInt(defaultValue: Int = 0, key: String? = null, name: String? = null) :
    ActivityArgument<Int>(defaultValue, name ?: key, { (it as? Number)?.toInt() ?: it.toString().toIntOrNull() })

class ArgumentBoolean(defaultValue: Boolean = false, key: String? = null, name: String? = null, default: Boolean = defaultValue) :
    ActivityArgument<Boolean>(default, name ?: key, { it as? Boolean ?: it.toString().toBooleanStrictOrNull() })

class ArgumentParcelable<T : Parcelable>(defaultValue: T, key: String? = null) :
    ActivityArgument<T>(defaultValue, key, { v -> @Suppress("UNCHECKED_CAST") if (defaultValue.javaClass.isInstance(v)) v as T else null })
