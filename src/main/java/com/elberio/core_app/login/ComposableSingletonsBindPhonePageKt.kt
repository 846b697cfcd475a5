/*
 * Holds a composable lambda that shows the bind-phone page with no arguments.
 */
package com.elberio.core_app.login

import androidx.compose.runtime.Composable

val bindPhonePageLambda: @Composable () -> Unit = {
    BindPhonePage()
}
