/*
 * Collects feedback text and an optional phone number, sends them through FeedBackViewModel, and
 * closes the screen once the view model reports success. The click handler shows a progress dialog
 * and starts the request. The observer registered in initData later dismisses that dialog and
 * shows a failure toast for a null result, or a success toast before finishing.
 */
package avatar.cute.avatar.animefactory.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import avatar.cute.avatar.animefactory.viewmodel.FeedBackViewModel
import com.anime.maker.R
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class FeedbackActivity : FragmentActivity(), CoroutineScope by MainScope() {
    /**
     * Created on first access in initData; ViewModelProvider keeps the same instance across
     * configuration changes, so a pending result still reaches the recreated activity.
     */
    private val feedBackViewModel by lazy { ViewModelProvider(this).get(FeedBackViewModel::class.java) }
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        initData()

    }

    private fun initData() {
        // The result comes back on the main thread, where the dialog, toast and finish() must run.
        feedBackViewModel.liveData.observe(this) {
            // Once the activity is closing, the result is ignored and the dialog is left as it is.
            if (isFinishing) {
                return@observe
            }
            progressDialog?.dismiss()
            if (it == null) {
                ToastUtils.showShort("提交失败，请稍后重试")
                return@observe
            }
            ToastUtils.showShort("提交成功")
            finish()
        }
        findViewById<TextView>(com.belrevia.avater.R.id.titleTv).text = getString(R.string.feed_back)
        findViewById<Button>(com.belrevia.avater.R.id.feedBackBtn).setOnClickListener {
            val content = findViewById<EditText>(com.belrevia.avater.R.id.contentEt).text.toString().trim()
            val phone = findViewById<EditText>(com.belrevia.avater.R.id.phoneEt).text.toString().trim()
            // The content is checked after trimming, so whitespace-only input is rejected; the
            // phone number may stay empty.
            if (TextUtils.isEmpty(content)){
                ToastUtils.showShort("请输入反馈的内容")
                return@setOnClickListener
            }
            // Kept in the field so the observer can dismiss it; each click replaces the previous
            // reference.
            progressDialog = ProgressDialog.show(
                this,
                "提示",
                "意见反馈中..."
            )
            feedBackViewModel.feedBack(content, phone)
        }
        findViewById<ImageView>(com.belrevia.avater.R.id.backIv).setOnClickListener {
            onBackPressed()
        }
    }
}
