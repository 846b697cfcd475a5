package com.elberio.utils.env

import com.elberio.utils.AppEnv
import com.elberio.utils.MoshiUtils
import com.elberio.utils.isTeenagerMode
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class YouthModeTest {
    private val adapter = MoshiUtils.moshi.adapter(UserInfoResponse::class.java)

    @After
    fun reset() {
        AppEnv.userInfo.resetUserInfo()
        AppEnv.childModeCfg = null
    }

    @Test
    fun userInfoResponseSetsTheYouthState() {
        val setUp = """{"uid":5,"youth":{"youthMode":0,"youthSet":1}}"""
        AppEnv.userInfo.applyResponse(adapter.fromJson(setUp)!!)
        assertTrue(AppEnv.hasTeenager())
        assertFalse(isTeenagerMode(AppEnv.mode))

        AppEnv.userInfo.applyResponse(adapter.fromJson("""{"youth":{"youthMode":1,"youthSet":1}}""")!!)
        assertTrue(isTeenagerMode(AppEnv.mode))

        // A response without the youth object keeps what is known.
        AppEnv.userInfo.applyResponse(adapter.fromJson("""{"uid":5}""")!!)
        assertTrue(isTeenagerMode(AppEnv.mode))
    }
}
