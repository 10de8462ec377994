/*
 * Shows another user's profile for the uid carried in the launching intent: an avatar, nickname,
 * background image and VIP badge, a horizontal row of bought items, and a PostFragment placed in a
 * container. In onCreate the activity reuses any PostFragment already held under postFragmentTag
 * and binds click handling for the collect text and the avatar. initData checks the network first.
 * With no connection it hides the content and shows a no-network state whose retry runs initData
 * again. Otherwise it attaches the fragment and then calls loadData, and that order matters
 * because initPostFragment is where currentUid is read from the intent.
 */
package com.evdanix.duiba.luntan.topiclist.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evdanix.duiba.base_core.api.fresco.FrescoApi
import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.giftgiving.entity.GoodsDetail
import com.evdanix.duiba.luntan.giftgiving.entity.UserIntegral
import com.evdanix.duiba.luntan.topiclist.adapter.OtherPersionMetalAdapter
import com.evdanix.duiba.luntan.topiclist.ui.collect.MyCollectActivity
import com.evdanix.duiba.luntan.topiclist.ui.post.fragment.PostFragment

import click.ClickHelper
import util.TimeFormatter

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.lt_activity_other_persion_page.*

import config.AppInfo

import gift.GiftModel
import gift.GiftModelImpl

import utils.NetworkUtils2

class OtherPersionPageActivity : BaseActivity() {
    private var postFragment: PostFragment? = null
    /**
     * Both requests in loadData go through this model.
     */
    private val integralApi: GiftModel = GiftModelImpl()

    /**
     * Per screen; initPostFragment sets it from the launching intent.
     */
    private var currentUid = 0L

    /**
     * Sends two independent requests whose callbacks may arrive in either order. Failures are
     * ignored, so the views keep whatever state the layout gave them.
     */
    private fun loadData() {
        integralApi.getUserIntegral(currentUid.toInt(), object : OnHttpResponseListenner2<UserIntegral>() {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccsess(integral: UserIntegral?) {

                if (integral != null) {
                    this@OtherPersionPageActivity.bindUserInfo(integral)
                    // Only a vip value of exactly 1 shows the badge; any other value hides it.
                    if (integral.vip==1){
                        activity_other_person_iv_isvip.visibility= View.VISIBLE
                    }else{
                        activity_other_person_iv_isvip.visibility= View.GONE

                    }
                }
            }

            override fun onFailure(integral: UserIntegral?, throwable: Throwable) {

            }
        })

        // Asks for the whole list in one request by passing HttpServer.NO_PAGING_IS_REQUIRED_SIZE
        // as the page size.
        integralApi.getGiftList(currentUid.toInt(), 2, 0, HttpServer.NO_PAGING_IS_REQUIRED_SIZE, object : OnHttpResponseListenner2<List<GoodsDetail>>() {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onFailure(goodsList: List<GoodsDetail>?, throwable: Throwable) {
            }

            override fun onSuccsess(goodsList: List<GoodsDetail>?) {
                // Keeps only entries whose isBuy is 1. For example, five items of which two have
                // isBuy 1 give the adapter two items.
                val list = mutableListOf<GoodsDetail>()
                goodsList?.forEach {
                    if (it.isBuy == 1)
                        list.add(it)
                }
                // An empty filtered list hides the title and the list together. This covers a null
                // response and a list with nothing bought.
                if (list.size == 0) {
                    activity_other_person_metal_tv.visibility = View.GONE
                    activity_other_persion_page_rv.visibility = View.GONE
                } else {
                    activity_other_person_metal_tv.visibility = View.VISIBLE
                    activity_other_persion_page_rv.visibility = View.VISIBLE
                    // Each success builds a new layout manager and a new adapter rather than
                    // updating existing ones.
                    val linearLayoutManager = LinearLayoutManager(this@OtherPersionPageActivity, RecyclerView.HORIZONTAL, false)
                    activity_other_persion_page_rv?.layoutManager = linearLayoutManager
                    val metalAdapter = OtherPersionMetalAdapter(list)
                    activity_other_persion_page_rv?.adapter = metalAdapter
                }

            }
        })
    }

    private fun initBackButton() {
        activity_other_persion_page_back_icon.setOnClickListener {
            finish()
        }
    }

