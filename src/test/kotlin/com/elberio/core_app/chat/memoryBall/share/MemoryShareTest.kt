package com.elberio.core_app.chat.memoryBall.share

import android.app.Activity
import android.graphics.BitmapFactory
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.elberio.ata_android.share.ShareImpl
import com.elberio.backend.BackendSession
import com.elberio.baseapi.IShare
import com.elberio.baseapi.ItemID
import com.elberio.chat.statics.StaticByteDanceImpl
import com.elberio.core_data.data.Const
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.File
import me.reezy.cosmo.router.ARouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The memory ball share page: its QR code links to the ball, and a share channel gets the card as an image. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class MemoryShareTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = BackendSession.stop()

    /** The app's share channels; shareImage keeps the channel and the image file's bytes as they are handed on. */
    private class RecordingShare : IShare by ShareImpl() {
        @Volatile var shared: Pair<Int, ByteArray>? = null

        override suspend fun shareImage(activity: Activity, id: Int, image: File): Any? {
            shared = id to image.readBytes()
            return null
        }
    }

    @Test
    fun qrCodeLinksToTheBallAndSharingHandsTheCardImageToTheChannel() {
        BackendSession.start()
        BackendSession.login("13800000006")
        val app = BackendSession.app
        // Opened as the chat page opens it for a saved memory ball.
        ARouter.a(app, "ata://ata.fun/memoryShare").g("cover_url", "").d("cid", 12L).g("character_name", "Mira")
            .g("title", "Sailing").d("memory_ball_id", 345L).g("from", "create").a()
        val controller = Robolectric.buildActivity(MemoryShareActivity::class.java, shadowOf(app).nextStartedActivity)
        // The page's view model, put in its store before the page asks for it.
        val share = RecordingShare()
        val vm = ViewModelProvider(controller.get().viewModelStore, viewModelFactory {
            initializer { MemoryShareViewModel(StaticByteDanceImpl(), share) }
        })[MemoryShareViewModel::class.java]
        controller.setup()

        BackendSession.waitFor("the QR code") { vm.bitmapFlow.value != null }
        val qr = vm.bitmapFlow.value!!
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val link = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text
        assertEquals("${Const.H5_URL_HOST}/memory?id=345&cid=12", link)

        compose.onNodeWithText(share.shareItems.single { it.id == ItemID.WECHAT.ordinal }.name).performClick()
        compose.waitUntil(30_000) { share.shared != null }
        val (id, png) = share.shared!!
        assertEquals(ItemID.WECHAT.ordinal, id)
        // The whole card, 348 x 596 dp, at this screen's density.
        val card = BitmapFactory.decodeByteArray(png, 0, png.size)
        val density = app.resources.displayMetrics.density
        assertEquals(Math.round(348 * density) to Math.round(596 * density), card.width to card.height)
    }
}
