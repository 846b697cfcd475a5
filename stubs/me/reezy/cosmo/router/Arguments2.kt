// Stand-in for cosmo router's nullable argument delegates (me.reezy.cosmo.router, not served): as the
// me.reezy.cosmo delegates, but a missing value reads as the (nullable) default.
package me.reezy.cosmo.router

import android.os.Parcelable
import me.reezy.cosmo.ActivityArgument
import me.reezy.cosmo.toLong

class ArgumentLong2(defaultValue: Long? = null, key: String? = null, name: String? = null) :
    ActivityArgument<Long?>(defaultValue, name ?: key, ::toLong)

@Suppress("UNCHECKED_CAST")
class ArgumentParcelable2<T : Parcelable?>(defaultValue: T? = null, key: String? = null) :
    ActivityArgument<T?>(defaultValue, key, { (it as? Parcelable) as T? })
