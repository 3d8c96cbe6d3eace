/*
 * A centered dialog, 280 dp wide, with a dismiss button and two action buttons. Both action
 * buttons close the dialog and then pass the tapped view to the listener set through
 * setOnClickListener, so the caller tells them apart by that view. A flag read from LocalShared
 * decides whether the video button and ttSkipAd are shown at all.
 */
package avatar.cute.avatar.animefactory.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import co.uk.prinonix.avatar2016face.LocalShared
import com.anime.maker.R
import com.blankj.utilcode.util.SizeUtils
import kotlinx.android.synthetic.main.fragment_pic_save.*

class PicSaveTipsDialogFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): PicSaveTipsDialogFragment {
            val args = Bundle()
            val fragment = PicSaveTipsDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Plain field, not kept in the arguments Bundle; while it is null, the two action buttons only
    // dismiss.
    private var onClickListener: View.OnClickListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pic_save, container, false)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val wl = window?.attributes
        wl?.gravity = Gravity.CENTER
        window?.attributes = wl
        window?.setBackgroundDrawable(activity?.let { ContextCompat.getDrawable(it, R.drawable.round_shape_white_white_10) })
        // SizeUtils converts 280 dp to pixels for the current screen density, and the height wraps
        // the content.
        val width = SizeUtils.dp2px(280f)
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deleteBtn.setOnClickListener {
            dismiss()
        }
        pariseBtn.setOnClickListener { button ->
            dismiss()
            onClickListener?.onClick(button)
        }
        lookVideoBtn.setOnClickListener { button ->
            dismiss()
            onClickListener?.onClick(button)
        }

        // Both views follow the same flag, so false hides the two together and leaves only the
        // delete and praise buttons.
        val switch = LocalShared.getPraiseAdSwitch()
        lookVideoBtn.visibility = if (switch) View.VISIBLE else View.GONE
        ttSkipAd.visibility = if (!switch) View.GONE else View.VISIBLE

    }

    fun setOnClickListener(listener: View.OnClickListener) {
        onClickListener = listener
    }

}
