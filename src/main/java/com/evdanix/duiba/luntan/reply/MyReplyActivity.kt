/*
 * Shows the user's replies by hosting a MyReplyFragment. onCreate creates the fragment and
 * initData places it in the layout container. Taps on the right-hand text view reach click through
 * ClickHelper, which asks the fragment to clear all replies. The back view just finishes the
 * activity.
 */
package com.evdanix.duiba.luntan.reply

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.reply.view.MyReplyFragment
import click.ClickHelper
import kotlinx.android.synthetic.main.lt_activity_my_reply.*

class MyReplyActivity() : BaseActivity() {
    private val toolbar: Toolbar by lazy { findViewById<View>(R.id.toolbar) as Toolbar }
    private var fragment: MyReplyFragment? = null

    override fun getLayoutId(): Int = R.layout.lt_activity_my_reply


    override fun initView() {
        wodehuodong_back?.setOnClickListener { finish() }
        initListener()
    }

    private fun initListener() {
        tvRightText?.let { view -> ClickHelper.bindClick(view, this) }


    }

    override fun click(view: View) {
        getFragment()?.clickClearAllReply()

    }


    override fun initData() {
        supportFragmentManager.beginTransaction()
                .replace(R.id.lt_my_reply_fragment_layout, fragment as Fragment, MyReplyFragment.tag)
                .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the fragment already exists if base setup calls initData,
        // whose cast fails on null.
        fragment = MyReplyFragment()
        super.onCreate(savedInstanceState)
    }

    fun getFragment() = fragment

}
