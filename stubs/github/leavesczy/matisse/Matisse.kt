// Stand-in for Matisse (github.leavesczy.matisse), the image picker no registry serves. It answers as a
// phone without the picker would: MatisseContract returns at once with no picked media.
package github.leavesczy.matisse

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

    override fun getSynchronousResult(context: Context, input: Matisse): SynchronousResult<List<MediaResource>> =
        SynchronousResult(emptyList())

    override fun parseResult(resultCode: Int, intent: Intent?): List<MediaResource> = emptyList()
}