    /**
     * Holds the raw avatar URL from the last bindUserInfo. It stays null until the profile request
     * succeeds, so tapping the avatar before then does nothing.
     */
    private var headPicUrl: String? = null
    private fun bindUserInfo(userIntegral: UserIntegral) {
        userIntegral.picUrl?.let {
            FrescoApi.setImageURI(activity_other_persion_page_head_sdv, FrescoApi.getUriByNetUrl(TimeFormatter.buildImageUrl(it)))
        }
        headPicUrl = userIntegral.picUrl
        // When the username is null or empty, the numeric id is shown instead.
        if (userIntegral.username.isNullOrEmpty()) {
            activity_other_person_nickname_tv.text = userIntegral.id.toString()
        } else {
            activity_other_person_nickname_tv.text = userIntegral.username
        }
        // The background is requested even when personBkg is null, while the avatar is skipped
        // when picUrl is null.
        FrescoApi.setImageURI(activity_other_persion_page_back_sdv, FrescoApi.getUriByNetUrl(TimeFormatter.buildImageUrl(userIntegral.personBkg)))
    }

    private fun openHeadPreview() {
        headPicUrl?.let {
            val intent = Intent(this, ShowPersonHeadActivity::class.java)
            // Passes the unbuilt picUrl, not the URL made by TimeFormatter.buildImageUrl.
            intent.putExtra("userHeadUrl", it)

            startActivity(intent)
        }
    }

    private fun openCollectPage() {
        // App type 24 opens the post-only collection screen; every other type opens
        // MyCollectActivity.
        if (AppInfo.getAppType() == 24)
            MyCollectOnlyPostActivity.start(this, currentUid)
        else
            MyCollectActivity.start(this, currentUid)
    }

    /**
     * Reuses a PostFragment found by tag, or else creates one. It returns before adding when the
     * fragment is already attached, so a repeated initData call does not add a second copy.
     * currentUid is set before that return, so it falls back to 0 when the intent has no uid.
     */
    fun initPostFragment() {
        if (postFragment == null) {
            postFragment = supportFragmentManager.findFragmentByTag(postFragmentTag) as? PostFragment ?: PostFragment()
        }
        currentUid = intent.getLongExtra("uid", 0)
        if (postFragment?.isAdded == true) return
        val bundle = Bundle()
        bundle.run {
            putLong("uid", currentUid)
            putBoolean(PostFragment.enteredKey, false)
        }
        postFragment?.arguments = bundle
        supportFragmentManager.beginTransaction()
                .add(R.id.activity_other_person_container_fl, postFragment as Fragment, postFragmentTag)
                .commit()
    }


    /**
     * Chooses the action by view identity; clicks on any other view are ignored.
     */
    override fun click(view: View) {
        when (view) {
            activity_other_person_collect_tv -> {
                openCollectPage()
            }
            activity_other_persion_page_head_sdv -> {
                openHeadPreview()
            }
        }
    }

    fun init(it: View) {
        ClickHelper.bindClick(it, this)
    }

    fun initListener() {
        // Only these two views are routed to click through ClickHelper. The back icon gets its own
        // listener in initBackButton.
        activity_other_person_collect_tv?.let { init(it) }
        activity_other_persion_page_head_sdv?.let { init(it) }
    }

    override fun initData() {
        if (!NetworkUtils2.isNetworkAvailable(applicationContext)) {
            activity_other_persion_ll.visibility = View.GONE
            // The back icon takes a different color in the no-network state and in the loaded
            // state.
            activity_other_persion_page_back_icon.setTextColor(resources.getColor(R.color.bang_color5))
            showEmpty(BaseSubstituteEnum.noNet) {
                initData()
            }
        } else {
            activity_other_persion_page_back_icon.setTextColor(resources.getColor(R.color.bang_color4))
            dismissAllDialogs()
            activity_other_persion_ll.visibility = View.VISIBLE
            initPostFragment()
            loadData()
        }

    }


    override fun initView() {
        initBackButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On recreation, a PostFragment already registered under the tag is kept, and
        // initPostFragment performs the same tag lookup.
        if (savedInstanceState != null) {
            val fragment = supportFragmentManager.findFragmentByTag(postFragmentTag)
            if (fragment != null && fragment is PostFragment) {
                postFragment = fragment
            }
        }
        super.onCreate(savedInstanceState)
        initListener()

    }

    companion object {
        fun start(mContext: Context, uid: Long) {
            val intent = Intent(mContext, OtherPersionPageActivity::class.java)
            intent.putExtra("uid", uid)
            // The NEW_TASK flag lets callers start this screen from a non-activity Context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            mContext.startActivity(intent)
        }

        /**
         * The tag combines this activity's simple name with the fragment's full class name, and
         * every lookup and add uses it.
         */
        private val postFragmentTag = OtherPersionPageActivity::class.java.simpleName + "." + PostFragment::class.java.name

    }

    override fun getLayoutId(): Int {
        return R.layout.lt_activity_other_persion_page
    }
}
