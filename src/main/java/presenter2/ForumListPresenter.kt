/*
 * Loads pages of forum topics for one list screen and pushes the results into the view that owns
 * this presenter. Both public entry points run one dispatcher, which reads the view's `useWhere`
 * mode to pick an API call. Paging arguments, filter ids and keywords also come from the view, and
 * the presenter never changes any of them. Every request's Disposable is handed to the view's
 * `disposables`, so the view controls cancellation. Each reply goes to one of two handlers, which
 * update the view (append, empty state, error state or toast) and then call the optional callback
 * with the raw list.
 */
package presenter2

import app.forum.topiclist.TopicListApi
import app.forum.topiclist.TopicListServiceImp
import app.ui.base.LoadCallback
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.base_core.global.config.ApkLevelHelper
import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2
import com.evdanix.duiba.base_core.kt.ext.getBaseModleNoInfo
import com.evdanix.duiba.base_core.kt.ext.getHttpApiFailureCause
import com.evdanix.duiba.base_core.kt.ext.HttpApiWrongState
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.http.TopicApi
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneral
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3
import com.evdanix.duiba.luntan.topiclist.entity.TopicSpecial
import com.evdanix.duiba.luntan.topiclist.view.ForumListRV
import com.evdanix.duiba.luntan.topiclist.view.TopicListView
import com.evdanix.duiba.luntan.topiclist.view.ITopicListView
import com.tencent.mars.xlog.Log
import io.reactivex.disposables.Disposable
import session.UserSession

/**
 * Implements `LoadCallback` for nullable lists of `MultiItemEntity`, so both `TopicGeneral` and
 * `TopicSpecial` results go through the same handlers. Kotlin's `List` is covariant, so the typed
 * API results can be passed in directly.
 */
class ForumListPresenter(iForumListRVView: ITopicListView) : LoadCallback<List<MultiItemEntity>?> {

    /**
     * All request parameters and all result handling go through this view. Before calling
     * `refresh` or `loadMore`, the caller must set fields such as `useWhere`, `pageIndex` and
     * `lastMinTopicId` on it.
     */
    val view: ITopicListView = iForumListRVView
    /**
     * Every call site uses `?.`, so if this were ever null, `startLoad` would send no request and
     * never call the callback.
     */
    private var api: TopicListApi? = TopicListServiceImp()

    /**
     * Does the same thing as `loadMore`. Any difference between a refresh and a next page comes
     * only from the paging state the view holds when this is called.
     */
    fun refresh(function: ((List<MultiItemEntity>?) -> Unit)?) {
        startLoad(function)
    }

    /**
     * 加载更多
     */
    fun loadMore(function: ((List<MultiItemEntity>?) -> Unit)?) {
        // The view must already have moved its page index or min-id cursor forward; otherwise the
        // same page is requested again.
        startLoad(function)
    }

