/*
 * Loading dialog that inflates a spinner-and-message layout when it is first created, after which
 * setMessage updates the text.
 */
package com.software.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.widget.TextView
import com.github.ybq.android.spinkit.SpinKitView

class LoadingDialog : Dialog {
    private var spinKitView: SpinKitView? = null

    private var messageTv: TextView? = null

    /**
     * JvmOverloads also produces a context-only constructor that uses the dialog style, and a null
     * context throws at the !!.
     */
    @JvmOverloads
    constructor(context: Context?, themeResId: Int = R.style.dialog) : super(context!!, themeResId)

    protected constructor(context: Context?, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(
        context!!,
        cancelable,
        cancelListener
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_dialog)
        spinKitView = findViewById(R.id.spin_kit)
        messageTv = findViewById(R.id.messageTv)
    }

    /**
     * Call only after show or create, because messageTv is looked up in onCreate.
     */
    fun setMessage(message: String?) {
        messageTv!!.text = message
    }

}
