/*
 * Shows the settings screen: a version label, links to the agreement and privacy texts, a feedback
 * entry, a simulated update check, and a footer with a QQ group number that is copied on tap. The
 * update check runs as a coroutine in the activity's MainScope, which onDestroy cancels, so a
 * pending check stops with the activity.
 */
package avatar.cute.avatar.animefactory.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import avatar.cute.avatar.animefactory.common.Common
import com.anime.maker.R
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingActivity : FragmentActivity(), CoroutineScope by MainScope() {

    companion object{
        /**
         * The footer text and the clipboard copy both use this one constant.
         */
        private const val QQ_CHAT = "123456789"
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels every coroutine launched from this scope, including an update check still inside
        // its one-second delay.
        cancel()
    }

    private fun initData() {
        findViewById<TextView>(com.belrevia.avater.R.id.titleTv).text = "设置"
        findViewById<ImageView>(com.belrevia.avater.R.id.backIv).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(com.belrevia.avater.R.id.size1).text = "v${AppUtils.getAppVersionName()}"
        findViewById<TextView>(com.belrevia.avater.R.id.tv2).setOnClickListener {
            ShowTxtActivity.jumpShowTxtActivity(this, Common.FLAG_AGREEMENT)
        }
        findViewById<TextView>(com.belrevia.avater.R.id.tv3).setOnClickListener {
            ShowTxtActivity.jumpShowTxtActivity(this, Common.FLAG_PRIVACY)
        }
        findViewById<TextView>(com.belrevia.avater.R.id.tv5).setOnClickListener {
            val progressDialog = ProgressDialog.show(
                this,
                "提示",
                "版本更新中..."
            )
            // No network request is made: after a fixed 1000 ms wait, the dialog closes and a
            // fixed up-to-date toast appears.
            launch(Dispatchers.IO) {
                delay(1000L)
                withContext(Dispatchers.Main) {
                    // If the activity is finishing, the dialog is not dismissed and no toast is
                    // shown.
                    if (isFinishing) {
                        return@withContext
                    }
                    progressDialog.dismiss()
                    ToastUtils.showShort("当前已是最新版本")
                }
            }
        }

        findViewById<TextView>(com.belrevia.avater.R.id.feedbackTv).setOnClickListener {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
        // The number is placed through %s between two grey spans, in its own blue colour;
        // Html.fromHtml turns the font tags into styled spans for the TextView.
        val footerStr = String.format("<font color=#7D8898>产品使用过程中遇到问题，请加入QQ群</font><font color=#357FFF>%s</font><font color=#7D8898>进行反馈，我们将竭诚为你服务</font>", QQ_CHAT)
        val strings = Html.fromHtml(footerStr)
        findViewById<TextView>(com.belrevia.avater.R.id.footerTv).setText(strings)

        findViewById<TextView>(com.belrevia.avater.R.id.footerTv).setOnClickListener {
            // copy the group number to the clipboard
            ClipboardUtils.copyText(QQ_CHAT)
            ToastUtils.showShort("已复制到剪切板")
        }

    }
}
