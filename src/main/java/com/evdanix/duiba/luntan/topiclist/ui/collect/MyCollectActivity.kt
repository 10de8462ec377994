/*
 * Hosts a single MyCollectFragment that shows a user's collections. start puts the user id into
 * the intent under the shared extra key. initData copies that id into the fragment's arguments
 * under the same key and adds the fragment tagged with its class name. The tag lets onCreate and
 * initData find a fragment the fragment manager already holds.
 */
package com.evdanix.duiba.luntan.topiclist.ui.collect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.topiclist.ui.collect.fragment.MyCollectFragment

class MyCollectActivity : BaseActivity() {

    companion object {
        /**
         * The same key names the intent extra here and the fragment argument that
         * MyCollectFragment reads, so both sides must go through getUserIdExtraKey.
         */
        private var userIdExtraKey = "ohter_user_id"

        fun getUserIdExtraKey(): String {
            return userIdExtraKey
        }

        fun start(context: Context, userId: Long) {
            val intent = Intent(context, MyCollectActivity::class.java)
            intent.putExtra(getUserIdExtraKey(), userId)
            // Starting an activity from a non-Activity context, such as an application context,
            // needs FLAG_ACTIVITY_NEW_TASK; an Activity context starts it in the current task.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_activity_my_collect
    }

    override fun initData() {
        val restored: Fragment? = supportFragmentManager.findFragmentByTag(MyCollectFragment::class.java.name)
        // When the fragment manager already holds the tagged fragment, it is kept and this method
        // adds nothing, so this path never adds a second copy.
        if (restored != null) {
            collectFragment = restored as MyCollectFragment
            return
        }
        // A missing extra yields 0, which the fragment treats as meaning the signed-in user.
        val userId: Long = intent.getLongExtra(getUserIdExtraKey(), 0)

        if (collectFragment == null) {
            collectFragment = MyCollectFragment()
            val bundle = Bundle()
            bundle.putLong(getUserIdExtraKey(), userId)
            collectFragment?.arguments = bundle
        }
        supportFragmentManager.beginTransaction()
                .add(R.id.lt_mycollection_fragment_layout, collectFragment!!, MyCollectFragment::class.java.name)
                .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reuse the fragment restored by the fragment manager
        if (savedInstanceState != null) {
            val fragment: Fragment? = supportFragmentManager.findFragmentByTag(MyCollectFragment::class.java.name)
            if (fragment != null) {
                collectFragment = fragment as MyCollectFragment?
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        (getCachedView(R.id.fragment_exchange_score_back_tv) as IconFontTextView).setOnClickListener {
            finish()
        }
    }

    override fun click(v: View) {

    }

    private var collectFragment: MyCollectFragment? = null
}
