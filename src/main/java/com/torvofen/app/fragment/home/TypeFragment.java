/*
 * Shows the course category web page in a WebView and turns taps on category links into native
 * course-list screens. bindListeners hides the WebView, starts loadCategoryPage and installs a
 * WebViewClient that drives the UI: a page start shows the inline progress layout, and a page
 * finish reveals the WebView and hides the progress. Tapped links carrying directionId are split
 * by parseQuery into a flat key/value list and passed to startCourseList, while tapping the
 * no-network layout retries the load.
 */
package com.torvofen.app.fragment.home;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torvofen.app.R;
import com.torvofen.app.activity.CourseListActivity;
import com.torvofen.app.base.BaseFragment;
import com.torvofen.app.http.ApiConfig;
import com.torvofen.app.util.LogUtils;
import com.torvofen.app.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class TypeFragment extends BaseFragment
{
	WebView webView;
	RelativeLayout noNetLayout;
	LinearLayout progressLayout;

	// 记录页面是否已开始加载
	boolean pageLoaded = false;

	@Override
	protected void initViews()
	{

	}

	@Override
	protected void initData()
	{

	}

	@Override
	protected void loadData()
	{

	}

	@Override
	public void showLoadingDialog(String msg, boolean canBack)
	{
		// Progress is shown inline instead of in a dialog; msg and canBack are not used, and the
		// null check covers calls made after the views have been cleared.
		if (progressLayout != null)
			progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismissLoadingDialog()
	{
		if (progressLayout != null)
			progressLayout.setVisibility(View.GONE);
	}

	@Override
	protected void bindListeners()
	{
		webView.setVisibility(View.GONE);
		loadCategoryPage();
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				LogUtils.info("TypeFragment", "点击了" + url);
				boolean consumedLink = true;
				// Such links are consumed (true is returned) even when startCourseList finds no
				// usable ids, so the WebView never navigates to them.
				if (url.contains("directionId"))
				{
					// With no '?' indexOf gives -1, so the whole URL is parsed.
					String query = url.substring(url.indexOf("?") + 1);

					startCourseList(parseQuery(query));
				} else
				{
					consumedLink = super.shouldOverrideUrlLoading(view, url);
				}
				return consumedLink;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				showLoadingDialog(null, false);
				pageLoaded = true;
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				if (webView != null)
					webView.setVisibility(View.VISIBLE);
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * 启动课程列表
	 */
	private void startCourseList(List<String> query)
	{
		// Example: 'directionId=3&positionId=7' arrives as [directionId, 3, positionId, 7]; the
		// size 4 is even, so positionIntent(activity, 7, 3) starts. positionId wins when both it
		// and industryId appear, an odd count (a pair without '=') skips everything, and the
		// values must be decimal integers because Integer.parseInt throws otherwise.
		if (query.contains("directionId") && query.size() % 2 == 0)
		{

			if (query.contains("positionId"))
			{ // 获取岗位参数
				String directionId = query.get(query.indexOf("directionId") + 1);
				String positionId = query.get(query.indexOf("positionId") + 1);
				startActivity(CourseListActivity
						.positionIntent(activity, Integer.parseInt(positionId), Integer.parseInt(directionId)));
			} else if (query.contains("industryId"))
			{
				String directionId = query.get(query.indexOf("directionId") + 1);
				String industryId = query.get(query.indexOf("industryId") + 1);
				startActivity(CourseListActivity
						.industryIntent(activity, Integer.parseInt(industryId), Integer.parseInt(directionId)));
			}

		}
	}

	/**
	 * 属性切分
	 */
	private List<String> parseQuery(String queryUrl)
	{
		String[] querys = queryUrl.split("&");
		List<String> querylist = new ArrayList<String>();
		for (int i = 0; i < querys.length; i++)
		{
			// A pair with no '=' adds one element and a value containing '=' adds several, which
			// breaks the even key/value pairing that startCourseList relies on.
			String[] strs = querys[i].split("=");
			for (int j = 0; j < strs.length; j++)
			{
				querylist.add(strs[j]);
			}
		}
		return querylist;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// 当第一次进入而页面并未加载
		if (!pageLoaded && isVisibleToUser)
		{
		}
	}

	/**
	 * 无网络点击监听
	 */
	void onNoNetClick(View v)
	{
		switch (v.getId())
		{
			case R.id.type_rl_nonet:
				loadCategoryPage();
				break;

			default:
				break;
		}
	}

	/**
	 * 加载分类页面
	 */
	private void loadCategoryPage()
	{
		// When offline the progress layout is hidden too, so only the retry layout remains.
		if (NetworkUtils.isNetworkAvailable(activity))
		{
			noNetLayout.setVisibility(View.GONE);
			LogUtils.debug("typefragment", ApiConfig.getBaseUrl() + "course_category.html");
			webView.loadUrl(ApiConfig.getBaseUrl() + "course_category.html");
		} else
		{
			progressLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (webView != null)
		{
			// The WebView is taken out of its parent and pointed at about:blank before destroy(),
			// so it holds no content when released.
			webView.removeAllViews();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.loadUrl("about:blank");
			webView.destroy();
			webView = null;
		}
	}
}
