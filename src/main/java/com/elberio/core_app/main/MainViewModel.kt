package com.elberio.core_app.main

import com.elberio.core_data.data.CharTag

/**
 * 是否是记忆
 */
fun CharTag.isMemory(): Boolean {
    // Exact, case-sensitive match, so "Memory" returns false.
    return key == "memory"
}
