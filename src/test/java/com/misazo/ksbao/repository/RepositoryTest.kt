/*
 * Tests two pieces of the repository layer. RequestInterceptor is run through a real OkHttpClient
 * against a MockWebServer, and each recorded request is checked for the client keys it added or
 * left out. UserInfoCache is built fresh through its private constructor, so every read comes from
 * what earlier instances stored.
 */
package com.misazo.ksbao.repository

import com.misazo.ksbao.entity.UserInfoBean
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val client = OkHttpClient.Builder().addInterceptor(RequestInterceptor()).build()
    private val json = MediaType.parse("application/json")

    @After
    fun stop() = server.shutdown()

    /**
     * Queues an empty reply, sends a GET when body is null and a POST otherwise, closes the
     * response, and returns what the server received.
     */
    private fun send(path: String, body: RequestBody? = null): okhttp3.mockwebserver.RecordedRequest {
        server.enqueue(MockResponse())
        val builder = Request.Builder().url("http://127.0.0.1:${server.port}$path")
        client.newCall((if (body == null) builder else builder.post(body)).build()).execute().close()
        return server.takeRequest()
    }

    @Test
    fun interceptorAddsClientKeysToGetAndJsonPostOnly() {
        // On a GET, the two client keys are appended after any existing query parameters. The path
        // is decoded because the non-ASCII value is percent-encoded.
        assertEquals("/a?clientver=Android原生&client=native", java.net.URLDecoder.decode(send("/a").path, "UTF-8"))
        assertEquals("/a?x=1&clientver=Android原生&client=native", java.net.URLDecoder.decode(send("/a?x=1").path, "UTF-8"))
        // A JSON body gets the two keys merged in at its end. An empty JSON body becomes "{}"
        // without them, a form body passes unchanged, and so does the URL carrying the payment
        // host.
        assertEquals("""{"k":1,"clientver":"Android原生","client":"native"}""",
            send("/p", RequestBody.create(json, """{"k":1}""")).body.readUtf8())
        assertEquals("{}", send("/p", RequestBody.create(json, "")).body.readUtf8())
        assertEquals("k=1", send("/p", FormBody.Builder().add("k", "1").build()).body.readUtf8())
        assertEquals("/pay?to=https://api.mch.weixin.qq.com/pay/unifiedorder",
            send("/pay?to=https://api.mch.weixin.qq.com/pay/unifiedorder").path)
    }

    /**
     * Bypasses the singleton, so each instance starts with no in-memory copy and must read its
     * values from storage.
     */
    private fun freshCache() = UserInfoCache::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()

    @Test
    fun userInfoCacheReadsTheStoredUserBack() {
        assertEquals("", freshCache().userName)
        assertEquals(0, freshCache().appID)
        freshCache().setUserInfo(UserInfoBean("ann", "pw", "g1", "9012", 7))
        val reread = freshCache()
        assertEquals("ann", reread.userName)
        assertEquals(7, reread.appID)
        assertEquals("g1", reread.guid)
        // setAppID and setGuid each store their value on their own: a newer instance reads 8, then
        // g2, even after appID was read first.
        reread.setAppID(8)
        val third = freshCache()
        assertEquals(8, third.appID)
        third.setGuid("g2")
        assertEquals("g2", freshCache().apply { appID }.guid)
    }
}
