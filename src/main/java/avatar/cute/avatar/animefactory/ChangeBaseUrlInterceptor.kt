/*
 * Rewrites OkHttp requests tagged with a "domain" header so they reach one of two fixed hosts, and
 * passes untagged requests through untouched. The tag header is removed before sending, and only
 * scheme, host and port are replaced, so path and query survive.
 */
package avatar.cute.avatar.animefactory

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber
import java.io.IOException

class ChangeBaseUrlInterceptor: Interceptor {

    @Throws(IOException::class, CloneNotSupportedException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val oldHttpUrl = request.url()
        val builder = request.newBuilder()
        val headerValues = request.headers(DOMAIN)
        if (headerValues == null || headerValues.size <= 0)
            return chain.proceed(request)
        //移除DOMAIN的head标签
        builder.removeHeader(DOMAIN)
        val headValue = headerValues[0]
        Timber.d("headValue: $headValue")
        val httpUrl = if (headValue == NOW_DOMAIN){
            HttpUrl.parse(NOW_BASE_URL)
        }else{
            HttpUrl.parse(BASE_URL)
        }

        if (httpUrl != null){
            builder.url(oldHttpUrl.newBuilder().scheme(httpUrl.scheme()).host(httpUrl.host()).port(httpUrl.port()).build())
            return chain.proceed(builder.build())
        }
        return chain.proceed(request)

    }

    companion object{
        private const val BASE_URL: String = "https://api.backend.example/"
        private const val NOW_BASE_URL: String = "https://www.backend-alt.example/"
        private const val DOMAIN = "domain"
        private const val NOW_DOMAIN = "PI"
    }
}
