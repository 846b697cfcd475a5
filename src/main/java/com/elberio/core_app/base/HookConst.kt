/*
 * Holds a constant set that contains one fully qualified class name.
 */
package com.elberio.core_app.base

class HookConst {

    companion object {
        val hookedClassNames = setOf(
            "github.leavesczy.matisse.internal.MatisseActivity"
        )
    }
}
