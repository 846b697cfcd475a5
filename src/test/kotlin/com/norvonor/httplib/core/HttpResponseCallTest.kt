/*
 * Checks that Retrofit, with HttpResponseCallAdapterFactory and MoshiResultTypeAdapterFactory,
 * turns a {code, msg, data} body into an HttpResult. The wrapper tells the factory the three key
 * names and which codes count as success. Responses are served from a MockWebServer queue in the
 * order they were enqueued, one per call.
 */
package com.norvonor.httplib.core

import com.norvonor.httplib.error.GlobalErrorHandler
import com.squareup.moshi.DefaultIfNullFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class HttpResponseCallTest {
    data class User(val name: String)

    interface UserApi {
        @GET("/user")
        suspend fun user(): HttpResult<User>
    }

    /**
     * The server is started on construction so server.url can be used while api is built. JUnit
     * creates a new instance per test, so each test gets its own server.
     */
    private val server = MockWebServer().apply { start() }

    private val api: UserApi = run {
        val wrapper = object : MoshiResultTypeAdapterFactory.HttpWrapper {
            override fun dataKey() = "data"
            override fun messageKey() = "msg"
            override fun codeKey() = "code"
            // Only 200 is success, so any other envelope code, for example 401, becomes a Failure.
            override fun isSuccess(statusCode: Int) = statusCode == 200
        }
        val moshi = Moshi.Builder()
            .add(DefaultIfNullFactory())
            .add(MoshiResultTypeAdapterFactory(wrapper))
            .addLast(KotlinJsonAdapterFactory())
            .build()
        Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(HttpResponseCallAdapterFactory(GlobalErrorHandler()))
            .build()
            .create(UserApi::class.java)
    }

    @After
    fun stop() {
        server.shutdown()
    }

    @Test
    fun envelopeCodeDecidesBetweenDataAndFailure() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"code":200,"msg":"ok","data":{"name":"Ann"}}"""))
        // data here is an empty string rather than an object, yet the second call is expected to
        // give a Failure carrying msg and code.
        server.enqueue(MockResponse().setBody("""{"code":401,"msg":"token expired","data":""}"""))

        // Both responses have HTTP status 200, so only the envelope's code separates Success from
        // Failure.
        assertEquals(HttpResult.Success(User("Ann")), api.user())
        assertEquals(HttpResult.Failure("token expired", 401), api.user())
    }
}
