/*
 * Feeds a list of VideoUrlBean entries into an AdapterView, one row per entry showing its
 * definition label. getView inflates or reuses a row and caches its text and divider views in a
 * DeViewHolder tag. It then colors the row at index checked differently and hides the divider
 * under the last row. setChecked only stores the new index, so rows repaint on the next getView
 * call.
 */
package com.evdanix.video.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.video.R;
import com.evdanix.video.bean.VideoUrlBean;

import java.util.List;

public class DeAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater mInflater;
	private List<VideoUrlBean> videoUrlBeanList;
	/**
	 * Index of the highlighted row; a value outside 0..size-1, such as -1, highlights no row.
	 */
	private int checked;

	public DeAdapter( Context context,
			List<VideoUrlBean> videoUrlBeanList, int checked) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.videoUrlBeanList = videoUrlBeanList;
		this.checked = checked;
	}

	/**
	 * Maps codes 1 to 4 to four labels; any other code keeps the initial value, which is the same
	 * label as code 2.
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
		// The id is the position itself, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.video_item_definition,
					parent, false);
			holder = new DeViewHolder();
			holder.tv_de = (TextView) convertView.findViewById(R.id.tv_distinct);
			holder.iv_de = (ImageView) convertView.findViewById(R.id.iv_divider);
			convertView.setTag(holder);
		} else {
			holder = (DeViewHolder) convertView.getTag();
			holder.tv_de = (TextView) convertView.findViewById(R.id.tv_distinct);
			holder.iv_de = (ImageView) convertView.findViewById(R.id.iv_divider);
		}
		holder.tv_de.setText(getDefinition(videoUrlBeanList.get(position)));
		// Both branches set the color, so a recycled row never keeps the highlight of the row it
		// showed before.
		if (position==checked){
			holder.tv_de.setTextColor(context.getResources().getColor(R.color.navigat_title_sel_tv_color));
		}
		else {
			holder.tv_de.setTextColor(context.getResources().getColor(R.color.white));
		}
		// With 3 entries only position 2 hides its divider; every other row resets it to visible
		// for the same recycling reason.
		if (position==videoUrlBeanList.size()-1){
			holder.iv_de.setVisibility(View.GONE);
		}
		else {
			holder.iv_de.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class DeViewHolder {
		TextView tv_de;
		ImageView iv_de;
	}
	public void setChecked(int checked){
		this.checked=checked;
	}
}
