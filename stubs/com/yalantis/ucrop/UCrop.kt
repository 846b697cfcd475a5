// Stand-in for uCrop (com.yalantis.ucrop), the image cropper no registry serves. It builds the crop request
// intent and reads a crop result; no crop activity exists here, so a launch brings no result back.
package com.yalantis.ucrop

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle

class UCrop private constructor(source: Uri, destination: Uri) {
    private val extras = Bundle().apply {
        putParcelable(EXTRA_INPUT_URI, source)
        putParcelable(EXTRA_OUTPUT_URI, destination)
    }

    /** Aspect ratio of the crop frame. */
    fun e(x: Int, y: Int): UCrop = apply {
        extras.putFloat(EXTRA_ASPECT_RATIO_X, x.toFloat())
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, y.toFloat())
    }

    /** Largest size of the cropped image. */
    fun f(width: Int, height: Int): UCrop = apply {
        extras.putInt(EXTRA_MAX_SIZE_X, width)
        extras.putInt(EXTRA_MAX_SIZE_Y, height)
    }

    fun withOptions(options: Options): UCrop = apply { extras.putAll(options.optionBundle) }

    fun getIntent(context: Context): Intent =
        Intent().setClassName(context, "com.yalantis.ucrop.UCropActivity").putExtras(extras)

    class Options {
        val optionBundle = Bundle()

        fun setCompressionFormat(format: Bitmap.CompressFormat) =
            optionBundle.putString("$PREFIX.CompressionFormatName", format.name)

        fun setAllowedGestures(tabScale: Int, tabRotate: Int, tabAspectRatio: Int) =
            optionBundle.putIntArray("$PREFIX.AllowedGestures", intArrayOf(tabScale, tabRotate, tabAspectRatio))

        /** Hides the bottom controls. */
        fun d(hide: Boolean) = optionBundle.putBoolean("$PREFIX.HideBottomControls", hide)

        fun setToolbarTitle(title: String?) = optionBundle.putString("$PREFIX.UcropToolbarTitleText", title)
    }

    companion object {
        private const val PREFIX = "com.yalantis.ucrop"
        const val EXTRA_INPUT_URI = "$PREFIX.InputUri"
        const val EXTRA_OUTPUT_URI = "$PREFIX.OutputUri"
        const val EXTRA_ERROR = "$PREFIX.Error"
        const val EXTRA_ASPECT_RATIO_X = "$PREFIX.AspectRatioX"
        const val EXTRA_ASPECT_RATIO_Y = "$PREFIX.AspectRatioY"
        const val EXTRA_MAX_SIZE_X = "$PREFIX.MaxSizeX"
        const val EXTRA_MAX_SIZE_Y = "$PREFIX.MaxSizeY"

        fun of(source: Uri, destination: Uri): UCrop = UCrop(source, destination)

        @Suppress("DEPRECATION")
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)

        @Suppress("DEPRECATION")
        fun getError(result: Intent): Throwable? = result.getSerializableExtra(EXTRA_ERROR) as? Throwable
    }
}
