/*
 * Sends user feedback and queries an ad switch through Repository, with each response published on
 * its own LiveData. Each call starts a coroutine on Dispatchers.IO using the launch provided by
 * BaseViewModel. It waits for the repository call, then switches to Main so the LiveData value is
 * set on the main thread.
 */
package avatar.cute.avatar.animefactory.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.software.base.BaseViewModel
import com.software.network.Repository
import com.software.network.pojo.BaseResult
import com.software.network.pojo.FeedBackParam
import com.software.network.pojo.QryAdSwitchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.RequestBody

class FeedBackViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Receives the BaseResult of each feedBack call.
     */
    val liveData = MutableLiveData<BaseResult>()
    val qryAdSwitchLiveData = MutableLiveData<QryAdSwitchResult>()


    /**
     * Either argument may be null. By default Gson leaves null fields out of the JSON.
     */
    fun feedBack(content: String?, contactNum: String?) {
        launch(Dispatchers.IO) {
            val feedBackParam = FeedBackParam()
            feedBackParam.content = content
            feedBackParam.phone = contactNum
            val mediaType = MediaType.parse("application/json; charset=utf-8")
            val requestBody: RequestBody = RequestBody.create(mediaType, Gson().toJson(feedBackParam))
            // The async runs in the same IO context and is awaited at once, so this amounts to one
            // call in sequence.
            val deferred = async {
                Repository.feedBack(requestBody)
            }
            val result = deferred.await()
            // Setting value directly requires the main thread, which is why the code switches to
            // Main here.
            withContext(Dispatchers.Main) {
                liveData.value = result
            }
        }
    }


    /**
     * The result goes to qryAdSwitchLiveData. Both pkg and version are passed to
     * Repository.qryAdSwitch unchanged.
     */
    fun qryAdSwitch(pkg: String?, version: Int) {
        launch(Dispatchers.IO) {
            val deferred = async {
                Repository.qryAdSwitch(pkg, version)
            }
            val result = deferred.await()
            withContext(Dispatchers.Main) {
                qryAdSwitchLiveData.value = result
            }
        }


    }
}
