/*
 * Supplies the image engine the Matisse picker uses to draw its thumbnails and previews, passing
 * each draw to the shared AsyncImage composable with low filter quality. It is Parcelable because
 * it travels inside the Matisse launch request. It holds no fields, so parceling writes nothing
 * and restoring just builds a new instance.
 */
package com.elberio.baseui.matisse

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import com.elberio.utils.AsyncImage
import github.leavesczy.matisse.ImageEngine
import github.leavesczy.matisse.MediaResource

class CoilImageEngine() : ImageEngine, Parcelable {

    constructor(parcel: Parcel) : this() {
    }

    @Composable
    override fun Image(modifier: Modifier, mediaResource: MediaResource, contentScale: ContentScale) {
        AsyncImage(
            mediaResource.uri,
            mediaResource.e(),
            modifier,
            scale = contentScale,
            filterQuality = FilterQuality.Low
        )
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable lookup requires a companion object named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<CoilImageEngine> {
        override fun createFromParcel(parcel: Parcel): CoilImageEngine {
            return CoilImageEngine(parcel)
        }

        override fun newArray(size: Int): Array<CoilImageEngine?> {
            return arrayOfNulls(size)
        }
    }
}
