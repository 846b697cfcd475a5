/*
 * Checks how MoshiUtils.moshi handles null and absent JSON keys. An explicit null for a Kotlin
 * property with a default yields that default. A CommentAddReq read without its optional keys
 * equals one built from cid, mid and content alone.
 */
package com.squareup.moshi

import com.elberio.core_data.data.CommentAddReq
import com.elberio.utils.MoshiUtils
import org.junit.Assert.assertEquals
import org.junit.Test

class DefaultIfNullFactoryTest {
    data class Profile(val name: String = "guest", val age: Int = 18)

    @Test
    fun nullInJsonKeepsTheKotlinDefault() {
        val profile = MoshiUtils.moshi.adapter(Profile::class.java).fromJson("""{"name":null,"age":30}""")

        /**
         * "name" is null in the JSON, so "guest" is kept, while age 30 replaces the default 18.
         */
        assertEquals(Profile("guest", 30), profile)
    }

    @Test
    fun aCommentRequestWithoutItsOptionalKeysKeepsItsCid() {
        val req = MoshiUtils.moshi.adapter(CommentAddReq::class.java).fromJson("""{"cid":7,"mid":3,"content":"hi"}""")

        assertEquals(CommentAddReq(cid = 7, mid = 3, content = "hi"), req)
    }
}
