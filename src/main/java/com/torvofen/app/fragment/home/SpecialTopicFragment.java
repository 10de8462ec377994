/*
 * Fragment whose setup, listener and load hooks are all empty, so it shows only its layout.
 */
package com.torvofen.app.fragment.home;

import com.torvofen.app.base.BaseFragment;

public class SpecialTopicFragment extends BaseFragment
{

	@Override
	protected void initViews()
	{

	}

	@Override
	protected void initData()
	{

	}

	@Override
	protected void bindListeners()
	{

	}

	@Override
	protected void loadData()
	{

	}

}
