/*
 * Runs one panel of a playback screen that holds a chapter outline list and a pull-to-refresh chat
 * list. onAttach takes the host activity and casts it to the load-more and save-sign listeners.
 * onCreateView inflates the views and wires the outline list. onActivityCreated registers this
 * fragment with the host and asks the presenter for chat data, read locally or over HTTP. The
 * presenter answers through chatDataOK or chatDataFaile. vodInitAdapter then shows a slice of that
 * data, and each pull-down puts up to ten earlier messages in front of it. The DGORXN mode, set
 * through dgOrxn, decides what the consult button shows and does.
 */
package com.evdanix.living_sdk.living;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evdanix.account.login.config.LoginConfig;
import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.adapter.ChapterListAdapter;
import com.evdanix.living_sdk.living.adapter.VodChatAdapter;
import com.evdanix.living_sdk.living.chat.vod.VodChatMessageItem;
import com.evdanix.living_sdk.living.ui.control.EventDuiaSDKMsg;
import com.evdanix.living_sdk.living.ui.living.chain.KitFilterChain;
import com.evdanix.living_sdk.living.ui.living.chain.PlayerResponse;
import com.evdanix.living_sdk.living.ui.share.ShareBiz;
import com.evdanix.living_sdk.living.ui.vod.chatbiz.GetDataTask;
import com.evdanix.living_sdk.living.ui.vod.chatbiz.VODFragmentContract;
import com.evdanix.living_sdk.living.ui.vod.chatbiz.VODFragmentPresenter;
import com.evdanix.living_sdk.living.util.FileUtils;
import com.evdanix.living_sdk.living.util.LivingShareUtils;
import com.evdanix.living_sdk.living.util.StringUtils;
import com.evdanix.living_sdk.living.util.TimeCount;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.xiaoneng.XiaoNeng;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @类描述：回放播放器 大纲目录fragment
 */

