/*
 * Base activity for a list screen, where initData calls configRv and configAdapter, wires the
 * resulting recycler view and adapter, and falls back to a vertical LinearLayoutManager. It adds
 * an empty view when the adapter starts without data, then calls initExtra.
 */
package com.software.base

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

abstract class BaseRvActivity : BaseActivity() {
    open var recyclerView: RecyclerView? = null
    open var mDataAdapter: BaseQuickAdapter<*, *>? = null
    open var layoutManager: RecyclerView.LayoutManager? = null

    abstract fun configRv()

    abstract fun configAdapter()


    open fun initExtra() {

    }


    override fun initData() {
        // configRv must assign recyclerView, because it is dereferenced with !! below.
        configRv()
        configAdapter()

        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(this)
        }
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = mDataAdapter
        if (mDataAdapter?.data.isNullOrEmpty()) {
            mDataAdapter?.setEmptyView(EmptyView(this))
        }

        initExtra()
    }

    /**
     * Expects setEmptyView to have run, as initData does for an empty adapter, since a null lookup
     * throws.
     */
    open fun getNoDataTv(): TextView = mDataAdapter?.emptyLayout?.findViewById(R.id.no_data_tv)!!

    open fun getNoDataIv(): ImageView = mDataAdapter?.emptyLayout?.findViewById(R.id.noDataIv)!!

}
