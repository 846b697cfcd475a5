/*
 * Holds composable lambdas that each draw one fixed Text label in a RowScope, such as a button or
 * tab label, so each is built once and shared.
 */
package com.elberio.core_app.startUp

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * As an object, each lambda is created on first access of the object and the same instance is
 * handed to every caller.
 */
internal object ComposableSingletons {

    val lambda1: @Composable (RowScope.() -> Unit) = {
        Text("登录")
    }


    val lambda2: @Composable (RowScope.() -> Unit) = {
        Text("Main")
    }

    val lambda3: @Composable RowScope.() -> Unit = {
        Text("修改昵称")
    }
    val lambda4: @Composable RowScope.() -> Unit = {
        Text("创建角色")
    }

    val lambda5: @Composable (RowScope.() -> Unit) = {
        Text("设置头像")
    }

    val lambda6: @Composable RowScope.() -> Unit = {
        Text("角色页")
    }

    val lambda7: @Composable RowScope.() -> Unit = {
        Text("设置")
    }
}
