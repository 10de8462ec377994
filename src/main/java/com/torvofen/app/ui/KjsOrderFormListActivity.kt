/*
 * Loads the logged-in user's orders from the network on an IO thread and handles results on the
 * main thread. Status 2 shows a progress dialog. Status 1 shows either the empty state or the list
 * through KjsOrderListAdapter. Status 0 shows the error state. No view model is used, and retrying
 * simply repeats the same request.
 */
package com.torvofen.app.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torvofen.app.R
import com.torvofen.app.base.KjsBaseActivity
import com.torvofen.app.bean.KjsOrderBean
import com.torvofen.app.helper.login.LoginInfo
import com.torvofen.app.net.KjsHttpObserver
import com.torvofen.app.net.KjsResource
import com.torvofen.app.net.RetrofitUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.jakewharton.rxbinding2.view.RxView

import mvvm.BaseViewModel

import java.util.concurrent.TimeUnit

/**
 * Shows the user's orders, loaded once in loadData and again through onRetry.
 */
class KjsOrderFormListActivity : KjsBaseActivity() {

    private var closeButton: ImageView? = null
    private var orderRecyclerView: RecyclerView? = null
    /**
     * Created on first use and reused, so a retry refills the same adapter.
     */
    private val mOrderListAdapter by lazy { KjsOrderListAdapter() }

    override fun getLayoutId(): Int = R.layout.activity_kjs_order_form_list

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initView(view: View?) {
        closeButton       = findViewById(R.id.kjs_order_form_iv_close)
        orderRecyclerView = findViewById(R.id.kjs_order_form_rv_list)
    }

    override fun createViewModel(): BaseViewModel? = null

    override fun initListener() {
        RxView.clicks(closeButton!!).throttleFirst(2, TimeUnit.SECONDS).subscribe { onBackClick(it) }
    }

    private fun onBackClick(o: Any?) { finish() }

    //region -------------------- 订单内容 --------------------

    override fun loadData() {
        // Token and user id are read from LoginInfo at each call, so a retry uses the current
        // values.
        RetrofitUtil.getService()
            .getOrderList(token = LoginInfo.INSTANCE.loginToken.toString(), userId = LoginInfo.INSTANCE.userId.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : KjsHttpObserver<List<KjsOrderBean>>() {
                override fun onResponse(resource: KjsResource<List<KjsOrderBean>>?) {
                    // Only statuses 0, 1 and 2 are handled; any other status or a null resource
                    // changes nothing on screen.
                    when {
                        resource?.getStatus() == 2 -> showProgressDialog()
                        resource?.getStatus() == 1 -> {
                            dismissProgressDialog()
                            // The data is cast to a list before the emptiness check.
                            if ((resource!!.getData() as List<KjsOrderBean?>).isEmpty()) {
                                statusLayout.showEmpty()
                            } else {
                                showOrders(resource.getData() as List<KjsOrderBean>)
                            }
                        }
                        resource?.getStatus() == 0 -> {
                            dismissProgressDialog()
                            statusLayout.showError()
                        }
                    }
                }
            })
    }

    private fun showOrders(orderList: List<KjsOrderBean>){
        // The layout manager and adapter are reassigned on every successful load; setNewData then
        // replaces the whole list.
        orderRecyclerView!!.layoutManager = LinearLayoutManager(this)
        orderRecyclerView?.adapter = mOrderListAdapter
        mOrderListAdapter.setNewData(orderList)
    }

    //endregion

    //region -------------------- 加载缓冲 --------------------

    override fun onRetry() { loadData() }

    //endregion
}
