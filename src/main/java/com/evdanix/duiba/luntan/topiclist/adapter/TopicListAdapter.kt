/*
 * Binds a mixed list of forum topics to RecyclerView rows, choosing one of five layouts by item
 * type. Each row gets its author, title, content, counts and cover images, plus an optional ad
 * banner, image grid or poll. Row taps open topic detail or a user page. Like, vote and
 * cancel-favourite actions call the network from inside the adapter and patch the bound item and
 * its views when the reply arrives. Vote results arriving on VoteDataManager's bus are written
 * into the matching TopicGeneral and that row is redrawn. Whether rows offer cancel-favourite is
 * fixed once in init from the host view's useWhere and the posting user id.
 */
package com.evdanix.duiba.luntan.topiclist.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiabang.webivew.promotion.PromotionWebviewActivity
import com.evdanix.duiba.base_core.click.OnItemClickListenerNoDouble
import com.evdanix.duiba.base_core.divider.SpacesGridLayoutManagerItemDecoration
import com.evdanix.duiba.base_core.divider.SpacesItemDecoration
import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.global.config.UserHelper
import com.evdanix.duiba.base_core.http.BaseModle
import com.evdanix.duiba.base_core.http.HttpUrlUtils
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.util.TimeUtil
import com.evdanix.duiba.duiabang_core.ShowBigImage.ShowImageArrayActivity
import com.evdanix.duiba.duiabang_core.baseui.BaseUiContext
import com.evdanix.duiba.duiabang_core.view.ActionSheetDialog
import com.evdanix.duiba.duiabang_core.view.IconFontTextView
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.http.ForumHttpServer
import com.evdanix.duiba.luntan.topicdetail.entity.PraiseTopicResInfo
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.topiclist.ui.activity.OtherPersionPageActivity
import com.evdanix.duiba.luntan.topiclist.ui.activity.WebActivity
import com.evdanix.duiba.luntan.topiclist.view.TopicListView
import com.evdanix.duiba.luntan.topiclist.view.ITopicListView
import com.evdanix.duiba.luntan.view.VoteView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import duia.duiaapp.login.core.helper.LoginUserInfoHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.LinkedHashMap
import click.ClickHelper
import ui.window.AppVersionHelper
import rxbus.RxDisposables
import rxbus.VoteDataManager
import app.support.BroadcastSender
import app.support.DateFormatter
import topic.api.TopicApi
import topic.api.TopicDetailActivityModuleImpl
import app.forum.topiclist.TopicListServiceImp
import config.AppInfo
import session.UserSession
import util.DensityUtil2 as DensityUtils
import com.torvofen.app.util.NetworkUtils
import utils.ToastUtils2 as ToastUtils
import com.evdanix.duiba.luntan.topiclist.adapter.VoteItemListener
import app.pay.WapNavigator

/**
 * 话题列表 adapter
 */