    /**
     * Chooses one request by `view.useWhere`, and for the filtered home mode also by
     * `view.lunTanHomePageSearchType`. Every listener does three things: it adds its Disposable to
     * the view, it sends success to `handleSuccess`, and it sends failure to `handleFailure`. In
     * each case the same `function` callback is passed along. Page size is fixed at 10 wherever a
     * size is sent. Modes use one of three cursors: `pageIndex` counts pages, while
     * `lastMinTopicId` and `lastMinCollectId` are the smallest ids already loaded. A mode with no
     * branch here sends no request, so its callback is never called.
     */
    override fun startLoad(function: (((List<MultiItemEntity>?) -> Unit)?)) {
        // Each branch sends exactly one request. No branch awaits or chains another call.
        when (view.useWhere) {
            // Takes no paging or filter argument, so repeated calls ask for the same data.
            TopicListView.USE_WHERE_SPECIAL_SIMPLE -> {
                // The user id comes from `UserSession` and the group id from `SkuHelper` at the
                // moment of the call, not from the time this presenter was built.
                api?.getSpecialShareList(UserSession.getUserId().toLong(), SkuHelper.GROUP_ID.toLong(), object : OnHttpResponseListenner2<List<TopicSpecial>>(){
                    // Adding to the view's disposable container lets the view stop this request
                    // when it is torn down.
                    override fun onSubscribe(d: Disposable) {
                        view.disposables.add(d)
                    }

                    override fun onSuccsess(t: List<TopicSpecial>?) {
                        handleSuccess(t,function)
                    }

                    override fun onFailure(t: List<TopicSpecial>?, e: Throwable) {
                        handleFailure(t,e,function)
                    }
                })
            }
            // Pages by `pageIndex` and also sends an extra `maxAnswerId` argument, which is passed
            // after the listener.
            TopicListView.USE_WHERE_MAIN_PAGE_GENERAL -> {
                // Finds the last item currently in the view whose `dtType` is 1. Items of other
                // types are skipped even if they come later.
                val tp = view.datas.findLast { it.dtType == 1 }
                // Worked example: the view holds dtType-1 items with ids 50 and 42, followed by an
                // item of another type. If `hasMoreData()` is false, `maxAnswerId` is 42. If it is
                // true, `maxAnswerId` is 0. With no dtType-1 item at all, it is 0 either way.
                val maxAnswerId = if (view.hasMoreData()) {
                    0L
                } else {
                    tp?.id ?: 0L
                }
                // `view.pageIndex` is read when the request is made, so the log in `onFailure`
                // shows whatever value the view holds when the failure arrives.
                api?.getGroupHotTopics(UserSession.getUserId().toLong(), SkuHelper.GROUP_ID.toLong(), view.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicGeneral>>(){
                    override fun onSubscribe(d: Disposable) {
                        view.disposables.add(d)
                    }

                    override fun onSuccsess(t: List<TopicGeneral>?) {
                        handleSuccess(t,function)
                    }

                    override fun onFailure(t: List<TopicGeneral>?, e: Throwable) {
                        Log.e(tag, "getTopicListMainPageGeneral onFailure pageIndex = " + view.pageIndex + " ")
                        handleFailure(t, e, function)
                    }
                }, maxAnswerId)
            }
            // Builds `maxAnswerId` the same way as the main-page branch, but pages with the
            // `lastMinTopicId` and `lastInsertMinId` cursors instead of `pageIndex`.
            TopicListView.USE_WHERE_LUNTAN_HOME_MAIN -> {
                val tp = view.datas.findLast { it.dtType == 1 }
                val maxAnswerId = if (view.hasMoreData()) {
                    0L
                } else {
                    tp?.id ?: 0L
                }
                // Arguments, in order: user id, group id, min topic id cursor, size 10, a fixed 0,
                // the insert cursor, the listener, then `maxAnswerId`.
                api?.getGroupTopicList(UserSession.getUserId().toLong(),
                        SkuHelper.GROUP_ID.toLong(),
                        view.lastMinTopicId,
                        10,
                        0,
                        view.lastInsertMinId,
                        object : OnHttpResponseListenner2<List<TopicGeneral>>(){
                            override fun onFailure(t: List<TopicGeneral>?, e: Throwable) {
                                Log.e(tag, "getTopicListLunTanHomeMain onFailure lastMinTopicId = " + view.lastMinTopicId + " ")
                                handleFailure(t,e,function)
                            }

                            override fun onSubscribe(d: Disposable) {
                                view.disposables.add(d)
                            }

                            override fun onSuccsess(t: List<TopicGeneral>?) {
                                handleSuccess(t,function)
                            }
                        }, maxAnswerId)
            }
            // Filtered home list. The second key, `lunTanHomePageSearchType`, decides which search
            // call is made and which filter field of the view is sent.
            TopicListView.USE_WHERE_LUNTAN_HOME_FILTRATE -> {
                // Every branch except the new-bang one sends `TopicApi.GENERAL_TYPE` and pages by
                // `pageIndex` with size 10.
                when (view.lunTanHomePageSearchType) {
                   LabelLunTanHomeSearch.TYPE_LABEL -> {
                       // Label search sends `view.labelId` as the filter value.
                       api?.searchTopicsByLabel(UserSession.getUserId().toLong(), TopicApi.GENERAL_TYPE, SkuHelper.GROUP_ID.toLong(), view.labelId, view.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicGeneral>>(){
                           override fun onSubscribe(d: Disposable) {
                               view.disposables.add(d)
                           }

                           override fun onSuccsess(t: List<TopicGeneral>?) {
                               handleSuccess(t,function)
                           }

                           override fun onFailure(t: List<TopicGeneral>?, e: Throwable) {
                               Log.e(tag, "getTopicListLunTanHomeMainFiltrateLabel 首页 onFailure pageIndex = " + view.pageIndex + " , type = " + view.lunTanHomePageSearchType)
                               handleFailure(t,e,function)
                           }
                       })
                   }
                   // Example search sends `view.exampleId` as the filter value.
                   LabelLunTanHomeSearch.TYPE_EXAMPLE -> {
                       api?.searchTopics(UserSession.getUserId().toLong(), TopicApi.GENERAL_TYPE, SkuHelper.GROUP_ID.toLong(), view.exampleId, view.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicGeneral>>(){
                           override fun onSubscribe(d: Disposable) {
                               view.disposables.add(d)
                           }

                           override fun onSuccsess(t: List<TopicGeneral>?) {
                               handleSuccess(t,function)
                           }

                           override fun onFailure(t: List<TopicGeneral>?, e: Throwable) {
                               Log.e(tag, "getTopicListLunTanHomeMainFiltrateExample 首页 onFailure pageIndex = " + view.pageIndex + " , type = " + view.lunTanHomePageSearchType)
                               handleFailure(t,e,function)
                           }
                       })
                   }
                   // This type calls `searchTopicsBySpecialType` and passes `view.categoryId` as
                   // the filter value.
                   LabelLunTanHomeSearch.TYPE_CATEGORY -> {
                       api?.searchTopicsBySpecialType(UserSession.getUserId().toLong(), TopicApi.GENERAL_TYPE, SkuHelper.GROUP_ID.toLong(), view.categoryId, view.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicGeneral>>(){
                           override fun onSubscribe(d: Disposable) {
                               view.disposables.add(d)
                           }

                           override fun onSuccsess(t: List<TopicGeneral>?) {
                               handleSuccess(t,function)
                           }

                           override fun onFailure(t: List<TopicGeneral>?, e: Throwable) {
                               Log.e(tag, "getTopicListLunTanHomeMainFiltrateCategory 首页 onFailure pageIndex = " + view.pageIndex + " , type = " + view.lunTanHomePageSearchType)
                               handleFailure(t,e,function)
                           }
                       })
                   }
                   // This type calls `searchTopicsByCategory` and passes `view.specialType` as the
                   // filter value.
                   LabelLunTanHomeSearch.TYPE_SPECIAL -> {
                       api?.searchTopicsByCategory(UserSession.getUserId().toLong(), TopicApi.GENERAL_TYPE, SkuHelper.GROUP_ID.toLong(), view.specialType, view.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicGeneral>>(){
                           override fun onSubscribe(d: Disposable) {
                               view.disposables.add(d)
                           }

                           override fun onSuccsess(t: List<TopicGeneral>?) {
                               handleSuccess(t,function)
                           }

                           override fun onFailure(t: List<TopicGeneral>?, e: Throwable) {
                               Log.e(tag, "getTopicListLunTanHomeMainFiltrateSpecialTopic 首页 onFailure pageIndex = " + view.pageIndex + " , type = " + view.lunTanHomePageSearchType)
                               handleFailure(t,e,function)
                           }
                       })
                   }
                   // Keyword search sends `view.topicKeyword`. The help-keyword mode below uses
                   // the same call with `HELP_TYPE` instead.
                   LabelLunTanHomeSearch.TYPE_KEY_WORD -> {
                       api?.searchTopicsByKeyword(UserSession.getUserId().toLong(), TopicApi.GENERAL_TYPE, SkuHelper.GROUP_ID.toLong(), view.topicKeyword, view.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicGeneral>>(){
                           override fun onSubscribe(d: Disposable) {
                               view.disposables.add(d)
                           }

                           override fun onSuccsess(t: List<TopicGeneral>?) {
                               handleSuccess(t,function)
                           }

                           override fun onFailure(t: List<TopicGeneral>?, e: Throwable) {
                               Log.e(tag, "getTopicListLunTanHomeMainSearchKeyWord 首页 onFailure pageIndex = " + view.pageIndex + " , type = " + view.lunTanHomePageSearchType)
                               handleFailure(t,e,function)
                           }
                       })
                   }
                   // The only home search that sends no user id and no topic type, just the group
                   // id, the keyword, `pageIndex` and size 10.
                   LabelLunTanHomeSearch.TYPE_KEY_WORD_NEW_BANG -> {
                       api?.getRecommendTopics(SkuHelper.GROUP_ID.toLong(), view.topicKeyword, view.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicGeneral>>(){
                           override fun onSubscribe(d: Disposable) {
                               view.disposables.add(d)
                           }

                           override fun onSuccsess(t: List<TopicGeneral>?) {
                               handleSuccess(t,function)
                           }

                           override fun onFailure(t: List<TopicGeneral>?, e: Throwable) {
                               Log.e(tag, "getTopicListLunTanHomeMainSearchKeyWord 首页 onFailure pageIndex = " + view.pageIndex + " , type = " + view.lunTanHomePageSearchType)
                               handleFailure(t,e,function)
                           }
                       })
                   }
                    else -> {
                        // For an unknown search type, builds other than release throw right away.
                        // Release builds only log, send no request, and never call the callback.
                        if(ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE) {
                            throw IllegalArgumentException("lunTanHomePageSearchType = " + view.lunTanHomePageSearchType + " , 不在当前兼容范围内，若要兼容，@张三")
                        }else{
                            Log.e(tag, "lunTanHomePageSearchType = " + view.lunTanHomePageSearchType + " , 不在当前兼容范围内，若要兼容，@张三")
                        }
                    }
                }
            }
            // Question list paged by the `lastMinTopicId` cursor rather than by page number.
            TopicListView.USE_WHERE_QIUZHU -> {
                api?.getGroupQuestions(UserSession.getUserId().toLong(), SkuHelper.GROUP_ID.toLong(), view.lastMinTopicId, 10, object : OnHttpResponseListenner2<List<TopicGeneral>>(){
                    override fun onFailure(t: List<TopicGeneral>?, e: Throwable) {
                        Log.e(tag, "getTopicListQiuZhu onFailure lastMinTopicId = " + view.lastMinTopicId + " ")
                        handleFailure(t,e,function)
                    }

                    override fun onSubscribe(d: Disposable) {
                        view.disposables.add(d)
                    }

                    override fun onSuccsess(t: List<TopicGeneral>?) {
                        handleSuccess(t,function)
                    }
                })
            }
            // Same cursor paging as the plain question list, with `view.qiuZhuFixedNoFixType`
            // added as a filter.
            TopicListView.USE_WHERE_QIUZHU_FIXED_NO_FIX -> {
                api?.getGroupQuestionList(UserSession.getUserId().toLong(), SkuHelper.GROUP_ID.toLong(), view.lastMinTopicId, 10, view.qiuZhuFixedNoFixType, object : OnHttpResponseListenner2<List<TopicGeneral>>(){
                    override fun onFailure(t: List<TopicGeneral>?, e: Throwable) {
                        Log.e(tag, "getTopicListQiuZhuFixedNoFix onFailure lastMinTopicId = " + view.lastMinTopicId + " ")
                        handleFailure(t,e,function)
                    }

                    override fun onSubscribe(d: Disposable) {
                        view.disposables.add(d)
                    }

                    override fun onSuccsess(t: List<TopicGeneral>?) {
                        handleSuccess(t,function)
                    }
                })
            }
            // Keyword search with `TopicApi.HELP_TYPE`, paged by `pageIndex`.
            TopicListView.USE_WHERE_HELP_KEYWORD -> {
                api?.searchTopicsByKeyword(UserSession.getUserId().toLong(), TopicApi.HELP_TYPE, SkuHelper.GROUP_ID.toLong(), view.topicKeyword, view.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicGeneral>>(){
                    override fun onSubscribe(d: Disposable) {
                        view.disposables.add(d)
                    }

                    override fun onSuccsess(t: List<TopicGeneral>?) {
                        handleSuccess(t,function)
                    }

                    override fun onFailure(t: List<TopicGeneral>?, e: Throwable) {
                        Log.e(tag, "getTopicListLunTanHomeMainSearchKeyWord 求助 onFailure pageIndex = " + view.pageIndex)
                        handleFailure(t,e,function)
                    }
                })
            }
            // The three special branches differ only in the `useWhere` constant given to
            // `TopicSpecial.getTypeByUseWhere`, which maps the mode to the type argument. All
            // three page by `lastMinTopicId`.
            TopicListView.USE_WHERE_SPECIALA -> {
                api?.getGroupSpecialTopics(UserSession.getUserId().toLong(), SkuHelper.GROUP_ID.toLong(), TopicSpecial.getTypeByUseWhere(TopicListView.USE_WHERE_SPECIALA), view.lastMinTopicId, 10, object : OnHttpResponseListenner2<List<TopicSpecial>>(){
                    override fun onFailure(t: List<TopicSpecial>?, e: Throwable) {
                        Log.e(tag, "getTopicListSpecial onFailure lastMinTopicId = " + view.lastMinTopicId + " , useWhere = " + TopicListView.USE_WHERE_SPECIALA)
                        handleFailure(t,e,function)
                    }

                    override fun onSubscribe(d: Disposable) {
                        view.disposables.add(d)
                    }

                    override fun onSuccsess(t: List<TopicSpecial>?) {
                        handleSuccess(t,function)
                    }
                })
            }
            // Same request as the branch above, but the type comes from `USE_WHERE_SPECIALB`.
            TopicListView.USE_WHERE_SPECIALB -> {
                api?.getGroupSpecialTopics(UserSession.getUserId().toLong(), SkuHelper.GROUP_ID.toLong(), TopicSpecial.getTypeByUseWhere(TopicListView.USE_WHERE_SPECIALB), view.lastMinTopicId, 10, object : OnHttpResponseListenner2<List<TopicSpecial>>(){
                    override fun onFailure(t: List<TopicSpecial>?, e: Throwable) {
                        Log.e(tag, "getTopicListSpecial onFailure lastMinTopicId = " + view.lastMinTopicId + " , useWhere = " + TopicListView.USE_WHERE_SPECIALB)
                        handleFailure(t,e,function)
                    }

                    override fun onSubscribe(d: Disposable) {
                        view.disposables.add(d)
                    }

                    override fun onSuccsess(t: List<TopicSpecial>?) {
                        handleSuccess(t,function)
                    }
                })
            }
            // Same request as the branch above, but the type comes from `USE_WHERE_SPECIALC`.
            TopicListView.USE_WHERE_SPECIALC -> {
                api?.getGroupSpecialTopics(UserSession.getUserId().toLong(), SkuHelper.GROUP_ID.toLong(), TopicSpecial.getTypeByUseWhere(TopicListView.USE_WHERE_SPECIALC), view.lastMinTopicId, 10, object : OnHttpResponseListenner2<List<TopicSpecial>>(){
                    override fun onFailure(t: List<TopicSpecial>?, e: Throwable) {
                        Log.e(tag, "getTopicListSpecial onFailure lastMinTopicId = " + view.lastMinTopicId + " , useWhere = " + TopicListView.USE_WHERE_SPECIALC)
                        handleFailure(t,e,function)
                    }

                    override fun onSubscribe(d: Disposable) {
                        view.disposables.add(d)
                    }

                    override fun onSuccsess(t: List<TopicSpecial>?) {
                        handleSuccess(t,function)
                    }
                })
            }
            // Keyword search over special topics. It pages by `pageIndex` and sends
            // `view.dianTaiSearchTopicKeyWord`, not `topicKeyword`.
            TopicListView.USE_WHERE_DIANTAI -> {
                api?.searchSpecialTopics(UserSession.getUserId().toLong(), SkuHelper.GROUP_ID.toLong(), TopicSpecial.getTypeByUseWhere(TopicListView.USE_WHERE_DIANTAI), view.dianTaiSearchTopicKeyWord, view.pageIndex, 10, object : OnHttpResponseListenner2<List<TopicSpecial>>(){
                    override fun onFailure(t: List<TopicSpecial>?, e: Throwable) {
                        Log.e(tag, "getTopicListSpecial onFailure lastMinTopicId = " + view.lastMinTopicId + " , useWhere = " + TopicListView.USE_WHERE_SPECIALC)
                        handleFailure(t,e,function)
                    }

                    override fun onSubscribe(d: Disposable) {
                        view.disposables.add(d)
                    }

                    override fun onSuccsess(t: List<TopicSpecial>?) {
                        handleSuccess(t,function)
                    }
                })
            }
            // The first argument is the user whose collection is listed (`willSelectedUserId`),
            // and the second is the signed-in user. Paging uses `lastMinCollectId`, not
            // `lastMinTopicId`.
            TopicListView.USE_WHERE_USER_COLLECT_GENERAL -> {
                api?.getCollectedTopics(view.willSelectedUserId, UserSession.getUserId().toLong(), view.lastMinCollectId, 10, object : OnHttpResponseListenner2<List<TopicGeneral>>(){
                    override fun onFailure(t: List<TopicGeneral>?, e: Throwable) {
                        Log.e(tag, "getTopicListThisUserCellectGeneral onFailure lastMinTopicId = " + view.lastMinTopicId + " , willSelectedUserId = " + view.willSelectedUserId)
                        handleFailure(t,e,function)
                    }

                    override fun onSubscribe(d: Disposable) {
                        view.disposables.add(d)
                    }

                    override fun onSuccsess(t: List<TopicGeneral>?) {
                        handleSuccess(t,function)
                    }
                })
            }
            // Group list paged by `lastMinTopicId`, with no filter argument.
            TopicListView.USE_WHERE_SHAIZHENG -> {
                api?.getGroupCollectList(UserSession.getUserId().toLong(),
                        SkuHelper.GROUP_ID.toLong(),
                        view.lastMinTopicId,
                        10,
                        object : OnHttpResponseListenner2<List<TopicGeneral>>(){
                            override fun onFailure(t: List<TopicGeneral>?, e: Throwable) {
                                Log.e(tag, "getTopicListShaiZheng onFailure lastMinTopicId = " + view.lastMinTopicId + " ")
                                handleFailure(t,e,function)
                            }

                            override fun onSubscribe(d: Disposable) {
                                view.disposables.add(d)
                            }

                            override fun onSuccsess(t: List<TopicGeneral>?) {
                                handleSuccess(t,function)
                            }
                        })
            }
            // Sends no paging or size argument, so every call returns the same fixed set. The
            // failure path here writes no log.
            TopicListView.USE_WHERE_TOP3 -> {
                api?.listTop3Topics(UserSession.getUserId().toLong(), SkuHelper.GROUP_ID.toLong(), object : OnHttpResponseListenner2<List<TopicGeneralTop3>>(){
                    override fun onFailure(t: List<TopicGeneralTop3>?, e: Throwable) {
                        handleFailure(t,e,function)
                    }

                    override fun onSubscribe(d: Disposable) {
                        view.disposables.add(d)
                    }

                    override fun onSuccsess(t: List<TopicGeneralTop3>?) {
                        handleSuccess(t,function)
                    }
                })
            }
            // Sends no group id, only the signed-in user, the `lastMinTopicId` cursor and size 10.
            TopicListView.USE_WHERE_USERSPECIAL -> {
                api?.getJoinedSpecialTopics(UserSession.getUserId().toLong(), view.lastMinTopicId, 10, object : OnHttpResponseListenner2<List<TopicSpecial>>(){
                    override fun onFailure(t: List<TopicSpecial>?, e: Throwable) {
                        Log.e(tag, "getTopicListThisUserCellectSpecial onFailure lastMinTopicId = " + view.lastMinTopicId + " , userId = " + UserSession.getUserId().toLong())
                        handleFailure(t,e,function)
                    }

                    override fun onSubscribe(d: Disposable) {
                        view.disposables.add(d)
                    }

                    override fun onSuccsess(t: List<TopicSpecial>?) {
                        handleSuccess(t,function)
                    }
                })
            }
            // The three collected-special branches share one call. They differ only in the mode
            // given to `getTypeByUseWhere`, and each pages by `lastMinCollectId` for
            // `willSelectedUserId`.
            TopicListView.USE_WHER_USER_COLLECT_SPECIALB -> {
                api?.getCollectedSpecialTopics(view.willSelectedUserId, UserSession.getUserId().toLong(), TopicSpecial.getTypeByUseWhere(TopicListView.USE_WHER_USER_COLLECT_SPECIALB), view.lastMinCollectId, 10, object : OnHttpResponseListenner2<List<TopicSpecial>>(){
                    override fun onFailure(t: List<TopicSpecial>?, e: Throwable) {
                        Log.e(tag, "getTopicListThisUserCellectSpecial onFailure lastMinTopicId = " + view.lastMinTopicId + " , useWhere = " + TopicListView.USE_WHER_USER_COLLECT_SPECIALB)
                        handleFailure(t,e,function)
                    }

                    override fun onSubscribe(d: Disposable) {
                        view.disposables.add(d)
                    }

                    override fun onSuccsess(t: List<TopicSpecial>?) {
                        handleSuccess(t,function)
                    }
                })
            }
            // Same call as the branch above, with the type taken from
            // `USE_WHER_USER_COLLECT_SPECIALD`.
            TopicListView.USE_WHER_USER_COLLECT_SPECIALD -> {
                api?.getCollectedSpecialTopics(view.willSelectedUserId, UserSession.getUserId().toLong(), TopicSpecial.getTypeByUseWhere(TopicListView.USE_WHER_USER_COLLECT_SPECIALD), view.lastMinCollectId, 10, object : OnHttpResponseListenner2<List<TopicSpecial>>(){
                    override fun onFailure(t: List<TopicSpecial>?, e: Throwable) {
                        Log.e(tag, "getTopicListThisUserCellectSpecial onFailure lastMinTopicId = " + view.lastMinTopicId + " , useWhere = " + TopicListView.USE_WHER_USER_COLLECT_SPECIALD)
                        handleFailure(t,e,function)
                    }

                    override fun onSubscribe(d: Disposable) {
                        view.disposables.add(d)
                    }

                    override fun onSuccsess(t: List<TopicSpecial>?) {
                        handleSuccess(t,function)
                    }
                })
            }
            // Same call as the branch above, with the type taken from
            // `USE_WHER_USER_COLLECT_SPECIALC`.
            TopicListView.USE_WHER_USER_COLLECT_SPECIALC -> {
                api?.getCollectedSpecialTopics(view.willSelectedUserId, UserSession.getUserId().toLong(), TopicSpecial.getTypeByUseWhere(TopicListView.USE_WHER_USER_COLLECT_SPECIALC), view.lastMinCollectId, 10, object : OnHttpResponseListenner2<List<TopicSpecial>>(){
                    override fun onFailure(t: List<TopicSpecial>?, e: Throwable) {
                        Log.e(tag, "getTopicListThisUserCellectSpecial onFailure lastMinTopicId = " + view.lastMinTopicId + " , useWhere = " + TopicListView.USE_WHER_USER_COLLECT_SPECIALC)
                        handleFailure(t,e,function)
                    }

                    override fun onSubscribe(d: Disposable) {
                        view.disposables.add(d)
                    }

                    override fun onSuccsess(t: List<TopicSpecial>?) {
                        handleSuccess(t,function)
                    }
                })
            }
            else -> {
                // For a `useWhere` with no branch, builds other than release fail fast with an
                // exception. Release builds only log, and the caller's callback never runs.
                if(ApkLevelHelper.APK_LEVEL != ApkLevelHelper.APK_LEVEL_RELEASE){
                    throw IllegalArgumentException("userWhere = " + view.useWhere + " , 不在当前兼容范围内，若要兼容，@张三")
                }else{
                    Log.e(tag, "userWhere = " + view.useWhere + " , 不在当前兼容范围内，若要兼容，@张三")
                }
            }
        }
    }


