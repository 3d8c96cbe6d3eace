/*
 * Starts local storage, the LitePal database and the ad SDK, then builds the shared Retrofit
 * service. initNetwork adds ChangeBaseUrlInterceptor to the OkHttp client from ApiSource and
 * stores the resulting CallAdapterApiService in ApiSource.callAdapterInstance for the rest of the
 * app.
 */
package avatar.cute.avatar.animefactory

import avatar.cute.avatar.animefactory.utils.TTAdManagerHolder
import co.uk.prinonix.avatar2016face.LocalShared
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.software.base.BaseApplication
import com.software.network.ApiSource
import com.software.network.CallAdapterApiService
import org.litepal.LitePal
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class myApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()

        LocalShared.initShared(this)
        LitePal.initialize(this)
        TTAdManagerHolder.init(this)
        // BaseApplication.onCreate has already set up utilcode and planted the logging tree, so the
        // interceptor's Timber output is captured from the first request.
        initNetwork()
    }

    private fun initNetwork() {
        // This is the same host as the interceptor's BASE_URL, so requests whose domain header is
        // not "PI" keep this host.
        ApiSource.baseUrl = "https://api.backend.example/"
        val businessRetrofitClientBuilder = ApiSource.getBuilder()
        businessRetrofitClientBuilder.addInterceptor(ChangeBaseUrlInterceptor())
        // The interceptor is added before build(), so it is part of the client that Retrofit uses
        // with the coroutine call adapter and Gson conversion.
        ApiSource.callAdapterInstance = Retrofit.Builder().client(businessRetrofitClientBuilder.build()).baseUrl(
                ApiSource.baseUrl
            ).addCallAdapterFactory(CoroutineCallAdapterFactory()).addConverterFactory(
                GsonConverterFactory.create()
            ).build().create(CallAdapterApiService::class.java)

    }
}
