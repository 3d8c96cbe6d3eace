/*
 * A popup menu that inflates menu_popupwindow and sizes itself to its content. Clicks on all five
 * of its TextView buttons go to the one listener passed in, so that listener must tell the buttons
 * apart by view id.
 */
package avatar.cute.avatar.animefactory.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.anime.maker.R

class MenuPopupWindow(context: Context?, onClickListener: View.OnClickListener) : PopupWindow(context) {
    init {
        // Inflated with no parent, so the layout's root size params are ignored. The window size
        // is set below instead.
        val contentView = LayoutInflater.from(context).inflate(R.layout.menu_popupwindow, null)
        this.contentView = contentView
        this.width = ViewGroup.LayoutParams.WRAP_CONTENT
        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable lets the popup take input and be dismissed by touches outside it or by
        // the back key.
        this.isFocusable = true
        // A non-null background, here transparent, is needed for outside-touch dismissal on older
        // platform versions. The !! throws if context is null, even though the parameter allows
        // null.
        this.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context!!, android.R.color.transparent)))
        val historyBtn = contentView.findViewById<TextView>(R.id.historyBtn)
        val bzBtn = contentView.findViewById<TextView>(R.id.bzBtn)
        val lockBtn = contentView.findViewById<TextView>(R.id.lockBtn)
        val resetBtn = contentView.findViewById<TextView>(R.id.resetBtn)
        val settingBtn = contentView.findViewById<TextView>(R.id.settingBtn)
        historyBtn.setOnClickListener(onClickListener)
        bzBtn.setOnClickListener(onClickListener)
        lockBtn.setOnClickListener(onClickListener)
        resetBtn.setOnClickListener(onClickListener)
        settingBtn.setOnClickListener(onClickListener)
    }


}
