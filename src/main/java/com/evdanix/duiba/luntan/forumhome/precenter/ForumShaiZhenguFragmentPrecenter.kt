/*
 * Presenter for ForumShaiZhengFragment. It passes start and refresh to the fragment's forum list
 * and calls onComplete once the list reports back, ignoring the loaded data.
 */
package com.evdanix.duiba.luntan.forumhome.precenter

import com.evdanix.duiba.luntan.forumhome.view.ForumShaiZhengFragment
import app.ui.base.ActionCallback

class ForumShaiZhenguFragmentPrecenter(private val forumQiuZhuFragment: ForumShaiZhengFragment) :ActionCallback
{
	
	override fun startLoad(onComplete: (() -> Unit)?)
	{
		forumQiuZhuFragment.getForumListRV().startLoad { data ->
			onComplete?.invoke()
		}
	}
	

	fun pullRefresh(onComplete: (() -> Unit)?)
	{
		// As in the other presenters, refresh goes through pullDownLoadMore.
		forumQiuZhuFragment.getForumListRV().pullDownLoadMore { data ->
			onComplete?.invoke()
		}
	}
}
