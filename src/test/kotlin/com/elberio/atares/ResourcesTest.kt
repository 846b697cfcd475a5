package com.elberio.atares

import android.app.Application
import android.graphics.BitmapFactory
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun shortenedAndDescriptiveStringsResolve() {
        // x3 keeps the id of the first commit's atares R.java (public.xml); its text is its own name
        assertEquals(2131952248, R.string.x3)
        assertEquals("x3", context.getString(2131952248))
        assertEquals("Link copied", context.getString(R.string.link_copied))
    }

    @Test
    fun capitalisedDrawableAliasDecodes() {
        // aapt v1 takes lower-case file names only, so "A" is an alias of a cap_a PNG
        assertEquals(2131230882, R.drawable.A)
        assertNotNull(BitmapFactory.decodeResource(context.resources, R.drawable.A))
    }
}
