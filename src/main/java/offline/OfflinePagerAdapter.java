/*
 * Fragment pager adapter for the offline screen. It picks each page's fragment by matching the tab
 * title to one of two string resources, and it shows each title in a reusable TextView tab. The
 * page count is the length of the titles array.
 */
package offline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.offline.ui.CacheInProgressFragment;
import app.offline.ui.FinishedDownloadFragment;

import com.evdanix.tool_core.helper.ApplicationsHelper2;
import com.torvofen.app.R;
import com.shizhefei.view.indicator.IndicatorViewPager;

import utils.AppMarketUtils;

public class OfflinePagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private final String[] titles;

    public OfflinePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        // Pages are matched by their localized title text, so a title that matches neither string
        // returns a null fragment.
        if (titles[position].equals(AppMarketUtils.getString(R.string.offline_cache_finish))) {
            FinishedDownloadFragment finishedDownloadFragment   = new FinishedDownloadFragment();
            Bundle bundle = new Bundle();
            finishedDownloadFragment.setArguments(bundle);
            return finishedDownloadFragment;
        } else if (titles[position].equals(AppMarketUtils.getString(R.string.offline_cache_caching))) {
            return new CacheInProgressFragment();
        }
        return null;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        if (convertView == null) {
            // The tab layout is inflated only when no view is given to reuse, and its root must be
            // a TextView because of the cast that follows.
            convertView = LayoutInflater.from(ApplicationsHelper2.getContext()).inflate(R.layout.offline_view_tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        textView.setText(titles[position]);
        return convertView;
    }


    @Override
    public int getCount() {
        return titles.length;
    }
}
