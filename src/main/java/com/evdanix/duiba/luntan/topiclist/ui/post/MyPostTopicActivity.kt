package com.evdanix.duiba.luntan.topiclist.ui.post

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment

class MyPostTopicActivity : BaseActivity() {
    companion object {
        /**
         * One tag serves both the add in initView and the lookup in onCreate, so changing it in
         * one place means a restored fragment is no longer found.
         */
        private val fragmentTag = MyPostTopicActivity::class.java.simpleName + "." + PostFragment::class.java.name
    }

    private var postFragment: PostFragment? = null
    private val toolbar: Toolbar by lazy { findViewById<View>(R.id.toolbar) as Toolbar }
    override fun getLayoutId(): Int = R.layout.lt_activity_my_post

    override fun initView() {
        findViewById<IconFontTextView>(R.id.wodehuodong_back)?.setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbarTitle).text = "我的帖子"
        // The fragment manager has restored its fragments by now (initView runs inside
        // super.onCreate), so a restored fragment is reused and only a new one is added.
        if (postFragment == null) {
            postFragment = supportFragmentManager.findFragmentByTag(fragmentTag) as? PostFragment
        }
        if (postFragment == null) {
            postFragment = PostFragment()
            supportFragmentManager.beginTransaction().add(R.id.activity_mine_post_container_fl, postFragment!!, fragmentTag).commitAllowingStateLoss()
        }
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Fragments are restored only in super.onCreate, so this finds none; initView looks again.
        if (null != savedInstanceState) {
            val fragment = supportFragmentManager.findFragmentByTag(fragmentTag)
            if (null != fragment && fragment is PostFragment) {
                postFragment = fragment
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun click(view: View) {
    }
}
