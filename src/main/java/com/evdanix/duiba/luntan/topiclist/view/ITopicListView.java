/*
 * Declares what a presenter reads from the list and what it calls back. The reads are filters
 * (label, category, keyword, search type) and paging marks (last minimum topic and collect ids,
 * page index, has-more). The callbacks are appendTopics with a has-more flag, three load methods
 * that hand new items to a callback, and four error hooks. The use-where constants let callers
 * name a scene through this interface.
 */
package com.evdanix.duiba.luntan.topiclist.view;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.evdanix.duiba.luntan.topiclist.entity.TopicPublic;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The topic list control (ForumListRV) as ForumListPresenter sees it: paging state, the scene it
 * is used in (useWhere, codes in TopicListView) and the ways results and errors reach it.
 */
public interface ITopicListView {

    /** "keep the current scene" in the setCallbackWith... setters, and the XML default */
    int defaultUseWhere = TopicListView.USE_WHERE_DEFAULT;
    /**
     * Each constant here takes its value from the matching TopicListView code, so both names
     * always give the same number.
     */
    int topicDetailInUseWhere = TopicListView.USE_WHERE_TOPIC_DETAIL;
    int topicListDefaultUseWhere = TopicListView.USE_WHERE_LUNTAN_HOME_MAIN;
    int topicListQEditUseWhere = TopicListView.USE_WHERE_QIUZHU;
    int dianTaiHomePageUseWhere = TopicListView.USE_WHERE_SPECIALA;
    int huoDongUseWhere = TopicListView.USE_WHERE_SPECIALB;
    int dividerUseWhere = TopicListView.USE_WHERE_DIVIDER;

    Context getContext();

    Context getContext2();

    List<TopicPublic> getDatas();

    long getLabelId();

    long getCategoryId();

    int getUseWhere();

    long getSpecialType();

    long getLastMinTopicId();

    long getLastMinCollectId();

    long getWillSelectedUserId();

    long getLunTanHomePageSearchType();

    long getExampleId();

    String getTopicKeyword();

    String getDianTaiSearchTopicKeyWord();

    long getLastInsertMinId();

    CompositeDisposable getDisposables();

    int getQiuZhuFixedNoFixType();

    int getPageIndex();

    boolean hasMoreData();

    void refreshList();

    /**
     * topics may be any MultiItemEntity, not only TopicPublic; hasMore tells the list whether
     * another page can be asked for.
     */
    void appendTopics(List<? extends MultiItemEntity> topics, boolean hasMore);

    void pullUpLoadMore(Function1<List<MultiItemEntity>, Unit> function);

    void pullDownLoadMore(Function1<List<MultiItemEntity>, Unit> function);

    void reloadData(Function1<List<MultiItemEntity>, Unit> function);

    boolean isUseWhereEventEnabled();

    void onNetError(Throwable throwable);

    void onLoadError(Throwable throwable);

    void onEmptyData(Throwable throwable);

    void onServerError(Throwable throwable);

    void showToast(String msg);
}
