/*
 * Checks ChangeBaseUrlInterceptor on the plain JVM: an OkHttp client runs it ahead of a last
 * interceptor that records the request it produced and answers with an empty 200, so no network is
 * touched.
 */
package avatar.cute.avatar.animefactory

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ChangeBaseUrlInterceptorTest {
    /** The request as it leaves the interceptor. */
    private fun sent(request: Request): Request {
        var sent: Request? = null
        // Interceptors run in the order added, so the second one sees the request as the first
        // rewrote it.
        OkHttpClient.Builder().addInterceptor(ChangeBaseUrlInterceptor()).addInterceptor { chain ->
            sent = chain.request()
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(null, "")).build()
        }.build().newCall(request).execute().close()
        return sent!!
    }

    @Test
    fun domainHeaderPicksTheBaseUrlAndKeepsPathAndQuery() {
        // The header value PI selects one HTTPS host and any other value a second one; both keep
        // the path and query and drop the domain header.
        for ((domain, host) in listOf("PI" to "www.backend-alt.example", "other" to "api.backend.example")) {
            val request = sent(Request.Builder().url("http://127.0.0.1:8080/a/b?x=1&y=2").header("domain", domain).build())
            assertEquals("https://$host/a/b?x=1&y=2", request.url().toString())
            assertNull(request.header("domain"))
        }
    }

    @Test
    fun requestsWithoutTheHeaderPassUnchanged() {
        // Without the header the URL is left as it was, scheme and port included.
        assertEquals("http://127.0.0.1:8080/a?x=1", sent(Request.Builder().url("http://127.0.0.1:8080/a?x=1").build()).url().toString())
    }
}
