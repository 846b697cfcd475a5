/*
 * Reusable composable lambdas for a lazy list: a clickable character row, a 10dp spacer, an empty
 * placeholder and a blank footer. On click, the row routes through the current activity from
 * AppEnv.
 */
package com.elberio.core_app.main

import android.net.Uri
import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elberio.atares.theme.Divider as divider
import com.elberio.core_data.data.CharacterItem
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import me.reezy.cosmo.router.RouteOptions
import me.reezy.cosmo.router.Router

/**
 * Draws one card with 10dp top padding, then a 6dp divider. The Int index argument is ignored.
 */
internal val feedCharacterItem: @Composable LazyItemScope.(Int, CharacterItem) -> Unit = { _, item ->
    CharacterCard(Modifier.padding(top = 10.dp), item) { clickItem ->
        val activity = AppEnv.activityRef?.get()
        // If the activity reference is null or cleared, no navigation happens.
        activity?.apply {
            Router.l(
                this, Uri.parse("ata://ata.fun/goto/charInfo"),
                Bundle().apply {
                    // The target screen gets the clicked item's cid plus a fixed "from" source
                    // tag.
                    putLong("cid", clickItem.cid)
                    putString("from", "explore_list")
                },
                null,
                RouteOptions()
            )
        }
        // Runs even when navigation was skipped.
        EasyLog.log("onClick = $clickItem")
    }
    Divider(thickness = 6.dp, color = divider)
}

internal val emptyContent: @Composable () -> Unit = {}

internal val spacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.size(10.dp))
}

/**
 * An empty column that reserves 60dp of full-width space after the last item.
 */
internal val footerItem: @Composable LazyItemScope.() -> Unit = {
    Column(
        Modifier.fillMaxWidth().height(60.dp)
    ) {

    }
}
