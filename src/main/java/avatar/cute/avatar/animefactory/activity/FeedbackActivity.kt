package avatar.cute.avatar.animefactory.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.anime.maker.R
import com.blankj.utilcode.util.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedbackActivity : FragmentActivity(), CoroutineScope by MainScope() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)
        initData()

    }

    private fun initData() {
        findViewById<TextView>(com.belrevia.avater.R.id.titleTv).text = getString(R.string.feed_back)
        findViewById<Button>(com.belrevia.avater.R.id.feedBackBtn).setOnClickListener {
            val content = findViewById<EditText>(com.belrevia.avater.R.id.contentEt).text.toString().trim()
            val phone = findViewById<EditText>(com.belrevia.avater.R.id.phoneEt).text.toString().trim()
            // Content is trimmed first, so whitespace-only input is rejected too. The phone field
            // may be left empty.
            if (TextUtils.isEmpty(content)){
                ToastUtils.showShort("请输入反馈的内容")
                return@setOnClickListener
            }
            val progressDialog = ProgressDialog.show(
                this,
                "提示",
                "意见反馈中..."
            )
            // The work starts in the activity's MainScope. After a fixed 2000 ms wait it switches
            // to Main, because the dialog, toast and finish() must run on the UI thread.
            launch(Dispatchers.IO) {
                delay(2000L)
                withContext(Dispatchers.Main) {
                    // If the activity is already finishing, the dialog, toast and finish() are
                    // skipped.
                    if (isFinishing) {
                        return@withContext
                    }
                    progressDialog.dismiss()
                    ToastUtils.showShort("提交成功")
                    // On success the feedback screen closes itself.
                    finish()
                }
            }
        }
        findViewById<ImageView>(com.belrevia.avater.R.id.backIv).setOnClickListener {
            onBackPressed()
        }
    }
}