    /**
     * 网络请求成功
     */
    private fun handleSuccess(targetAny: List<MultiItemEntity>?,function: ((List<MultiItemEntity>?) -> Unit)?){
        // When the result is null, an empty list is appended with the success flag. The `let`
        // block below is then skipped, so a null result never triggers `onEmptyData` or the
        // no-more-data toast.
        if (targetAny == null) {
            // The element type `TopicSpecial` has no effect on an empty list. It only has to
            // satisfy the `List<MultiItemEntity>` parameter.
            view.appendTopics(ArrayList<TopicSpecial>(), true)
        }
        // A non-null list is always appended with `true`, including when it is empty, before the
        // empty checks run.
        targetAny?.let {
            view.appendTopics(it, true)
            // An empty page is handled differently by position. On the first page the view shows
            // its empty state. On any later page it shows a toast.
            if (it.isEmpty()) {
                // Worked example: if `pageIndex` equals `FIRST_PAGE_INDEX` and the server returns
                // `[]`, the view gets `appendTopics([], true)` and then `onEmptyData`. With the
                // same reply on a later page, it gets `appendTopics([], true)` and then the
                // no-more-data toast.
                if (view.pageIndex == ForumListRV.FIRST_PAGE_INDEX) {
                    view.onEmptyData(Throwable("datas is null"))
                } else {
                    val tip = view.context.getString(R.string.duia_base_no_more_data)
                    view.showToast(tip)
                }
            }
        }
        // Runs last on every success path, so the caller sees a state the view has already
        // updated. It gets exactly the list received, or null.
        function?.invoke(targetAny)
    }

