/*
 * A consent dialog that has to be answered with its buttons: back and outside touches cannot
 * cancel it, and its dismiss listener finishes the host activity. Confirm dismisses and passes the
 * root view to the listener from setOnClickListener, while cancel dismisses and also finishes the
 * activity directly. The message text opens ShowTxtActivity, for the agreement through a clickable
 * span and for the policy through the view's click listener.
 */
package avatar.cute.avatar.animefactory.fragment

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import avatar.cute.avatar.animefactory.activity.ShowTxtActivity
import avatar.cute.avatar.animefactory.common.Common
import com.anime.maker.R
import com.blankj.utilcode.util.SizeUtils
import kotlinx.android.synthetic.main.fragment_privacy_policy.*

class PrivacypolicyDialogFragment : DialogFragment() {

    private var onClickListener: View.OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_privacy_policy, container, false)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val wl = window?.attributes
        wl?.gravity = Gravity.CENTER
        window?.attributes = wl
        // An empty BitmapDrawable draws nothing, so only the layout's own background shows around
        // the dialog.
        window?.setBackgroundDrawable(BitmapDrawable())
        val width = SizeUtils.dp2px(320f)
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Set in onStart, so it runs on every dismissal of the dialog, the confirm path included.
        dialog?.setOnDismissListener { activity?.finish() }
        dialog?.setCancelable(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cancelBtn.setOnClickListener {
            dismissAllowingStateLoss()
            activity!!.finish()
        }
        confirmBtn.setOnClickListener {
            dismissAllowingStateLoss()
            onClickListener?.onClick(view)
        }
        val spanned = Html.fromHtml("<font color=#333333>在使用本产品之前，请您先阅读本产品相关的《</font><font color=#357FFF>用户协议</font><font color=#333333>》和《</font><font color=#357FFF>隐私协议</font><font color=#333333>》，点击\"同意\"表示您已经完全清楚并接受各条款。</font>")
        val spannableStringBuilder = SpannableStringBuilder(spanned)
        // Only the first 《...》 pair (the user agreement) is made clickable
        spannableStringBuilder.setSpan(Clickable(), spanned.indexOf("《"), spanned.indexOf("》") + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        content.text = spannableStringBuilder
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        content.movementMethod = LinkMovementMethod.getInstance()

        // Taps on content outside the span open the privacy policy instead.
        content.setOnClickListener {
            ShowTxtActivity.jumpShowTxtActivity(requireActivity(), Common.FLAG_PRIVACY)
        }
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        onClickListener = listener
    }

    override fun onResume() {
        super.onResume()
        // Re-enable content only when the view with that id is found; Clickable disabled it before
        // opening the agreement.
        if (view?.findViewById<TextView>(com.belrevia.avater.R.id.content) != null) {
            content.isEnabled = true
        }
    }

    inner class Clickable : ClickableSpan() {
        override fun onClick(widget: View) {
            content.isEnabled = false
            ShowTxtActivity.jumpShowTxtActivity(requireActivity(), Common.FLAG_AGREEMENT)
        }

        /**
         * Super is not called, so the span gets this color but no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#357FFF")
        }
    }
}
