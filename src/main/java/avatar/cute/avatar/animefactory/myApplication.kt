package avatar.cute.avatar.animefactory

import android.content.Context
import androidx.multidex.MultiDex
import avatar.cute.avatar.animefactory.utils.TTAdManagerHolder
import co.uk.prinonix.avatar2016face.LocalShared
import com.blankj.utilcode.util.Utils
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.software.base.BaseApplication
import com.software.base.LogTree
import com.software.network.ApiSource
import com.software.network.CallAdapterApiService
import org.litepal.LitePal
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

class myApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()

        Utils.init(this)
        LocalShared.initShared(this)
        LitePal.initialize(this)
        TTAdManagerHolder.init(this)
        // The logging tree is planted before initNetwork, so the interceptor's Timber output is
        // captured from the first request.
        Timber.plant(LogTree())
        initNetwork()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Secondary dex files must be installed here, before onCreate runs, or classes in them
        // cannot be loaded.
        MultiDex.install(this)
    }

    private fun initNetwork() {
        // This matches BASE_URL in ChangeBaseUrlInterceptor. Retrofit requires the base URL to end
        // with "/".
        ApiSource.baseUrl = "https://api.backend.example/"
        val businessRetrofitClientBuilder = ApiSource.getBuilder()
        // The interceptor must be added before build(), so every call through callAdapterInstance
        // can be redirected by its "domain" header.
        businessRetrofitClientBuilder.addInterceptor(ChangeBaseUrlInterceptor())
        ApiSource.callAdapterInstance = Retrofit.Builder().client(businessRetrofitClientBuilder.build()).baseUrl(
                ApiSource.baseUrl
            ).addCallAdapterFactory(CoroutineCallAdapterFactory()).addConverterFactory(
                GsonConverterFactory.create()
            ).build().create(CallAdapterApiService::class.java)

    }
}
