// Stand-in for Matisse (github.leavesczy.matisse), the image picker no registry serves. MatisseContract
// starts the picker screen (internal/MatisseActivity.kt) with the engine and the image types, and reads
// back the image picked there (none on back).
package github.leavesczy.matisse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

enum class MimeType(val type: String) {
    JPEG("image/jpeg"), PNG("image/png"), WEBP("image/webp"), HEIC("image/heic"), HEIF("image/heif"),
    BMP("image/bmp"), GIF("image/gif");

    companion object {
        fun ofImage(hasGif: Boolean = true): Set<MimeType> =
            if (hasGif) values().toSet() else values().filter { it != GIF }.toSet()
    }
}

class DefaultMediaFilter(val supportedMimeTypes: Set<MimeType>)

interface ImageEngine : Parcelable {
    @Composable
    fun Image(modifier: Modifier, mediaResource: MediaResource, contentScale: ContentScale)
}

class Matisse(val maxSelectable: Int, val mediaFilter: DefaultMediaFilter, val imageEngine: ImageEngine)

/** A picked file: `d()` is its duration in ms, `e()` its mime type, `f()` its name. */
class MediaResource(val uri: Uri?, private val name: String, private val mimeType: String, private val durationMs: Long) {
    fun d(): Long = durationMs
    fun e(): String = mimeType
    fun f(): String = name
}

class MatisseContract : ActivityResultContract<Matisse, List<MediaResource>>() {
    override fun createIntent(context: Context, input: Matisse): Intent =
        Intent().setClassName(context, "github.leavesczy.matisse.internal.MatisseActivity")
            .putExtra(EXTRA_ENGINE, input.imageEngine)
            .putExtra(EXTRA_TYPES, input.mediaFilter.supportedMimeTypes.map { it.type }.toTypedArray())

    /** The picked image: its Uri and mime type, and its name in [EXTRA_NAME]. */
    override fun parseResult(resultCode: Int, intent: Intent?): List<MediaResource> {
        val uri = intent?.data?.takeIf { resultCode == Activity.RESULT_OK } ?: return emptyList()
        return listOf(MediaResource(uri, intent.getStringExtra(EXTRA_NAME).orEmpty(), intent.type.orEmpty(), 0))
    }

    companion object {
        const val EXTRA_ENGINE = "matisse.imageEngine"
        const val EXTRA_TYPES = "matisse.mimeTypes"
        const val EXTRA_NAME = "matisse.name"
    }
}
