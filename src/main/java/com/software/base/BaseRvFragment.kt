/*
 * Fragment version of the list base, where initData, called from onViewCreated, lets subclasses
 * set recyclerView and mDataAdapter and defaults the layout manager to a vertical
 * LinearLayoutManager. It attaches both, installs an EmptyView when the adapter has no data and
 * finally calls initExtra.
 */
package com.software.base

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

abstract class BaseRvFragment : BaseFragment() {
    open var recyclerView: RecyclerView? = null
    open var mDataAdapter: BaseQuickAdapter<*, *>? = null
    open var layoutManager: RecyclerView.LayoutManager? = null

    abstract fun configRv()

    abstract fun configAdapter()


    open fun initExtra() {

    }


    override fun initData() {
        configRv()
        configAdapter()

        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(activity)
        }
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = mDataAdapter
        // Unlike the activity version, a null adapter throws here, so configAdapter must assign
        // mDataAdapter.
        if (mDataAdapter!!.data.isNullOrEmpty()) {
            mDataAdapter!!.setEmptyView(EmptyView(context!!))
        }

        initExtra()
    }

    open fun getNoDataTv(): TextView = mDataAdapter?.emptyLayout!!.findViewById(R.id.no_data_tv)

    open fun getNoDataIv(): ImageView = mDataAdapter?.emptyLayout?.findViewById(R.id.noDataIv)!!

}
