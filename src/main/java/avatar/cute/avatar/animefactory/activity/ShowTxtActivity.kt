package avatar.cute.avatar.animefactory.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import avatar.cute.avatar.animefactory.common.Common
import avatar.cute.avatar.animefactory.utils.AppUtil
import com.anime.maker.R
import kotlinx.android.synthetic.main.activity_show_txt.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Coroutines started with launch use MainScope's context unless a dispatcher is passed.
 */
class ShowTxtActivity : FragmentActivity(), CoroutineScope by MainScope() {

    companion object {
        const val FLAG_PRIVACY_NAME = "privacy_policy.txt"
        const val FLAG_AGREEMENT_NAME = "user_agreement.txt"
        fun jumpShowTxtActivity(context: Context, flag: Int) {
            val intent = Intent(context, ShowTxtActivity::class.java)
            intent.putExtra(Common.KEY_TYPE, flag)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_txt)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    private fun initData() {
        // A missing extra falls back to Common.FLAG_PRIVACY, so the privacy policy is shown.
        val type = intent.getIntExtra(Common.KEY_TYPE, Common.FLAG_PRIVACY)
        val title = if (type == Common.FLAG_PRIVACY) getString(R.string.privacy_policy) else getString(R.string.service_term)
        titleTv.text = title
        backIv.setOnClickListener { onBackPressed() }

        // Read the asset text off the main thread, then show it on the main thread
        launch(Dispatchers.IO) {
            // Only FLAG_PRIVACY and FLAG_AGREEMENT map to a file. Any other type leaves assetName
            // null and the !! throws.
            val fileName = if (type == Common.FLAG_PRIVACY) FLAG_PRIVACY_NAME else null
            val assetName = if (type == Common.FLAG_AGREEMENT) FLAG_AGREEMENT_NAME else fileName
            val inputStream = assets.open(assetName!!)
            val content = AppUtil.getContent(inputStream)
            // Views may only be touched on the main thread.
            withContext(Dispatchers.Main) {
                showTxtTv.text = content
            }
        }
    }
}
