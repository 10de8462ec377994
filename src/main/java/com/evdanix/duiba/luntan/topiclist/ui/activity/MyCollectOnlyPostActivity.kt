/*
 * Screen that hosts a single CollectPostFragment, showing only the post favorites. It is launched
 * through start with a user id. initData then stores either that id or the logged-in user's id in
 * the shared UserHelper.POST_PERSON_UID. After that it attaches the fragment under its class-name
 * tag, unless an instance with that tag is already held.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectPostFragment
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import session.UserSession

/**
 * 仅显示帖子的收藏列表。
 */
class MyCollectOnlyPostActivity : BaseActivity() {
    private var postFragment: CollectPostFragment? = null

    companion object Launcher {
        /**
         * Intent extra key under which start stores the user id and initData reads it back.
         */
        val extraKey = "ohter_user_id"

        fun start(context: Context, userId: Long) {
            val intent = Intent(context, MyCollectOnlyPostActivity::class.java)
            intent.putExtra(extraKey, userId)
            // A non-Activity context has no task to start into, so the new-task flag is added.
            if (context !is Activity) {//必须加该标识，否则会报错。
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.lt_activity_my_collect_only_post
    }

    override fun initData() {
        // A missing extra reads as 0, so any id of 0 or below falls back to the session user's id.
        val postUid = intent.getLongExtra(extraKey, 0)
        if (postUid > 0) {
            // This writes a static value shared outside this screen, before the fragment is
            // attached.
            UserHelper.POST_PERSON_UID = postUid
        } else {
            UserHelper.POST_PERSON_UID = UserSession.getUserId().toLong()
        }
        // An instance restored with the screen (found once super.onCreate has restored it) is
        // reused rather than added again.
        if(postFragment==null){
        postFragment = supportFragmentManager.findFragmentByTag(CollectPostFragment::class.java.name) as CollectPostFragment?
        }
        if(postFragment==null){
        postFragment = CollectPostFragment()
        // The class-name tag is what both fragment lookups search for. Changing it here alone
        // would stop reuse and let a second fragment be added.
        supportFragmentManager.beginTransaction().add(R.id.lt_mycollection_fragment_layout, postFragment!!, CollectPostFragment::class.java.name)
                .commit()
        }
    }

    /**
     * With saved state, a fragment already carrying the tag is kept in postFragment, so initData
     * does not add another.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if(savedInstanceState !=null){
           val fragment= supportFragmentManager.findFragmentByTag(CollectPostFragment::class.java.name)
            if(fragment!=null){
                postFragment= fragment as CollectPostFragment?
            }
        }
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<IconFontTextView>(R.id.fragment_exchange_score_back_tv).setOnClickListener { finish() }
    }

    /**
     * Intentionally empty; the only click, the back icon, is wired in initView.
     */
    override fun click(view: View) {

    }
}
