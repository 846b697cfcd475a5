package com.squareup.moshi

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Test

class DefaultIfNullFactoryTest {
    data class Profile(val name: String = "guest", val age: Int = 18)

    @Test
    fun nullInJsonKeepsTheKotlinDefault() {
        val moshi = Moshi.Builder().add(DefaultIfNullFactory()).addLast(KotlinJsonAdapterFactory()).build()

        val profile = moshi.adapter(Profile::class.java).fromJson("""{"name":null,"age":30}""")

        assertEquals(Profile("guest", 30), profile)
    }
}
