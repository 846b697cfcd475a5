// Stand-in for uCrop (com.yalantis.ucrop), the image cropper no registry serves. It builds the crop request
// intent and reads a crop result; its UCropActivity crops plainly, with no screen: the centre of the input
// image at the requested aspect, scaled down to the largest size, written in the requested format.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import androidx.core.content.IntentCompat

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
            optionBundle.putString(EXTRA_COMPRESSION_FORMAT, format.name)

        // The activity never reads these gestures, the bottom-controls flag or the toolbar title,
        // since it shows no screen, while uCrop's own activity applies them to its crop view.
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
        const val EXTRA_COMPRESSION_FORMAT = "$PREFIX.CompressionFormatName"
        const val RESULT_ERROR = 96

        fun of(source: Uri, destination: Uri): UCrop = UCrop(source, destination)

        @Suppress("DEPRECATION")
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)

        @Suppress("DEPRECATION")
        fun getError(result: Intent): Throwable? = result.getSerializableExtra(EXTRA_ERROR) as? Throwable
    }
}

/** Crops the input to the output Uri and returns it as uCrop does: RESULT_OK with the output, or [RESULT_ERROR] with the error. */
class UCropActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val output = IntentCompat.getParcelableExtra(intent, UCrop.EXTRA_OUTPUT_URI, Uri::class.java)
        try {
            val input = IntentCompat.getParcelableExtra(intent, UCrop.EXTRA_INPUT_URI, Uri::class.java)!!
            val image = contentResolver.openInputStream(input)!!.use(BitmapFactory::decodeStream) ?: error("$input is not an image")
            val ax = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f)
            val ay = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f)
            var w = image.width
            var h = image.height
            if (ax > 0 && ay > 0) if (w * ay > h * ax) w = (h * ax / ay).toInt() else h = (w * ay / ax).toInt()
            val scale = minOf(1f, intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, w).toFloat() / w, intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, h).toFloat() / h)
            val cropped = Bitmap.createBitmap(image, (image.width - w) / 2, (image.height - h) / 2, w, h)
            val scaled = Bitmap.createScaledBitmap(cropped, maxOf(1, (w * scale).toInt()), maxOf(1, (h * scale).toInt()), true)
            val format = Bitmap.CompressFormat.valueOf(intent.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT) ?: "JPEG")
            // Quality is fixed at 90, uCrop's default, and these Options offer no setter to change
            // it, unlike uCrop's setCompressionQuality.
            contentResolver.openOutputStream(output!!)!!.use { scaled.compress(format, 90, it) }
            // Only the output Uri goes back, whereas uCrop's result also carries the crop's aspect
            // ratio, width, height and offsets.
            setResult(RESULT_OK, Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output))
        } catch (e: Exception) {
            setResult(UCrop.RESULT_ERROR, Intent().putExtra(UCrop.EXTRA_ERROR, e))
        }
        finish()
    }
}