    /**
     * 网络请求错误
     */
    private fun handleFailure(targetAny: List<MultiItemEntity>?,extAny: Throwable?,function: ((List<MultiItemEntity>?) -> Unit)?){
        // Some failures come with a non-empty list. That data is appended with `false`, and no
        // error is shown. Only a null or empty list leads to the cause lookup below.
        if (targetAny == null || targetAny.isEmpty()) {
            // `getHttpApiFailureCause` turns the Throwable into one of the four causes handled
            // here. For each cause, the first page gets a full view state and later pages get only
            // a toast. A cause with no matching branch leaves the view untouched, though the
            // callback still runs.
            when (getHttpApiFailureCause(extAny)) {
                // A no-info cause is treated like an empty result. On the first page, the
                // Throwable itself is passed to `onEmptyData`.
                HttpApiWrongState.FAILURE_CAUSE_NO_INFO -> {
                    if (view.pageIndex == ForumListRV.FIRST_PAGE_INDEX) {
                        view.onEmptyData(extAny)
                    } else {
                        val tip = view.context.getString(R.string.duia_base_no_more_data)
                        view.showToast(tip)
                    }
                }
                // On the first page, `refreshList` is called before `onNetError`, so the list is
                // redrawn first and then the network error is shown.
                HttpApiWrongState.FAILURE_CAUSE_NO_NET -> {
                    if (view.pageIndex == ForumListRV.FIRST_PAGE_INDEX) {
                        view.refreshList()
                        view.onNetError(extAny)
                    } else {
                        val tip = view.context.getString(R.string.net_error_tip)
                        view.showToast(tip)
                    }
                }
                // On the first page the error is handed to `onLoadError`. Later pages show a toast
                // whose text comes from the error itself when it has one.
                HttpApiWrongState.FAILURE_CAUSE_WRONGSTATE -> {
                    if (view.pageIndex == ForumListRV.FIRST_PAGE_INDEX) {
                        view.onLoadError(extAny)
                    } else {
                        // Uses the `stateInfo` carried inside the failure when it is not null, and
                        // otherwise falls back to a generic server-error string.
                        val tip: String = getBaseModleNoInfo(extAny).stateInfo ?: view.context.getString(R.string.mobile_wrong_server_exception)
                        view.showToast(tip)
                    }
                }
                // Any other failure on the first page goes to `onServerError`. Later pages show a
                // toast with the generic server-error string.
                HttpApiWrongState.FAILURE_CAUSE_OHTHER -> {
                    if (view.pageIndex == ForumListRV.FIRST_PAGE_INDEX) {
                        view.onServerError(extAny)
                    } else {
                        val tip: String = view.context.getString(R.string.mobile_wrong_server_exception)
                        view.showToast(tip)
                    }
                }
            }
        } else {
            // The `false` flag separates this append from the success path, which always passes
            // `true`.
            view.appendTopics(targetAny, false)
        }
        // As on success, the callback runs after the view has been updated. It gets the same list
        // that came with the failure, which may be null.
        function?.invoke(targetAny)
    }


    /**
     * Holds the log tag used in every failure log above.
     */
    companion object {
        /**
         * Because `javaClass` is evaluated inside the companion object, this is the companion's
         * simple class name, not the presenter's.
         */
        val tag: String = javaClass.simpleName
    }



}
