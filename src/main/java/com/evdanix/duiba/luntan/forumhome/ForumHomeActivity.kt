/*
 * Shows the forum home screen. On first creation the activity adds one ForumHomeFragment under a
 * fixed tag. After recreation it reuses the fragment that the fragment manager restored. The
 * activity closes when the fragment reports a back click.
 */
package com.evdanix.duiba.luntan.forumhome

import android.os.Bundle
import android.view.View
import com.evdanix.duiba.duiabang_core.baseui.BaseActivity
import com.evdanix.duiba.luntan.R
import com.evdanix.duiba.luntan.forumhome.view.ForumHomeFragment
import com.evdanix.duiba.luntan.forumhome.view.OnForumHomeFragmentClickBackListener

class ForumHomeActivity :BaseActivity(), OnForumHomeFragmentClickBackListener
{
	// The fragment's class name serves as the tag for both adding and finding the fragment, so a
	// restored copy is found and no second one is added.
	private val fragmentTag = ForumHomeFragment::class.java.name

	override fun getLayoutId(): Int
	{
		return R.layout.lt_activity_forum_home
	}

	override fun initData()
	{
	}

	override fun initView()
	{
	}

	override fun onCreate(bundle: Bundle?)
	{
		super.onCreate(bundle)
		// Only a restored instance can already hold the fragment
		val homeFragment: ForumHomeFragment? = if (bundle != null) supportFragmentManager.findFragmentByTag(fragmentTag) as ForumHomeFragment? else null
		if (null == homeFragment)
		{
			// Committing this way skips the saved-state check that a plain commit() performs.
			supportFragmentManager.beginTransaction().add(R.id.lt_forum_home_activity_root_view, ForumHomeFragment(), fragmentTag).commitAllowingStateLoss()
		}
	}
	
	override fun onBackClick()
	{
		// The fragment calls this through OnForumHomeFragmentClickBackListener, so its back button
		// closes the whole screen.
		finish()
	}
	
	override fun onDestroy()
	{
		super.onDestroy()
	}
	
	override fun click(view: View)
	{
	}
}
