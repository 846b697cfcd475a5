// Stand-in for Matisse's picker screen (not served): a grid of the images in the shared Pictures folder
// whose type was asked for, each drawn by the given ImageEngine; a tap returns that image, back returns none.
package github.leavesczy.matisse.internal

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.core.content.IntentCompat
import github.leavesczy.matisse.ImageEngine
import github.leavesczy.matisse.MatisseContract
import github.leavesczy.matisse.MediaResource

class MatisseActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val engine = IntentCompat.getParcelableExtra(intent, MatisseContract.EXTRA_ENGINE, ImageEngine::class.java)!!
        val types = intent.getStringArrayExtra(MatisseContract.EXTRA_TYPES).orEmpty()
        // Only files directly in the public Pictures folder are listed, not its subfolders,
        // whereas Matisse queries the MediaStore across all albums.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val images = pictures.listFiles().orEmpty().sortedByDescending { it.lastModified() }.mapNotNull { file ->
            // The type as the image's own header tells it.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(file.path, it) }
            bounds.outMimeType?.takeIf { it in types }?.let { MediaResource(Uri.fromFile(file), file.name, it, 0) }
        }
        setContent {
            LazyVerticalGrid(GridCells.Fixed(4)) {
                items(images) { image ->
                    Box(Modifier.aspectRatio(1f).padding(1.dp).clickable {
                        // One tap returns that single image at once, whereas Matisse lets the user
                        // select up to maxSelectable items and confirm them.
                        setResult(RESULT_OK, Intent().setDataAndType(image.uri, image.e()).putExtra(MatisseContract.EXTRA_NAME, image.f()))
                        finish()
                    }) { engine.Image(Modifier.fillMaxSize(), image, ContentScale.Crop) }
                }
            }
        }
    }
}
