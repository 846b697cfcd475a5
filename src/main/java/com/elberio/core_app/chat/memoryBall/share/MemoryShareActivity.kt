/*
 * Hosts the memory share screen. It reads six launch extras, hands them to the view model, then
 * shows the Compose screen inside the app theme. It closes when the view model emits true on its
 * close signal. The view model also supplies the static API that the screen reads through a
 * composition local.
 */
package com.elberio.core_app.chat.memoryBall.share

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.core_app.utils.LocalStaticApi
import dagger.hilt.android.AndroidEntryPoint
import me.reezy.cosmo.ArgumentLong
import me.reezy.cosmo.ArgumentString

@AndroidEntryPoint
class MemoryShareActivity : Hilt_MemoryShareActivity() {
    private val viewModel: MemoryShareViewModel by viewModels()

    private val cname by ArgumentString(key = "character_name")

    private val cid by ArgumentLong(key = "cid")

    private val cover by ArgumentString(key = "cover_url")

    private val title by ArgumentString(key = "title")

    private val memoryBallID by ArgumentLong(key = "memory_ball_id")

    private val from by ArgumentString(key = "from")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model gets the extras before setContent, so it already holds them when the
        // screen first composes.
        viewModel.init(cname, cid, cover, title, memoryBallID, from)
        setContent {
            AtaandroidTheme {
                // Any code inside MemoryShareScreen that reads LocalStaticApi gets this view
                // model's instance.
                CompositionLocalProvider(LocalStaticApi provides viewModel.staticApi) {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = MaterialTheme.colorScheme.background
                    ) {
                        MemoryShareScreen(viewModel)
                    }
                }
            }
        }
        // Close the page once the view model signals it
        viewModel.getCloseSignalLiveData().observe(this) {
            // The observer is tied to this activity's lifecycle; false values are ignored.
            if (it) {
                finish()
            }
        }
    }
}