class TopicListAdapter(val iForumListRVView: ITopicListView, datas: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(datas) {
    /**
     * Repository used by setupZanClick to send the like request for special and general topics.
     */
    val topicRepository: TopicApi = TopicDetailActivityModuleImpl()
    /**
     * Cached screen width in pixels, where 0 means not yet measured; convert fills it on its first
     * call so later rows skip the lookup.
     */
    private var screenWidth: Int = 0
    /**
     * Decided once in init and never changed afterwards; when true, the right-hand text view of
     * every non-top3 row becomes a cancel-favourite button.
     */
    private var isCancelCollectMode: Boolean = false
    /**
     * Passed to TopicSpecial.getDianTaiFileSize when binding radio rows.
     */
    private val timeUtil: TimeUtil = TimeUtil()

    init {
        TopicListServiceImp()
        // Each item's itemType picks one of these layouts by the negative codes in the companion
        // object; TYPE_DEFAULT has no layout registered here.
        addItemType(TYPE_ACTIVITY, R.layout.lt_item_topic_list_huodong)
        addItemType(TYPE_INFO, R.layout.lt_item_topic_list_zixun)
        addItemType(TYPE_RADIO, R.layout.lt_item_topic_list_diantai)
        addItemType(TYPE_OTHER, R.layout.lt_item_topic_list_other)
        addItemType(TYPE_TOP3, R.layout.lt_topic_list_she_qu_home_page_top3)
        // Cancel mode is considered only on the four collection screens; on any other screen the
        // flag stays false.
        if (iForumListRVView.useWhere == TopicListView.useWhereCollectTopic() || iForumListRVView.useWhere == TopicListView.useWhereCollectSpecial() || iForumListRVView.useWhere == TopicListView.useWhereCollectGeneral() || iForumListRVView.useWhere == TopicListView.useWhereCollectOther()) {
            // True when POST_PERSON_UID is 0 or equals the logged-in user's id, so the viewer's
            // own collection gets cancel buttons while another user's id keeps the list read-only.
            isCancelCollectMode = if (UserHelper.POST_PERSON_UID.toInt() == 0 || UserHelper.POST_PERSON_UID.toInt() == UserSession.getUserId().toInt()) {
                true
            } else {
                false
            }
        }
        // 接受投票请求的结果，然后刷新列表
        RxDisposables.add(VoteDataManager.getInstance().toObservable(String::class.java).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<String> { it ->
            try {
                // The bus payload is a JSON string parsed into a VoteCallBack carrying the topic
                // id and the new vote state.
                val voteCallBack = Gson().fromJson(it, TopicPublic.VoteCallBack::class.java) as TopicPublic.VoteCallBack
                // Every item is cast to TopicPublic while searching for the first one with the
                // same id. If none matches, or the match is not a TopicGeneral, the cast throws;
                // the catch below logs it and the list stays untouched.
                val topicGeneral = mData.firstOrNull { item -> (item as TopicPublic).id == voteCallBack.topicId } as TopicGeneral
                topicGeneral.topicVote?.alreadyVoted = voteCallBack.rel.alreadyVoted
                topicGeneral.topicVote?.userAlreadyVoted = voteCallBack.rel.userAlreadyVoted
                topicGeneral.topicVote?.voteOptions = voteCallBack.rel.voteOptions
                // indexOf gives a data index, which refreshNotifyItemChanged offsets by the header
                // count before redrawing just that row.
                refreshNotifyItemChanged(mData.indexOf(topicGeneral))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, Consumer<Throwable> { it -> it.printStackTrace() }))
    }

    /**
     * Shows a one-item action sheet; choosing it removes the row at position at once, reports
     * empty data when nothing is left, then sends the cancel request for topicId. isCollect
     * selects the request: true cancels a special-topic favourite, false a general one. Both
     * requests get null callbacks, so their outcome never reaches this list.
     */
    private fun showCancelCollectDialog(view: ITopicListView, position: Int, topicId: Long, isCollect: Boolean) {
        ActionSheetDialog(view.getContext2())
                .builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("取消收藏", ActionSheetDialog.SheetItemColor.Blue, ActionSheetDialog.OnSheetItemClickListener { which ->
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        ToastUtils.showText(mContext, mContext.getString(R.string.net_error))
                        return@OnSheetItemClickListener }
                        //先删除，在请求，逻辑不对啊
                        remove(position)
                        // Removing the last row hands the view an empty-data error so it can show
                        // its empty state.
                        if (data == null || data.size == 0) {
                            view.onEmptyData(Throwable("data is null after removeing."))
                        }
                        val detailActivityModule = TopicDetailActivityModuleImpl()
                        //专题与普通话题分别取消收藏
                        if (isCollect) {
                            detailActivityModule.cancelCollectSpecialTopic(UserSession.getUserId().toLong(), topicId, null, null)
                        } else {
                            detailActivityModule.cancelCollectGeneralTopic(UserSession.getUserId().toLong(), topicId, null, null)
                        }

                    }).show()
    }

    companion object {

        /**
         * Item-type codes that list entities report as itemType; they key the layouts registered
         * in init and the branches in convert.
         */
        var TYPE_DEFAULT = -100
            private set
        var TYPE_ACTIVITY = -1
            private set
        var TYPE_INFO = -2
            private set
        var TYPE_RADIO = -3
            private set
        var TYPE_OTHER = -4
            private set
        var TYPE_TOP3 = -5
            private set

        /**
         * Time spans in milliseconds: 60 000 per minute, 3 600 000 per hour, 86 400 000 per day.
         */
        var ONE_MINUTE_MILLIS: Long = (1 * 60 * 1000).toLong()
            private set
        var ONE_HOUR_MILLIS = 60 * ONE_MINUTE_MILLIS
            private set
        var ONE_DAY_MILLIS = 24 * ONE_HOUR_MILLIS
            private set
        /**
         * Formatters for the year/month/day, hour:minute:second and minute:second patterns.
         */
        val DATE_FORMAT = SimpleDateFormat("yyyy/MM/dd")
        private val DATE_FORMAT_HHMMSS = SimpleDateFormat("HH:mm:ss")
        private val DATE_FORMAT_MMSS = SimpleDateFormat("mm:ss")
    }

    /**
     * Fills one row from its item, and c must be a TopicPublic or the first cast throws. Top3
     * items take a short path: title, first image, highlight tag, time and reply count. All other
     * items bind the author header, content, counts and right-hand button. They then bind
     * type-specific parts chosen by the holder's itemViewType.
     */
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder, c: MultiItemEntity?) {
        Log.d("TopicListAdapter", "convert  = " + helper.adapterPosition)
        // Measured once on the first bind and reused for the ad banner size.
        if (screenWidth == 0) screenWidth = DensityUtils.getScreenWidth(mContext)
        val b = c as TopicPublic

        //vip用户
        if (b.user != null) {
            // Runs for every item type, top3 included. The level badge shows only when levelIcon
            // is non-empty and is hidden otherwise, so a recycled row does not keep an old badge.
            val sdv = helper.getView<SimpleDraweeView>(R.id.lt_item_topic_list_user_vip_sdv)
            if (!TextUtils.isEmpty(b.user!!.levelIcon)) {
                sdv?.visibility = View.VISIBLE
                sdv?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(b.user!!.levelIcon))
            } else {
                sdv?.visibility = View.GONE
            }
        }

        if (c is TopicGeneralTop3) {
            val mTitleTv = helper.getView<TextView>(R.id.lt_item_topic_list_topic_title_tv)
            val mCoverSdv = helper.getView<SimpleDraweeView>(R.id.lt_item_topic_list_home_page_top3_sdv)
            val mHighTv = helper.getView<TextView>(R.id.lt_item_topic_list_home_page_top3_jia_jing_tv)
            val mSubTextTv = helper.getView<TextView>(R.id.lt_item_topic_list_send_topic_data_tv)
            val mCommentTv = helper.getView<TextView>(R.id.lt_item_topic_list_home_page_top3_reply_num_tv)

            mTitleTv?.text = b.title
            // The cover is the first image. A null list, an empty list or an empty first entry
            // falls back to the bundled no-image drawable.
            var image = ""
            if (b.imgs != null && b.imgs!!.size > 0) {
                image = b.imgs!![0]
            }
            if (TextUtils.isEmpty(image)) {
                mCoverSdv?.setActualImageResource(R.drawable.lt_topic_list_top3_no_img)

            } else {
                mCoverSdv?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(image))

            }

            // The highlight label is set both ways on every bind because views are recycled.
            val isHightLight = c.isHightLight
            mHighTv?.visibility = if (isHightLight) View.VISIBLE else View.GONE
            mSubTextTv?.text = b.getDuiaTopicTime()
            mCommentTv?.text = AppVersionHelper().formatCount(b.replyNum)


        } else {
            val iv_topic_pic = helper.getView<SimpleDraweeView>(R.id.lt_item_topic_list_header_img_sdv)
            val mUserNameTv = helper.getView<TextView>(R.id.lt_item_topic_list_user_name_tv)
            val mMedalSdv = helper.getView<SimpleDraweeView>(R.id.lt_item_topic_list_user_emblem_sdv)
            val mRightTv = helper.getView<TextView>(R.id.lt_item_topic_list_user_right_tv)
            val mSubTextTv = helper.getView<TextView>(R.id.lt_item_topic_list_send_topic_data_tv)
            val mTitleTv = helper.getView<TextView>(R.id.lt_item_topic_list_topic_title_tv)
            val mContentTv = helper.getView<TextView>(R.id.lt_item_topic_list_topic_content_tv)
            val mListLayout = helper.getView<LinearLayout>(R.id.lt_item_topic_list_common_layout)

            // The avatar URL goes through the same URL completion helper as every other image in
            // this adapter.
            iv_topic_pic?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(b.user?.picUrl))

            // Tapping the row body opens topic detail only for a logged-in user; a user id of 0 or
            // below sends the open-login broadcast instead.
            ClickHelper.setOnNoDoubleClick(mListLayout, object : BaseUiContext {
                override fun click(view: View) {
                    if (UserSession.getUserId() <= 0) {
                        BroadcastSender().sendOpenLoginBroadcast(mContext, "r_plzc_bbsregister")
                        return
                    }
                    TopicDetailActivity.start(mContext, b.id, b.typeName, TopicDetailActivity.fromListSource(), b.getTopicCoverUrl())
                }
            })

            // Tapping the avatar opens the author's page; nothing happens when the item has no
            // user.
            ClickHelper.setOnNoDoubleClick(iv_topic_pic, object : BaseUiContext {
                override fun click(view: View) {
                    val userEntity = (c as TopicPublic).user
                    if (userEntity != null) {
                        mContext.let { OtherPersionPageActivity.start(it, userEntity.id) }
                    }
                }
            })
            // Falls back to the user id as text when username is empty, and to "-1" when there is
            // no user at all.
            mUserNameTv?.text = if (TextUtils.isEmpty(b.user?.username)) (b.user?.id ?: -1L).toString() else b.user?.username ?: ""
            mMedalSdv?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(b.user?.medal))
            mSubTextTv?.text = b.getDuiaTopicTime()
            mTitleTv?.text = b.title

            // Empty content hides the content line and clears its text, even when the item has
            // dates.
            if (TextUtils.isEmpty(b.content)) {
                mContentTv?.visibility = View.GONE
                mContentTv?.text = ""
            } else {
                // With a beginDate the content is prefixed as "start-end   content" in yyyy/MM/dd.
                // A missing endDate leaves the part after the dash empty. Without a beginDate the
                // content shows alone.
                val startTimeStr = if (b.beginDate != null) DateFormatter.formatDate(b.beginDate!!, "yyyy/MM/dd") else null
                val endTimeStr = if (b.endDate != null) DateFormatter.formatDate(b.endDate!!, "yyyy/MM/dd") else ""
                mContentTv?.visibility = View.VISIBLE
                if (startTimeStr != null) {
                    mContentTv?.text = startTimeStr + "-" + endTimeStr + "   " + b.content
                } else {
                    mContentTv?.text = b.content

                }
            }
            val tv_read_num = helper.getView<TextView>(R.id.lt_item_topic_list_read_num_tv)
            // A count of 0 or less shows a placeholder string instead of a number; the reply count
            // below follows the same rule.
            if (b.viewNum > 0) {
                tv_read_num?.text = AppVersionHelper().formatCount(b.viewNum)
            } else {
                tv_read_num?.text = mContext.getString(R.string.lt_list_read_text)
            }

            val tv_common_num = helper.getView<TextView>(R.id.lt_item_topic_list_common_num_tv)
            if (b.replyNum > 0) {
                tv_common_num?.text = AppVersionHelper().formatCount(b.replyNum)
            } else {
                tv_common_num?.text = mContext.getString(R.string.lt_list_comment_text)
            }

            // Special topics show their category name from typeToNameMap and a large cover; a type
            // missing from the map yields null text.
            if (c is TopicSpecial) {
                val mTypeNameTv = helper.getView<TextView>(R.id.lt_item_topic_list_public2_category_tv)
                mTypeNameTv?.text = TopicSpecial.typeToNameMap[c.type]

                val mCoverSdv = helper.getView<SimpleDraweeView>(R.id.lt_item_topic_list_big_pic_sdv)
                mCoverSdv?.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(b.getTopicCoverUrl()))

                //显示取消按钮
                if (isCancelCollectMode) {
                    mRightTv?.text = mContext.getString(R.string.lt_cancel_collect_bt)
                    mRightTv?.textSize = 18f
                    // The position is read when tapped rather than when bound. true routes to the
                    // special-topic cancel request.
                    mRightTv?.setOnClickListener { view -> showCancelCollectDialog(iForumListRVView, helper.adapterPosition, (c as TopicPublic).id, true) }

                } else {
                    mRightTv?.text = ""
                    mRightTv?.textSize = 12f
                    mRightTv?.setOnClickListener(null)
                }
            } else if (isCancelCollectMode) {
                //显示取消按钮
                mRightTv?.textSize = 18f
                mRightTv?.text = mContext.getString(R.string.lt_cancel_collect_bt)
                // Non-special items in cancel mode use the general-topic cancel request.
                mRightTv?.setOnClickListener { view -> showCancelCollectDialog(iForumListRVView, helper.adapterPosition, (c as TopicPublic).id, false) }
            } else {
                // Outside cancel mode any non-special item must be a TopicGeneral, or this cast
                // throws.
                val general = c as TopicGeneral
                mRightTv?.textSize = 12f
                if (general.type == TopicGeneral.TOPIC_TYPE_QIU_ZHU) {
                    mRightTv?.text = ""
                } else {
                    mRightTv?.text = ""
                }

            }
            // Like controls exist only in the other, radio and info layouts; activity rows skip
            // them.
            if (helper.itemViewType == TYPE_OTHER || helper.itemViewType == TYPE_RADIO || helper.itemViewType == TYPE_INFO) {
                val zanLayout = helper.getView<LinearLayout>(R.id.lt_item_topic_list_zan_layout)
                val zanNumTv = helper.getView<TextView>(R.id.lt_item_topic_list_zan_num_tv)
                val zanIcTv = helper.getView<IconFontTextView>(R.id.lt_item_topic_list_zan_ictv)
                // The like handler is installed on every bind, replacing the one left by the row's
                // previous item.
                setupZanClick(mContext, zanLayout, zanNumTv, zanIcTv, b)
                if (b.upNum > 0) {
                    zanNumTv?.text = AppVersionHelper().formatCount(b.upNum)
                } else {
                    zanNumTv?.text = mContext.getString(R.string.lt_list_click_zan_text)
                }
                // Liked items show the count and icon in bang_color5, others in bang_color8.
                if (b.isPraise()) {
                    zanNumTv?.setTextColor(mContext.resources?.getColor(R.color.bang_color5) ?: R.color.bang_color8)
                    zanIcTv?.setTextColor(mContext.resources?.getColor(R.color.bang_color5) ?: R.color.bang_color8)
                } else {
                    zanNumTv?.setTextColor(mContext.resources?.getColor(R.color.bang_color8) ?: R.color.bang_color8)
                    zanIcTv?.setTextColor(mContext.resources?.getColor(R.color.bang_color8) ?: R.color.bang_color8)
                }
            }

            if (helper.itemViewType == TYPE_ACTIVITY) {
                // Activity rows must hold a TopicSpecial.
                val st = c as TopicSpecial
                //活动
                //根据活动结束标记判断是否控制显示底部按钮栏
                val rlVisit = helper.getView<RelativeLayout>(R.id.ll_visit)
                // The bottom bar is hidden when activityStatus is 0 and shown for any other value.
                rlVisit.setVisibility(if (st.activityStatus == 0) View.GONE else View.VISIBLE)
                val joinNumTv = helper.getView<TextView>(R.id.lt_item_topic_list_huodong_join_num_tv)
                val joinHimgRv = helper.getView<RecyclerView>(R.id.lt_item_topic_list_huodong_common_himg_rv)

                joinNumTv?.text = AppVersionHelper().formatCount(st.actNum).toString()
                val imgLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                joinHimgRv?.layoutManager = imgLayoutManager
                // A recycled row already carries its spacing decoration, so it is added only when
                // the list has none; adding it on every bind would stack the spacing.
                if (joinHimgRv?.itemDecorationCount!! == 0) {
                    joinHimgRv.addItemDecoration(SpacesItemDecoration(DensityUtils.dp2px(mContext, 5f), 0))
                }
                // A null usersList sets no adapter, which also clears the avatars left from the
                // row's previous item.
                val adapter = st.usersList?.let { TopicHuoDongJoinHImgAdapter(it) }
                joinHimgRv.adapter = adapter
                // Tapping a participant avatar opens that user's page.
                adapter?.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                    val user = adapter.data[position] as TopicSpecial.UsersListBean
                    mContext.let { OtherPersionPageActivity.start(it, user.id) }
                })
            } else if (helper.itemViewType == TYPE_INFO) {
                //咨询
            } else if (helper.itemViewType == TYPE_RADIO) {
                //电台
                val st = c as TopicSpecial
                val timeTv = helper.getView<TextView>(R.id.lt_item_topic_list_dianta_topic_time_tv)
                val listenNumTv = helper.getView<TextView>(R.id.lt_item_topic_list_dianta_topic_lesson_num_tv)
                timeTv?.text = st.getDianTaiFileSize(timeUtil)
                listenNumTv?.text = AppVersionHelper().formatCount(st.listenNum)

                //电台图标点击事件
                helper.addOnClickListener(R.id.lt_item_topic_list_dianta_pic_layout)

            } else if (helper.itemViewType == TYPE_OTHER) {
                val imgListRv = helper.getView<RecyclerView>(R.id.lt_item_topic_list_topic_imgs_rv)
                // Smart-casts c to TopicGeneral for the rest of this branch and throws for any
                // other type.
                c as TopicGeneral
                //判断是否有投票信息
                if (c.voteOpen == 1) {
                    // The poll replaces the picture area only when voteOpen is 1, vote data exists
                    // and shareType is 7; every other case shows pictures and hides the poll.
                    if (c.topicVote != null && c.shareType == 7) {
                        //说明有投票，并且属于分享类型7
                        helper.setGone(R.id.ll_pic, false)
                        helper.setGone(R.id.vote_layout, true)
                        bindVoteView(helper, c)
                    } else {
                        //非投票
                        helper.setGone(R.id.ll_pic, true)
                        helper.setGone(R.id.vote_layout, false)
                    }
                } else {
                    helper.setGone(R.id.ll_pic, true)
                    helper.setGone(R.id.vote_layout, false)
                }

                val image = helper.getView<SimpleDraweeView>(R.id.image)
                val lp = image.layoutParams
                // The banner spans the screen at a 760:170 ratio. For a 1080-pixel screen the
                // height is 1080 * 170 / 760 = 241 pixels after integer division.
                lp.width = screenWidth
                lp.height = (screenWidth * 170 / 760)
                image.layoutParams = lp
                // The banner shows only when both the image URL and the link are non-empty;
                // otherwise it is hidden.
                if (!TextUtils.isEmpty(c.adImgUrl) && !TextUtils.isEmpty(c.adLink)) {
                    image.visibility = View.VISIBLE
                    // GIFs get a controller with auto-play turned on, since Fresco does not start
                    // animations from a plain setImageURI.
                    if (c.adImgUrl!!.endsWith(".gif")) {
                        val uri = HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(c.adImgUrl)
                        val controller = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse(uri))
                                .setAutoPlayAnimations(true)
                                .build()
                        image.controller = controller
                    } else {
                        image.setImageURI(HttpUrlUtils.checkTuUrlIsCompleteAlsoCompletion(c.adImgUrl))
                    }
                    image.setOnClickListener {
                        // The analytics event name ends with the row's 1-based position among data
                        // rows; layoutPosition 4 with one header gives 4.
                        MobclickAgent.onEvent(mContext, "${SkuHelper.GROUP_ID}guanggao${helper.layoutPosition - headerLayoutCount + 1}")
                        // adType picks the target. 0 opens the in-app web page, 5 goes through
                        // WapNavigator, 6 opens a WeChat mini program, 7 a promotion page and 8 a
                        // promotion page after login. Any other value treats adLink as a topic id.
                        if (c.adType == 0) {
                            WebActivity.start(mContext, c.adLink!!)
                        } else if (c.adType == 5) {
                            WapNavigator.open(mContext, c.adLink!!, "")
                        } else if (c.adType == 6) {
                            if (LoginUserInfoHelper.getInstance().isLogin) {
                                // The user id is appended with "&", so adLink is expected to
                                // already carry a query string. Logged-out users are sent to login
                                // instead.
                                launchWxMiniProgram(mContext, c.adLink + "&userId=" + UserSession.getUserId())
                            } else {
                                UserHelper.startDuiaLoginActivity(mContext, "ad", "ad")
                            }
                        } else if (c.adType == 7) {
                            c.adLink?.let {
                                PromotionWebviewActivity.start(mContext,it)
                            }
                        } else if (c.adType == 8) {
                            if (LoginUserInfoHelper.getInstance().isLogin) {
                                c.adLink?.let {
                                    PromotionWebviewActivity.start(mContext,it)
                                }
                            } else {
                                UserHelper.startDuiaLoginActivity(mContext, "", "")
                            }
                        } else {
                            try {
                                // A non-numeric adLink throws when parsed and is only logged, so
                                // the tap does nothing.
                                TopicDetailActivity.startFromAd(mContext, (c.adLink!!).toLong(), c.advertTypeName, c.adImgUrl, c.activityStatus)
                            } catch (throwable: Throwable) {
                                throwable.printStackTrace()
                            }
                        }

                    }


                } else {
                    image.visibility = View.GONE
                }

                // At most three images are shown; five images, for example, are cut to the first
                // three.
                if (c.imgs != null && c.imgs?.size != 0) {
                    var imgList: MutableList<String>? = c.imgs?.toMutableList()
                    if (imgList != null && imgList.size > 3) {
                        imgList = ArrayList(imgList.subList(0, 3))
                    }
                    imgListRv?.visibility = View.VISIBLE
                    // The inner grid is built only the first time this holder binds images; later
                    // binds reuse its adapter and swap in the new list. The listeners created here
                    // read helper.adapterPosition at tap time rather than at bind time.
                    if (imgListRv?.adapter == null) {
                        imgListRv?.layoutManager = GridLayoutManager(ApplicationHelper.mAppContext, 3)
                        imgListRv?.itemAnimator = DefaultItemAnimator()
                        imgListRv?.addItemDecoration(SpacesGridLayoutManagerItemDecoration(TopicOtherImgListAdapter.itemSpace() / 2, TopicOtherImgListAdapter.itemSpace()))
                        val imgListAdapter = if (imgList != null) TopicOtherImgListAdapter(imgList) else null
                        imgListRv?.adapter = imgListAdapter
                        //注册touch事件
                        imgListRv?.setOnTouchListener(object : View.OnTouchListener {
                            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                                // ACTION_UP anywhere on the grid is forwarded as a click on the
                                // whole row, offset by the header count, and consumed. All other
                                // events return false.
                                when (event?.action) {
                                    MotionEvent.ACTION_UP -> {
                                        onItemClickListener.onItemClick(this@TopicListAdapter, helper.itemView!!, helper.adapterPosition - headerLayoutCount)
                                        return true
                                    }
                                    else -> {
                                        return false
                                    }
                                }
                            }
                        })

                        if (imgListAdapter != null) {
                            // Image taps go through the no-double-click listener, so rapid repeats
                            // are ignored.
                            imgListAdapter.setOnItemClickListener(object : OnItemClickListenerNoDouble() {
                                override fun itemClickListenerNoDoubleClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                                    val item = imgListAdapter.data[position] as String
                                    // The more-images entry opens the whole topic, the same as a
                                    // row tap.
                                    if (item == TopicOtherImgListAdapter.moreImgFlag()) {
                                        this@TopicListAdapter.onItemClickListener.onItemClick(this@TopicListAdapter, helper.itemView!!, helper.adapterPosition - headerLayoutCount)
                                        return
                                    }
                                    // The viewer gets a copy without the more-images entry. When
                                    // that entry was removed and position is above 1, the index
                                    // drops by one, so position 2 opens image 1.
                                    val list = imgListAdapter.data as ArrayList<String>
                                    val cacheList = ArrayList(list)
                                    val isRemove = cacheList.remove(TopicOtherImgListAdapter.moreImgFlag())
                                    ShowImageArrayActivity.start(iForumListRVView.getContext2(), cacheList, if (isRemove && position > 1) position - 1 else position)
                                }
                            })
                        }
                    } else {
                        (imgListRv?.adapter as TopicOtherImgListAdapter).setNewData(imgList)
                    }

                } else {
                    // With no images the grid is cleared and hidden, so the next bind with images
                    // builds it again through the adapter == null path.
                    imgListRv?.adapter = null
                    imgListRv?.visibility = View.GONE
                }
            }
        }

    }

    //其他分享图片投票
    fun bindVoteView(viewHolder: BaseViewHolder, item: TopicPublic) {
        // Options become "option、value" keys mapped to percentages in option order, so VoteView
        // position n matches voteOptions[n]. The keys must be distinct for that match to hold. If
        // topicVote or its options are null, the poll view is left as it was.
        viewHolder.setText(R.id.vote_title, item.voteDescription)
        val voteView = viewHolder.getView<VoteView>(R.id.vote_view)
        val data = LinkedHashMap<String, Int>()
        //如果后台没有及时数据,会跳过,
        val topicVote = item.topicVote
        if (topicVote != null) {
            var selectPosition = -1
            val voteOptions = topicVote.voteOptions
            if (voteOptions != null) {
                voteOptions.forEachIndexed { index, itemData ->
                    data[itemData.option + "、" + itemData.value] = itemData.percentage
                    if (itemData.selected == 1) selectPosition = index
                }
                voteView.setData(data)
                // A user who already voted sees the results without animation and with the
                // selected option marked. selectPosition stays -1 when no option has selected 1.
                // Otherwise a listener is installed that votes on tap.
                if (topicVote.userAlreadyVoted == 1) { //userAlreadyVoted 投票完成标记
                    //禁用动画
                    voteView.setAnimationRate(0)
                    voteView.select(selectPosition)
                } else {
                    voteView.setVoteListener(object : VoteItemListener {
                        override fun onVoteClick(v: View?, position: Int, isClick: Boolean): Boolean {
                            return if (UserSession.isLogin()) {
                                //登陆后投票
                                if (item.alreadyVoted != 1) {
                                    submitVote(v!!, voteView, item, topicVote.voteOptions!![position])
                                } else {
                                    false
                                }
                            } else {
                                //没有登陆返回false,并去登陆
                                BroadcastSender().sendOpenLoginBroadcast(mContext)
                                false
                            }
                        }

                    })
                }
            }

        }

    }


    //绑定投票文案数据, 在网络请求成功后,更新这个方法,播放动画的
    fun bindVoteOptions(voteview: VoteView, data: List<TopicPublic.VoteOption>) {
        // Redraws the poll from the server's options with a 600 animation rate and marks the
        // option flagged selected, or -1 if none. Labels here are joined with ". " rather than the
        // "、" used in bindVoteView.
        var selectPosition = -1
        val map = LinkedHashMap<String, Int>()
        data.forEachIndexed { index, it ->
            map[it.option + ". " + it.value] = it.percentage
            if (it.selected == 1) { //遍历选中的
                selectPosition = index
            }
        }
        voteview.setData(map)
        voteview.setAnimationRate(600)
        voteview.select(selectPosition)
    }

    //其他分享图片提交投票
    fun submitVote(view: View, voteview: VoteView, item: TopicPublic, selected: TopicPublic.VoteOption): Boolean {
        // Sends the vote with the chosen option's label, or an empty string when it is null, and
        // returns false at once. Only when the reply carries resInfo are both voted flags set to
        // 1, the poll redrawn and the new options stored on the item, so a later bind shows the
        // results. Errors are only logged.
        ForumHttpServer.forumApi.userVote(UserSession.getUserId().toLong(), item.id, selected.option.orEmpty())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<BaseModle<TopicPublic.VoteResult>> { response ->
                    response?.resInfo?.apply {
                        item.alreadyVoted = 1
                        item.topicVote?.userAlreadyVoted = 1

                        bindVoteOptions(voteview, this.voteOptions)

                        //更新全局的
                        item.topicVote?.voteOptions = this.voteOptions
                    }
                }, Consumer<Throwable> { it -> it.printStackTrace() })
        return false
    }

    private fun launchWxMiniProgram(context: Context, path: String) {
        // The WeChat app id comes from a string resource. Without WeChat installed the user gets a
        // toast and no request is sent.
        var api = WXAPIFactory.createWXAPI(context, context.getString(R.string.diff_ali_wechat_appid))
        if (!api.isWXAppInstalled) {
            Toast.makeText(context, "下载微信后可跳转", Toast.LENGTH_SHORT).show()
            return
        }
        var req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID"
        req.path = path

        // This one app type opens the release mini-program build; every other type opens the
        // preview build.
        if (AppInfo.getAppType() == 258546) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE  //对应环境有dev release 三种
        } else {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW  //对应环境有dev release 三种
        }
        api.sendReq(req);
    }

    /**
     * Installs a no-double-click handler on the like area. An already-liked topic only shows a
     * toast, and offline taps show the network error. Otherwise the handler removes the layout's
     * click listener and sends the special or general like request, picked by the topic's class.
     * Both callbacks call this method again to reinstall the handler. On success the item's praise
     * is set, upNum is taken from the reply when present, and the count and colors are updated in
     * place.
     */
    private fun setupZanClick(context: Context, zanLayout: LinearLayout?, zanNumTv: TextView?, zanIcTv: IconFontTextView?, tp: TopicPublic) {
        ClickHelper.setOnNoDoubleClick(zanLayout, object : BaseUiContext {
            override fun click(view: View) {
                if (tp.isPraise()) {
                    ToastUtils.showRes(context, R.string.lt_list_click_zan_already_zan)
                } else {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils.showRes(context, R.string.net_error)
                    } else {
                        zanLayout?.setOnClickListener(null)
                        if (tp is TopicSpecial) {
                            topicRepository.praiseSpecialTopic(UserSession.getUserId().toLong(), tp.id, null, object : OnHttpResponseListenner2<PraiseTopicResInfo>() {
                                override fun onFailure(t: PraiseTopicResInfo?, throwable: Throwable) {
                                    ToastUtils.showRes(context, R.string.lt_list_click_zan_fail)
                                    //再设置可点击
                                    setupZanClick(context, zanLayout, zanNumTv, zanIcTv, tp)
                                }

                                override fun onSuccsess(t: PraiseTopicResInfo?) {
                                    // The bound item is changed directly, so the row keeps the
                                    // liked state on its next bind without a reload.
                                    tp.praise = TopicPublic.ALREADY_PRAISE
                                    if (t != null) {
                                        tp.upNum = t.upNum
                                    }
                                    ToastUtils.showRes(context, R.string.lt_list_click_zan_success)
                                    setupZanClick(context, zanLayout, zanNumTv, zanIcTv, tp)

                                    zanNumTv?.text = AppVersionHelper().formatCount(tp.upNum)
                                    zanNumTv?.setTextColor(mContext.resources?.getColor(R.color.bang_color5)?:R.color.bang_color8)
                                    zanIcTv?.setTextColor(mContext.resources?.getColor(R.color.bang_color5)?:R.color.bang_color8)
                                }

                                override fun onSubscribe(d: Disposable) {
                                    // The request's disposable joins the host view's disposables
                                    // rather than RxDisposables.
                                    iForumListRVView.disposables.add(d)
                                }
                            })
                        } else {
                            // General topics use the general like request; its callbacks mirror
                            // the special branch above.
                            topicRepository.praiseGeneralTopic(UserSession.getUserId().toLong(), tp.id, null, object : OnHttpResponseListenner2<PraiseTopicResInfo>() {
                                override fun onFailure(t: PraiseTopicResInfo?, throwable: Throwable) {
                                    ToastUtils.showRes(context, R.string.lt_list_click_zan_fail)
                                    //再设置可点击
                                    setupZanClick(context, zanLayout, zanNumTv, zanIcTv, tp)
                                }

                                override fun onSuccsess(t: PraiseTopicResInfo?) {
                                    tp.praise = TopicPublic.ALREADY_PRAISE
                                    if (t != null) {
                                        tp.upNum = t.upNum
                                    }
                                    ToastUtils.showRes(context, R.string.lt_list_click_zan_success)
                                    setupZanClick(context, zanLayout, zanNumTv, zanIcTv, tp)

                                    zanNumTv?.text = AppVersionHelper().formatCount(tp.upNum)
                                    zanNumTv?.setTextColor(mContext.resources?.getColor(R.color.bang_color5)?:R.color.bang_color8)
                                    zanIcTv?.setTextColor(mContext.resources?.getColor(R.color.bang_color5)?:R.color.bang_color8)
                                }

                                override fun onSubscribe(d: Disposable) {
                                    iForumListRVView.disposables.add(d)
                                }
                            })
                        }
                    }
                }
            }
        })
    }
}
