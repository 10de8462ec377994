/*
 * Presenter for the single list of ForumQiuZhuFragment. After loads it shows LunTanLabelProvider's
 * default labels when the list adapter holds items, and otherwise passes null to clear them. Each
 * completion callback receives the page that was loaded.
 */
package com.evdanix.duiba.luntan.forumhome.precenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.evdanix.duiba.luntan.forumhome.view.ForumQiuZhuFragment
import com.evdanix.duiba.luntan.label.module.LunTanLabelProvider
import app.ui.base.LoadCallback

class ForumQiuZhuFragmentPrecenter(private val forumQiuZhuFragment: ForumQiuZhuFragment) : LoadCallback<List<MultiItemEntity>?>
{
	private val labelModule = LunTanLabelProvider()

	fun pullDownLoadMore(onComplete: ((List<MultiItemEntity>?) -> Unit)?)
	{
		// The count is null when there is no adapter. A null or zero count counts as having no
		// items.
		val count = forumQiuZhuFragment.listView()?.adapter?.itemCount
		// Here the labels follow the count from before the new page arrives, while pullRefresh and
		// startLoad check it after loading.
		updateLabels(count != null && count > 0)
		forumQiuZhuFragment.listView().pullDownLoadMore { data ->
			onComplete?.invoke(data)
			// This runs after onComplete, so a null or empty page calls enableRefresh once the
			// caller has handled it.
			if (data.isNullOrEmpty())
				forumQiuZhuFragment.enableRefresh()
		}
	}

	fun getFragment(): ForumQiuZhuFragment
	{
		return forumQiuZhuFragment
	}

	fun pullRefresh(onComplete: ((List<MultiItemEntity>?) -> Unit)?)
	{
		forumQiuZhuFragment.listView().pullDownLoadMore { data ->
			val count = forumQiuZhuFragment.listView()?.adapter?.itemCount
			// For example, an adapter count of 0 leads to showLabels(null).
			updateLabels(count != null && count > 0)
			onComplete?.invoke(data)
		}
	}

	// Labels are shown only while the list has items
	fun updateLabels(hasItems: Boolean)
	{
		if (hasItems)
		{
			val labels = labelModule.getDefaultLabels(forumQiuZhuFragment.context2)
			forumQiuZhuFragment.showLabels(labels)
		}
		else
		{
			forumQiuZhuFragment.showLabels(null)
		}
	}

	override fun startLoad(onComplete: ((List<MultiItemEntity>?) -> Unit)?)
	{
		forumQiuZhuFragment.listView().startLoad { data ->
			val count = forumQiuZhuFragment.listView()?.adapter?.itemCount
			updateLabels(count != null && count > 0)
			onComplete?.invoke(data)
		}
	}
}
