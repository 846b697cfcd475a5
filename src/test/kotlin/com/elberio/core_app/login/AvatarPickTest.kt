/*
 * Walks the profile screen's avatar flow through the real picker and cropper activities. A 300x200
 * blue PNG is written into public Pictures and image reading is granted. ModifyUserScreen is then
 * shown in the compose rule's activity, and tapping its first clickable node starts the picker for
 * a result. answer() turns each such request into a built MatisseActivity or UCropActivity and
 * returns that screen's result to the host, picker first and then cropper. Finally, the avatar at
 * avatarUrl is downloaded and its size checked.
 */
package com.elberio.core_app.login

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.backend.BackendSession
import com.elberio.chat.statics.StaticModule
import com.elberio.core_data.Resp.ApiResp
import com.yalantis.ucrop.UCropActivity
import github.leavesczy.matisse.internal.MatisseActivity
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Image picking and cropping: the profile's avatar is picked from Pictures, cropped square and uploaded. */
@RunWith(RobolectricTestRunner::class)
class AvatarPickTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @After
    fun tearDown() = BackendSession.stop()

    /** Runs the screen the app asked for a result, as Android would, and hands its answer back. */
    private fun <T : Activity> answer(screen: Class<T>, use: () -> Unit = {}) {
        val host = shadowOf(compose.activity)
        BackendSession.waitFor("${screen.simpleName} asked for") { host.peekNextStartedActivityForResult() != null }
        val asked = host.nextStartedActivityForResult.intent
        val shown = Robolectric.buildActivity(screen, asked).setup().get()
        use()
        host.receiveResult(asked, shadowOf(shown).resultCode, shadowOf(shown).resultIntent)
    }

    @Test
    fun anImageInPicturesIsPickedCroppedAndUploaded() {
        val retrofit = BackendSession.start()
        BackendSession.login("13800000081")
        // mkdirs is called because the public directory may not exist yet in Robolectric's file
        // system.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        File(pictures, "beach.png").outputStream().use {
            // A solid colour means only the output's dimensions carry meaning for the check below.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // Granted up front, so no permission request stands between the tap and the picker.
        shadowOf(BackendSession.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val profile = ModifyUserViewModel(ApiResp.provideUserApi(retrofit), ApiResp.provideCommonApi(retrofit), StaticModule().provideStatics(), BackendSession.app)
        compose.setContent { AtaandroidTheme(snackbarHostState = profile.acquireSnackbarHost()) { ModifyUserScreen(Modifier, profile) } }

        // The avatar, the screen's first tap target, opens the picker; the image is tapped there.
        compose.onAllNodes(hasClickAction()).onFirst().performClick()
        // The written file is a PNG, which is the content description the tapped entry carries.
        answer(MatisseActivity::class.java) { compose.onNodeWithContentDescription("image/png").performClick() }
        // The cropper gets no input, so whatever result it returns after setup is passed straight
        // back.
        answer(UCropActivity::class.java)
        BackendSession.waitFor("the upload") { profile.avatarUrl != null }

        // A plain OkHttp client fetches the file outside the app's stack, so the check is on what
        // the server serves at that URL.
        val uploaded = OkHttpClient().newCall(Request.Builder().url(profile.avatarUrl!!).build()).execute().body!!.bytes()
        val image = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.size)
        // The 300x200 image's centre, cut square as the avatar asks (768 x 768 at most).
        assertEquals(200 to 200, image.width to image.height)
    }
}
