/*
 * Builds MainViewModel by hand from Retrofit APIs served by BackendSession after a login. The test
 * takes the last entry of the share list, shares it on a bare activity, and runs the main looper.
 * It then checks the clipboard's text and the snackbar's message.
 */
package com.elberio.ata_android.share

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import com.elberio.ata_android.child.ChildModeApiImpl
import com.elberio.ata_android.push.SystemPushModule
import com.elberio.atares.R
import com.elberio.backend.BackendSession
import com.elberio.baseapi.ItemID
import com.elberio.chat.statics.StaticByteDanceImpl
import com.elberio.core_app.main.MainViewModel
import com.elberio.core_app.main.UpdateMgr
import com.elberio.core_app.utils.TTS
import com.elberio.core_data.Resp.ApiResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sharing the app from the user's page: the link channel copies the text and the link. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {
    @After
    fun tearDown() = BackendSession.stop()

    @Test
    fun linkChannelCopiesTheShareTextAndLinkAndSaysSo() {
        // The Retrofit instance points at the session's server; tearDown stops that server after
        // each test.
        val retrofit = BackendSession.start()
        val app = BackendSession.app
        BackendSession.login("13800000034")
        // Every dependency is passed explicitly, built from the same Retrofit instance.
        val vm = MainViewModel(
            ApiResp.provideCharacterApi(retrofit), StaticByteDanceImpl(), ApiResp.provideMemoryBallApi(retrofit),
            UpdateMgr(ApiResp.provideCommonApi(retrofit), ApiResp.provideStreamApi(retrofit)), ShareImpl(),
            TTS(ApiResp.provideTTSApi(retrofit)), ApiResp.provideDlcApi(retrofit),
            ChildModeApiImpl(ApiResp.provideUserApi(retrofit)), SystemPushModule.instance.createPush(ApiResp.provideAtaPushApi(retrofit)),
        )
        // Taken before sharing, so the host holds the message that shareItem shows.
        val snackbar = vm.acquireSnackbarHost()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The user's page offers the full list, the link channel last.
        val link = vm.getShareList().last()
        // Checks that the last entry is the link channel before using it.
        assertEquals(ItemID.LINK.ordinal, link.id)
        vm.shareItem(activity, link)
        // Runs any work that shareItem posted to the main looper before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle()

        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The expected text is R.string.V2 formatted with R.string.b; the clip holds it, a
        // newline, and then the link.
        val text = app.getString(R.string.V2, app.getString(R.string.b))
        assertEquals("$text\nhttps://chat.app.example?source=android", clip.getItemAt(0).text.toString())
        assertEquals(app.getString(R.string.link_copied), snackbar.currentSnackbarData?.visuals?.message)
    }
}
