/*
 * Renders the share row of the settings screen: a Column holding an optional share dialog, the
 * setting item and a thin divider. One remembered boolean state is handed to the row's action
 * handler and to the dialog's select and dismiss handlers, so whichever of them changes it decides
 * whether the dialog is composed on the next recomposition.
 */
package com.elberio.core_app.main

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elberio.atares.R
import com.elberio.atares.theme.MyScreenColor
import com.elberio.baseui.base.ShareDialog
import com.elberio.baseapi.ShareItem

class MyScreenShareRowContent(
    private val list: List<ShareItem>,
    private val function: (ShareItem) -> Unit,
    private val index: Int,
    private val isTeenagerMode: Boolean,
    private val onEvent: (String) -> Unit,
    private val context: Context,
) {
    @Composable
    fun renderItem(scope: LazyItemScope) {
        Column(
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Share sheet visibility state
            val isShowBottomSheet = remember { mutableStateOf(false) }
            val isShow = isShowBottomSheet.value

            // Reading the state's value above makes this composition observe it, so the dialog is
            // composed while the flag is true and dropped once it turns false.
            if (isShow) ShareDialog(
                list,
                ShareSelected(function, isShowBottomSheet),
                DismissSheet(isShowBottomSheet)
            )
            // Row content
            MySettingItem(
                R.drawable.n1,
                R.string.m4,
                OnActionClick(isTeenagerMode, onEvent, context, isShowBottomSheet)
            )
            HorizontalDivider(color = MyScreenColor.tint, thickness = 0.5.dp)
        }
    }
}
