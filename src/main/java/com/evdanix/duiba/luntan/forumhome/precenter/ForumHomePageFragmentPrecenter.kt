/*
 * Drives loading for the forum home page fragment. On start or refresh it requests the filter
 * labels and, separately, loads the top-three list and then the main list. The caller's completion
 * runs only after the main list reports back. Posters load separately through loadPosters.
 * Load-more pages only the main list. Every view is reached through the fragment passed to the
 * constructor.
 */
package com.evdanix.duiba.luntan.forumhome.precenter

import com.evdanix.duiba.base_core.global.config.SkuHelper
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner
import com.evdanix.duiba.luntan.forumhome.view.ForumHomePageFragment
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch
import com.evdanix.duiba.luntan.label.module.ForumHomePageFiltrateLabelmodule
import com.evdanix.posters.model.PosterBean
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import app.ui.base.ActionCallback

class ForumHomePageFragmentPrecenter(private val forumHomePageFragment: ForumHomePageFragment, ) : ActionCallback
{
	private val labelModule = ForumHomePageFiltrateLabelmodule()
	
	override fun startLoad(onComplete: (() -> Unit)?)
	{
		// The label request runs alongside the list loads, and onComplete does not wait for it.
		labelModule.getFiltrateLabelList(forumHomePageFragment, SkuHelper.GROUP_ID.toLong(), object : OnHttpResponseListenner<List<LabelLunTanHomeSearch>>
		{
			// On failure the fragment still gets showLabels with whatever list the listener
			// passes, which may be null, just as on success.
			override fun onFailure(t: List<LabelLunTanHomeSearch>?, e: Throwable)
			{
				forumHomePageFragment.showLabels(t)
			}
			
			override fun onSuccsess(t: List<LabelLunTanHomeSearch>?)
			{
				forumHomePageFragment.showLabels(t)
			}
		})
		// The top list loads first, then the main list
		forumHomePageFragment.getTop3ForumListRV().startLoad { data ->
			forumHomePageFragment.getForumListRV().startLoad {
				data ->
				onComplete?.invoke()
			}
		}
	}
	
	fun loadPosters()
	{
		labelModule.getLunTanAd(forumHomePageFragment, object : Observer<List<PosterBean>>{
			// Only onNext renders anything, so an error or an empty stream leaves the posters as
			// they were.
			override fun onNext(t: List<PosterBean>)
			{
				forumHomePageFragment.showPosters(t)
			}
			
			override fun onComplete()
			{
			}
			
			override fun onError(e: Throwable)
			{
			}
			
			override fun onSubscribe(d: Disposable)
			{
			}
		})
	}
	
	fun getFragment(): ForumHomePageFragment
	{
		return forumHomePageFragment
	}
	
	fun pullDownLoadMore(onComplete: (() -> Unit)?)
	{
		forumHomePageFragment.getForumListRV().pullDownLoadMore { data ->
			if(data.isNullOrEmpty())
				 forumHomePageFragment.enableLoadMore()
			onComplete?.invoke()
		}
	}
	
	fun pullRefresh(onComplete: (() -> Unit)?)
	{
		// Refresh repeats the label request from startLoad, but it drives both lists through
		// pullDownLoadMore instead of startLoad.
		labelModule.getFiltrateLabelList(forumHomePageFragment, SkuHelper.GROUP_ID.toLong(), object : OnHttpResponseListenner<List<LabelLunTanHomeSearch>>
		{
			override fun onFailure(t: List<LabelLunTanHomeSearch>?, e: Throwable)
			{
				forumHomePageFragment.showLabels(t)
			}
			
			override fun onSuccsess(t: List<LabelLunTanHomeSearch>?)
			{
				forumHomePageFragment.showLabels(t)
			}
		})
		// The order is the same as in startLoad: the top list first, then the main list, then
		// onComplete.
		forumHomePageFragment.getTop3ForumListRV().pullDownLoadMore { data ->
			forumHomePageFragment.getForumListRV().pullDownLoadMore {
				data ->
				onComplete?.invoke()
			}
		}
	}
}
