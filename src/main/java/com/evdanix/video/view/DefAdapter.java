/*
 * Feeds a list of VideoUrlBean entries into an AdapterView as rows of definition labels. The row
 * at index checked gets its own text color and a visible background layout. getView inflates or
 * reuses a row through a DeViewHolder tag and sets both the color and the background visibility on
 * every call, so recycled rows carry no state over. setChecked stores a new index without
 * notifying, so the list repaints only when the caller triggers it.
 */
package com.evdanix.video.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.video.R;
import com.evdanix.video.bean.VideoUrlBean;

import java.util.List;

public class DefAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater mInflater;
	private List<VideoUrlBean> videoUrlBeanList;
	private int checked;

	public DefAdapter( Context context,
			List<VideoUrlBean> videoUrlBeanList, int checked) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.videoUrlBeanList = videoUrlBeanList;
		this.checked = checked;
	}

	/**
	 * Codes 1 to 4 each pick a label; any other code falls back to the code-2 label set at the
	 * start.
	 */
	private String getDefinition(VideoUrlBean videoUrlBean){
		String def="高清";
		switch (videoUrlBean.getVideoDefinition()){
			case 1:
				def="标清";
				break;
			case 2:
				def="高清";
				break;
			case 3:
				def="超清";
				break;
			case 4:
				def="原画";
				break;
		}
		return def;
	}

	@Override
	public int getCount() {
		return videoUrlBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return videoUrlBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they do not stay the same across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.video_item_def,
					parent, false);
			holder = new DeViewHolder();
			holder.tv_def = (TextView) convertView.findViewById(R.id.tv_def);
			holder.rl_bg_def = (RelativeLayout) convertView.findViewById(R.id.rl_bg_def);
			convertView.setTag(holder);
		} else {
			holder = (DeViewHolder) convertView.getTag();
			holder.tv_def = (TextView) convertView.findViewById(R.id.tv_def);
			holder.rl_bg_def=(RelativeLayout) convertView.findViewById(R.id.rl_bg_def);
		}
		holder.tv_def.setText(getDefinition(videoUrlBeanList.get(position)));
		if (position==checked){
			holder.tv_def.setTextColor(context.getResources().getColor(R.color.video_main));
		}
		else {
			holder.tv_def.setTextColor(context.getResources().getColor(R.color.white));
		}
		// Uses the same test as the color choice above, so the background shows on exactly the row
		// whose text is highlighted, and on none when checked is out of range.
		if (position!=checked){
			holder.rl_bg_def.setVisibility(View.GONE);
		}
		else {
			holder.rl_bg_def.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	private class DeViewHolder {
		TextView tv_def;
		RelativeLayout rl_bg_def;
	}
	public void setChecked(int checked){
		this.checked=checked;
	}
}
