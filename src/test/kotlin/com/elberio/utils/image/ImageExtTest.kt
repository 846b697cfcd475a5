package com.elberio.utils.image

import android.app.Application
import android.content.ContentUris
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayOutputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageExtTest {
    @Test
    fun savesAPngIntoPictures() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val resolver = shadowOf(context.contentResolver)
        val written = ByteArrayOutputStream()
        // The shadow resolver numbers inserted rows from 1.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), written)

        ImageExt.saveToGallery(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), context, "foo_7_1.png")

        val values = resolver.insertStatements.single().contentValues
        assertEquals("foo_7_1.png", values.getAsString(MediaStore.Images.Media.DISPLAY_NAME))
        assertEquals(Environment.DIRECTORY_PICTURES, values.getAsString(MediaStore.Images.Media.RELATIVE_PATH))
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), written.toByteArray().copyOf(4))
    }
}