public class LivingOutLineFragment extends Fragment implements View.OnClickListener, VODFragmentContract.dagangOrxnListener, VODFragmentContract.view, TimeCount.onTimeListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Tag passed to Log.e when a pull-down prepends earlier chat messages.
     */
    public String TAG = "LivingOutLineFragment";
    private Context mContext;

    private static LivingOutLineFragment instance;
    /**
     * 当前页面的adapter
     */
    private ChapterListAdapter<ChapterInfo> adapter;
    /**
     * 当前显示课程的索引
     */
    private int selectedPosition = 0;
    /**
     * 课程标数据
     */
    private List<ChapterInfo> pageList;
    /**
     * Host activity, set in onAttach and cleared in onDetach. The outline and chat adapters,
     * toasts and sharing all use it, so they must be built after onAttach.
     */
    private Activity ctx;
    private ListView outline_listview;
    /**
     * 代刚或者在线咨询
     */
    private ImageView zixun_huang;

    View rootView;
    private RelativeLayout rl_chat, rl_dagang;
    public RelativeLayout xlistview_footer_content;
    public LinearLayout lin_parentlistview;
    public TextView li_renshu_txt;
    private TextView tv_dagang_close;
    public PullToRefreshListView pulllist_vodchat;
    public VodChatAdapter<VodChatMessageItem> vodChatAdapter;

    private ImageView iv_share;

    private VODFragmentPresenter vodFragmentPresenter;
    public List<VodChatMessageItem> listVCM;
    private List<VodChatMessageItem> listVCM_rf;
    TimeCount timeCount;//定时器

    /**
     * Index in listVCM of the first chat message shown in the list. -1 means nothing earlier is
     * left to prepend, and a pull-down then only runs GetDataTask.
     */
    private int currentIndexP = -1;//当前点击视频播放时间的list索引

    public View footer;

    private ImageView iv_vodChatEdit;

    ShareBiz shareBiz;

    /**
     * Cast from the host in onAttach, so the host must implement this interface or the cast throws
     * ClassCastException.
     */
    private VODFragmentContract.loadMoreClickListener loadMoreClickListener;

    private VODFragmentContract.saveSignListener saveSignListener;

    /**
     * Told (50, 1) when the panel in rl_dagang opens and (50, 0) when it closes.
     */
    private VODFragmentContract.OnPlayerLocationListener playerLocationListener;
    VODFragmentContract.DGItemClickListener dgItemClickListener;

    private RelativeLayout rl_title_dagang;

    /**
     * Holds getTime() of each message in listVCM, in the same order. chatDataOK rebuilds it.
     */
    public ArrayList arrayList_Chat = null;
    /**
     * Set true by a pull-down that restarts the timer, and false again when the timer finishes or
     * the fragment detaches.
     */
    public boolean controlOneByOne = false;//一段一段的加载

    /**
     * onClick and dgOrxn also accept 2 and treat it like 1.
     */
    public int DGORXN = 1;//0:代刚，1.咨询(livingsdk标准版),-1,不允许发言，-2隐身，-3禁言，-4,直播回放，-5,打点回放
    /**
     * Set through setSkuID. It goes into the share link and into the edit-icon check for values 4
     * and 202.
     */
    int skuid;

    /**
     * One fragment is kept in a static field and returned on every call, so fields such as DGORXN,
     * skuid and pageList carry over between uses. onDetach resets the chat data, the timer,
     * the views and the references to the host activity.
     */
    public static LivingOutLineFragment newInstance() {
        if (instance == null) {
            instance = new LivingOutLineFragment();
        }
        return instance;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The outline adapter holds this same list object, so notifyData changes it in place
        // instead of assigning a new list.
        pageList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = inflater.getContext();
        rootView = inflater.inflate(R.layout.living_fragment_class_outline, container, false);
        outline_listview = (ListView) rootView.findViewById(R.id.outline_listview);
        // Relies on ctx, which onAttach has already set by the time the view is created.
        adapter = new ChapterListAdapter<>(pageList, ctx);
        outline_listview.setAdapter(adapter);
        outline_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap passes that chapter's page timestamp to dgItemClickListener. Null entries
                // and an unset listener are ignored.
                if (pageList != null) {
                    if (pageList.get(position) != null) {
                        if (dgItemClickListener != null) {
                            dgItemClickListener.onDGItemCLick(pageList.get(position).getPageTimeStamp());
                        }
                    }
                }
            }
        });
        rl_chat = (RelativeLayout) rootView.findViewById(R.id.rl_chat);
        rl_dagang = (RelativeLayout) rootView.findViewById(R.id.rl_dagang);
        lin_parentlistview = (LinearLayout) rootView.findViewById(R.id.lin_parentlistview);
        pulllist_vodchat = (PullToRefreshListView) rootView.findViewById(R.id.pulllist_vodchat);
        li_renshu_txt = (TextView) rootView.findViewById(R.id.li_renshu_txt);
        tv_dagang_close = (TextView) rootView.findViewById(R.id.tv_dagang_close);
        zixun_huang = (ImageView) rootView.findViewById(R.id.zixun_huang);
        iv_share = (ImageView) rootView.findViewById(R.id.iv_share);
        rl_title_dagang = (RelativeLayout) rootView.findViewById(R.id.rl_title_dagang);
        iv_vodChatEdit = (ImageView) rootView.findViewById(R.id.iv_vodChatEdit);
        return rootView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KitFilterChain filterChain = new KitFilterChain();
        filterChain.doFilter(null, new PlayerResponse(), filterChain);
        EventBus.getDefault().post(new EventDuiaSDKMsg(11, "hidePeople"));
        // Listeners are set before any chat data is requested, so this instance is registered with
        // the host before the presenter replies.
        setListener();
        vodInitData();
    }

    private void setListener() {
        zixun_huang.setOnClickListener(this);
        tv_dagang_close.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_vodChatEdit.setOnClickListener(this);
        if (getActivity() != null) {
            // The host must be a LivingSDKBaseActivity. Registering here lets the activity push
            // the mode into dgOrxn.
            LivingSDKBaseActivity lap = (LivingSDKBaseActivity) getActivity();

            lap.setDagangOrxnListener(this);
        }

    }

    private void vodInitData() {

        // Built with 30000 and 1000 and tag 1. When it finishes, itsTimeToDo clears
        // controlOneByOne.
        timeCount = new TimeCount(30000, 1000);
        timeCount.setOnTimeFinish(this, 1);

        // The reused instance may still hold an old list, so it is emptied before new data
        // arrives.
        if (listVCM != null)
            listVCM.clear();
        else
            listVCM = new ArrayList<>();
        if (getActivity() != null) {
            vodFragmentPresenter = new VODFragmentPresenter(this, getActivity());
            // The "record_offline" action reads stored chat data. Any other action, or none,
            // requests page 0 over HTTP.
            if ("record_offline".equals(getActivity().getIntent().getStringExtra("action"))) {
                vodFragmentPresenter.getOffLineChatData();
            } else {
                vodFragmentPresenter.postHttpGetChatData(0);
            }
        }
    }

    /**
     * mDatas is the slice to show and currentIndexP is where that slice starts in listVCM.
     * listVCM_rf is a copy, so later prepends leave the caller's list unchanged.
     */
    public void vodInitAdapter(List<VodChatMessageItem> mDatas, VODFragmentContract.view.VodChatLoadTay vodChatLoadTay, int currentIndexP) {
        if (getActivity() != null) {
            this.currentIndexP = currentIndexP;
            listVCM_rf = new ArrayList<>();
            listVCM_rf.addAll(mDatas);

            // The first call builds the adapter, sets the pull-from-start refresh listener and
            // inflates the footer. Later calls only swap the adapter's data and redraw.
            if (vodChatAdapter == null) {
                vodChatAdapter = new VodChatAdapter<>(pulllist_vodchat, mDatas, ctx);
                //下拉累加数据
                pulllist_vodchat.setOnRefreshListener(this);
                pulllist_vodchat.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                footer = LayoutInflater.from(getActivity()).inflate(R.layout.xlistview_footer, null, false);
                xlistview_footer_content = (RelativeLayout) footer.findViewById(R.id.xlistview_footer_content);
                pulllist_vodchat.setAdapter(vodChatAdapter);
            } else {
                vodChatAdapter.mDatas = mDatas;
                vodChatAdapter.notifyDataSetChanged();
            }

            // With REFRESH the footer is removed and then added again, so it appears exactly once.
            // Every other load type removes it.
            if (vodChatLoadTay == VODFragmentContract.view.VodChatLoadTay.VOD_CHATLISTADAPTER_REFRESH) {
                ((ListView) pulllist_vodchat.getRefreshableView()).removeFooterView(footer);
                ((ListView) pulllist_vodchat.getRefreshableView()).addFooterView(footer);
            } else {
                ((ListView) pulllist_vodchat.getRefreshableView()).removeFooterView(footer);
            }

            // A footer tap asks the host to load more, then hides the footer until the next
            // REFRESH.
            xlistview_footer_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (loadMoreClickListener != null)
                        loadMoreClickListener.onLoadMoreClick();
                    ((ListView) pulllist_vodchat.getRefreshableView()).removeFooterView(footer);
                }
            });

            // Records how many messages the shown slice holds.
            oneByOneCurrentMax = mDatas.size();

        }

    }

    public int oneByOneCurrentMax;


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDetach() {
        // Drops the chat data, adapters, views and host references and cancels the countdown so
        // the reused instance loads fresh. pageList and DGORXN are kept.
        super.onDetach();
        // Clearing before dropping the reference also empties the list for any holder that shares
        // it.
        if (listVCM != null) {
            listVCM.clear();
            listVCM = null;
        }
        if (arrayList_Chat != null) {
            arrayList_Chat.clear();
            arrayList_Chat = null;
        }
        vodChatAdapter = null;

        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        controlOneByOne = false;

        ctx = null;
        mContext = null;
        loadMoreClickListener = null;
        saveSignListener = null;
        playerLocationListener = null;
        dgItemClickListener = null;
        adapter = null;
        rootView = null;
        outline_listview = null;
        rl_chat = null;
        rl_dagang = null;
        lin_parentlistview = null;
        li_renshu_txt = null;
        tv_dagang_close = null;
        pulllist_vodchat = null;
        zixun_huang = null;
        iv_share = null;
        rl_title_dagang = null;
        iv_vodChatEdit = null;
        footer = null;
        xlistview_footer_content = null;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so ctx is ready when the adapters are built.
        ctx = getActivity();

        loadMoreClickListener = (VODFragmentContract.loadMoreClickListener) ctx;
        saveSignListener = (VODFragmentContract.saveSignListener) ctx;

    }

    /**
     * 刷新数据
     *
     * @param l
     */
    public void notifyData(List<ChapterInfo> l) {
        // Copies l into the existing pageList, so l must not be null. The redraw is skipped if the
        // view does not exist yet.
        if (pageList != null) {
            pageList.clear();
            pageList.addAll(l);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the index, replaces the outline data and scrolls to lPitchItem. Before onCreateView
     * only the data is kept.
     */
    public void setSelectedPosition(int lPitchItem, List<ChapterInfo> list) {
        selectedPosition = lPitchItem;
        notifyData(list);
        if (outline_listview != null)
            outline_listview.setSelection(lPitchItem);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // GetDataTask runs on every pull-down. Earlier messages are prepended only when
        // currentIndexP is not -1 and the timer exists.
        new GetDataTask(refreshView).execute();
        if (currentIndexP != -1) {
            if (timeCount != null) {
                // Restarting the countdown keeps controlOneByOne true until it finishes again.
                timeCount.cancel();
                timeCount.start();
                controlOneByOne = true;

                if (listVCM != null && listVCM.size() != 0) {

                    // For example, with currentIndexP = 25 a pull prepends listVCM[15, 25) and the
                    // index becomes 15. The next pull adds [5, 15) and the index becomes 5. The
                    // pull after that adds [0, 5) and sets -1, so later pulls add nothing.
                    if (currentIndexP < 10) {
                        //下拉累加数据
                        if (listVCM_rf != null) {
                            Log.e(TAG, "LivingOutLineFragment>>>>>>>>listVCM_rf.size>" + listVCM_rf.size());
                            listVCM_rf.addAll(0, listVCM.subList(0, currentIndexP));
                            // Set to -1 before the call so vodInitAdapter stores -1 as the new
                            // start.
                            currentIndexP = -1;
                            vodInitAdapter(listVCM_rf, VODFragmentContract.view.VodChatLoadTay.VOD_CHATLISTADAPTER_REFRESH, currentIndexP);
                        }

                    } else {
                        //下拉累加数据
                        if (listVCM_rf != null) {
                            listVCM_rf.addAll(0, listVCM.subList(currentIndexP - 10, currentIndexP));
                            currentIndexP = currentIndexP - 10;
                            vodInitAdapter(listVCM_rf, VODFragmentContract.view.VodChatLoadTay.VOD_CHATLISTADAPTER_REFRESH, currentIndexP);
                        }

                    }
                }

            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public String getwebcastId() {
        // Read from a static field on RecordPlayActivity, not from this fragment's intent.
        return RecordPlayActivity.webcastId;
    }

    @Override
    public String getreLiveId() {
        // Online, the stored value is returned unchanged. Offline, and only if the value contains
        // "_finish", it returns the text between the end of the "duialiving/0/" marker and
        // "_finish". For example, marker + "123_finish.mp4" gives "123".
        String vod = RecordPlayActivity.vodMsg;
        if (getActivity() != null) {
            if (getActivity().getIntent() != null) {
                if ("record_offline".equals(getActivity().getIntent().getStringExtra("action"))) {
                    if (StringUtils.subStrNull(vod).contains("_finish")) {
                        int s = vod.indexOf("duialiving/0/");
                        vod = vod.substring(s + "duialiving/0/".length(), vod.indexOf("_finish"));
                    }

                }
            }
        }

        return vod;
    }

    @Override
    public void chatDataOK(Object chatData) {

        if (chatData != null) {
            // Replaces listVCM with the presenter's list through an unchecked cast.
            listVCM = (List<VodChatMessageItem>) chatData;
            if (listVCM != null && listVCM.size() != 0) {
                int size = listVCM.size();
                arrayList_Chat = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    arrayList_Chat.add(listVCM.get(i).getTime());
                }

                if (getActivity() != null) {
                    if (getActivity().getIntent() != null) {
                        if ("record_offline".equals(getActivity().getIntent().getStringExtra("action"))) {
                            // Offline, the messages are saved once as Gson JSON under the
                            // presenter's save path, in "0/chatcache/", named by getreLiveId(). A
                            // file that already exists is not overwritten.
                            String chartCache = new Gson().toJson(listVCM);
                            String savePath = vodFragmentPresenter.getSavePath() + "0/" + "chatcache/" + getreLiveId() + ".txt";
                            if (!FileUtils.isFileExists(savePath)) {
                                FileUtils.writeFileFromString(savePath, chartCache, false);
                            }
                        }
                    }
                }


            }
        }

    }

    @Override
    public void chatDataFaile(Object failData, int errorType) {
        // Only a failure with null data and error type 3 asks for page 0 again. Every other
        // failure is ignored.
        if (failData == null && errorType == 3) {
            vodFragmentPresenter.postHttpGetChatData(0);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Posts "gone" first. In mode 0 it shows rl_dagang and hides the chat. In modes 1 and 2 it
        // sends a broadcast with XiaoNeng.getAction(ctx), or calls LivingUtils.joinXiaoNeng when
        // that action contains the package name checked here.
        if (R.id.zixun_huang == id) {// 在线咨询
            EventBus.getDefault().post(new EventDuiaSDKMsg(11, "gone"));
            if (DGORXN == 0) {//代刚
                rl_dagang.setVisibility(View.VISIBLE);
                rl_chat.setVisibility(View.GONE);
                if (playerLocationListener != null)
                    playerLocationListener.playerChanged(50, 1);
            } else if (DGORXN == 1 || DGORXN == 2) {
                if (ctx != null) {
                    if (!XiaoNeng.getAction(ctx).contains("com.evdanix.duiaapp")) {
                        Intent intMyAction = new Intent(XiaoNeng.getAction(ctx));
                        ctx.sendBroadcast(intMyAction);
                    } else {
                        LivingUtils.joinXiaoNeng(ctx);
                    }

                }
            }
        } else if (R.id.iv_vodChatEdit == id) {


            if (getActivity() != null) {
                // A host that is not realVip with skuid not 4 and not 202 takes the consult path.
                // Otherwise a toast is shown, chosen by speedControlFlag, so the host must then be
                // a RecordPlayActivity.
                if (!((LivingSDKBaseActivity) getActivity()).realVip && !(skuid == 4 | skuid == 202)) {
                    if (!XiaoNeng.getAction(ctx).contains("com.evdanix.duiaapp")) {
                        Intent intMyAction = new Intent(XiaoNeng.getAction(ctx));
                        ctx.sendBroadcast(intMyAction);
                    } else {
                        LivingUtils.joinXiaoNeng(ctx);
                    }
                } else {

                    if (((RecordPlayActivity) getActivity()).speedControlFlag) {
                        LivingToast.showToast(ctx, "亲，回放不能发言", Toast.LENGTH_SHORT);
                    } else {
                        LivingToast.showToast(ctx, "亲，录播不能发言", Toast.LENGTH_SHORT);
                    }

                }

            }

        } else if (R.id.tv_dagang_close == id) {//关闭代刚
            // Reverses the mode-0 open: shows the chat, posts "visible" and reports (50, 0).
            rl_chat.setVisibility(View.VISIBLE);
            rl_dagang.setVisibility(View.GONE);

            EventBus.getDefault().post(new EventDuiaSDKMsg(11, "visible"));
            if (playerLocationListener != null)
                playerLocationListener.playerChanged(50, 0);
        } else if (R.id.iv_share == id) {//分享
            // If sharing is disabled in LoginConfig, a toast is shown instead. isFastDoubleClick
            // stops a second share from a quick repeat tap.
            if (!LoginConfig.getInstance().shareEnabled) {
                LivingToast.showToast(getActivity(), getActivity().getResources().getString(R.string.nosharecurrent), Toast.LENGTH_SHORT);
            } else if (!LivingUtils.isFastDoubleClick()) {
                if (getActivity() != null) {
                    String stringExtra = ((LivingSDKBaseActivity) getActivity()).stringExtra;
                    // A title longer than 9 characters is cut to 9 plus "...", so 12 characters
                    // become 9 + "...". A title for which subStrNull gives "" is left as it is.
                    stringExtra = "".equals(StringUtils.subStrNull(stringExtra)) ? stringExtra : (stringExtra.length() > 9 ? stringExtra.substring(0, 9) + "..." : stringExtra);

                    String skuName = ((LivingSDKBaseActivity) getActivity()).skuName;
                    // An empty sku name becomes "..." before it goes into the share text.
                    skuName = "".equals(StringUtils.subStrNull(skuName)) ? "..." : (skuName);
                    String shareContent = String.format(getString(R.string.living_share_content), skuName, stringExtra);
                    String shareTitleUrl = "http://www.vodshare.example/videoLive/public/govod/multiGovod?sku=" + skuid + "&isSkuIndex=1";
                    LivingShareUtils.showOnekeyshare(ctx, null, false,
                            shareContent, getString(R.string.share_picurl), shareTitleUrl);
                }

                // ShareBiz is created once per instance, and saveSignFromLOCF is called only at
                // that moment.
                if (shareBiz == null) {
                    shareBiz = new ShareBiz(ctx);
                    if (saveSignListener != null)
                        saveSignListener.saveSignFromLOCF();
                }
                if (getActivity() != null) {
                    if (getActivity().getIntent() != null) {
                        // The LIVEID extra defaults to -1. The share status is saved only for ids
                        // other than 0 and -1.
                        int orgLiveId = getActivity().getIntent().getIntExtra("LIVEID", -1);
                        if (orgLiveId != 0 && orgLiveId != -1) {
                            shareBiz.saveShareStatus(orgLiveId);
                        }

                    }
                }

            }
        }

    }

    @Override
    public void itsTimeToDo(int onTimeFinishTag) {
        // Called when the timer from vodInitData finishes, with tag 1.
        controlOneByOne = false;
    }

    @Override
    public void dgOrxn(int dgOrxn) {
        // The mode is stored even before the view exists, so onClick uses it. The icon itself is
        // updated only when dgOrxn is called again after onCreateView.
        DGORXN = dgOrxn;
        if (zixun_huang == null) {
            return;
        }
        if (DGORXN == 0) {//代刚
            // Mode 0 shows the icon only when dagangEnabled is set in LoginConfig.
            if (!LoginConfig.getInstance().dagangEnabled) {
                zixun_huang.setVisibility(View.GONE);
            } else {
                zixun_huang.setVisibility(View.VISIBLE);
                zixun_huang.setImageResource(R.drawable.duia_zb_dagang);
            }
        } else if (DGORXN == -1) {//不允许发言
            zixun_huang.setVisibility(View.GONE);
        } else if (DGORXN == 1) {//咨询
            zixun_huang.setVisibility(View.VISIBLE);
            zixun_huang.setImageResource(R.drawable.duia_zb_zixun1);
        } else if (DGORXN == -2) {//隐身
            zixun_huang.setVisibility(View.GONE);
        } else if (DGORXN == -3) {//禁言
            zixun_huang.setVisibility(View.GONE);
        } else if (DGORXN == -4) {//直播回放
            zixun_huang.setVisibility(View.GONE);
        } else if (DGORXN == 2) {
            zixun_huang.setVisibility(View.VISIBLE);
            zixun_huang.setImageResource(R.drawable.duia_zb_zixun1);
        } else if (DGORXN == -5) {
            zixun_huang.setVisibility(View.GONE);
        }

    }

    public void setSkuID(int skuid) {
        this.skuid = skuid;
    }


    public void setOnPlayerLocationListener(VODFragmentContract.OnPlayerLocationListener listener) {
        playerLocationListener = listener;
    }


    public void setOnDGItemClickListener(VODFragmentContract.DGItemClickListener dgItemClickListener) {
        this.dgItemClickListener = dgItemClickListener;
    }

}
