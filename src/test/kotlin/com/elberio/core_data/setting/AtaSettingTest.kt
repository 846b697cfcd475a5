/*
 * Checks that AtaSetting persists a user. updateUserInfo stores the fields, resetUserInfo clears
 * the in-memory AppEnv.userInfo, and loadUserInfo must then rebuild an equal UserInfo from storage
 * alone. AppEnv.context is set before any of these calls.
 */
package com.elberio.core_data.setting

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.elberio.utils.AppEnv
import com.elberio.utils.env.Gender
import com.elberio.utils.env.UserInfo
import com.elberio.utils.env.resetUserInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AtaSettingTest {
    @Test
    fun savedUserComesBackOnANewRead() {
        AppEnv.context = ApplicationProvider.getApplicationContext<Application>()
        // Both in-memory flags are pinned to match the expected object below, which carries
        // enablePush = false and leaves isNew at its constructor value.
        AppEnv.userInfo.enablePush = false
        AppEnv.userInfo.isNew = false // not stored; an earlier test in this sandbox may have set it

        AtaSetting.updateUserInfo(42L, "amy", "jwt-1", "im-42", "im-token", "a.png", Gender.WOMAN.value, 1, 1700000000L)
        AppEnv.userInfo.resetUserInfo()
        AtaSetting.loadUserInfo()

        // These are the same nine values passed to updateUserInfo, in the same order.
        val saved = UserInfo(42L, "amy", "jwt-1", "im-42", "im-token", "a.png", Gender.WOMAN.value, 1, 1700000000L, enablePush = false)
        assertEquals(saved, AppEnv.userInfo)
    }
}
