/*
 * Mutable home-screen state: tabs, pages keyed by string, optional ttsCid, paused flag and gender
 * filter.
 */
package com.elberio.core_app.main

import com.elberio.core_data.data.CharTag
import com.elberio.core_data.data.Gender
import com.elberio.core_data.data.GlobalData

data class HomeData(
    var tabs: List<CharTag> = GlobalData.loadServerConfigs()!!.charTags,
    var pages: Map<String, PageData> = emptyMap(),
    var ttsCid: Long? = null,
    var paused: Boolean = false,
    var feedFilter: Gender = Gender.ALL
)
