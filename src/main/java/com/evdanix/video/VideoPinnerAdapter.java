/*
 * Feeds a pinned-section list of lectures grouped under chapter headers, with its data taken from
 * the hosting VideoPlayActivity's videoPager. The constructor and refresh copy that pager's list
 * references and counts into the public fields. getCount, getItemViewType and getView then read
 * these fields, plus the pager's current position and download records. When the stored user has
 * chapter names switched off, every row is a lecture row and no header appears. refresh only
 * re-reads the fields; it does not tell the list that its data changed.
 */
package com.evdanix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.video.bean.Lecture;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.view.PinnedSectionListView;

import java.util.List;

/**
 * 章节目录界面显示数据Adapter
 */
public class VideoPinnerAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{

	private Context context;
	private LayoutInflater mInflater;

	public List<Lecture> newLecturesList;// 视频数据源
	public List<String> titleList;// 章节目录标题
	public int count;// 列表个数
	public List<Integer> countList;// 存放章节的分组位置
	public List<String> watchedTitles;

	private UserVideoInfo userInfo;

	/**
	 * context must be a VideoPlayActivity, or the casts below throw ClassCastException. The lists
	 * are the same objects that its videoPager holds.
	 */
	public VideoPinnerAdapter(Context context) {
		userInfo = UserVideoInfoDao.getInstence().getUser(context);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;

		newLecturesList = ((VideoPlayActivity) context).videoPager.newLecturesList;
		titleList = ((VideoPlayActivity) context).videoPager.titleList;
		count = ((VideoPlayActivity) context).videoPager.count;
		countList = ((VideoPlayActivity) context).videoPager.countList;
		watchedTitles = ((VideoPlayActivity) context).videoPager.watchedTitles;
	}

	@Override
	public int getCount() {
		// Headers count as rows only when chapter names are shown. For example, 3 chapters and 10
		// lectures give 13 rows; with chapter names off they give 10.
		if (userInfo != null && userInfo.isShowChapterName())
			return titleList.size() + count;
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int viewtype = 1;// 选项（非标题）
		// A row is a header if it is row 0 or if its position appears in countList. countList
		// holds the row positions of the second and later chapter headers, and a position is found
		// by a linear scan.
		if (userInfo != null && userInfo.isShowChapterName()) {
			if (position == 0) {
				viewtype = 0;// 标题
				return viewtype;
			} else {
				for (int i = 0; i < countList.size(); i++) {
					if (position == countList.get(i)) {
						viewtype = 0;// 标题
						return viewtype;
					}
				}
			}
		}
		return viewtype;
	}

	@Override
	public int getViewTypeCount() {
		// With two view types, ListView recycles header rows and lecture rows separately, so the
		// getTag casts below get the holder class that matches the type.
		return 2;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 0 ? true : false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);

		ViewHolder_Title holder_title = null;
		ViewHolder_Content holder_content = null;
		// A fresh row is inflated from the layout for its type, and its views are cached in a
		// holder stored as the tag, so a recycled row skips findViewById.
		if (convertView == null) {
			if (type == 0) {
				holder_title = new ViewHolder_Title();
				convertView = mInflater.inflate(
						R.layout.video_pager_title_lv_item_new, parent, false);

				holder_title.tv_video_title = (TextView) convertView
						.findViewById(R.id.tv_video_title);
				holder_title.iv_show_chapter = (ImageView) convertView
						.findViewById(R.id.iv_show_chapter);
				convertView.setTag(holder_title);
			} else if (type == 1) {
				holder_content = new ViewHolder_Content();
				convertView = mInflater.inflate(R.layout.videopager_item_new,
						parent, false);
				holder_content.tv_video_title = (TextView) convertView
						.findViewById(R.id.tv_video_title);
				holder_content.iv_show_videoCacheState = (ImageView) convertView
						.findViewById(R.id.iv_show_videoCacheState);
				convertView.setTag(holder_content);
			}
		} else if (type == 0) {
			holder_title = (ViewHolder_Title) convertView.getTag();
		} else if (type == 1) {
			holder_content = (ViewHolder_Content) convertView.getTag();
		}

		switch (type) {
		case 0:// 标题
			// Position 0 takes titleList[0], and a match at countList[i] takes titleList[i+1],
			// from the eleventh chapter on through the last branch.
			if (position == 0) {
				holder_title.tv_video_title.setText(titleList.get(0));
			} else if (position == countList.get(0)) {
				holder_title.tv_video_title.setText(titleList.get(1));
			} else if (position == countList.get(1)) {
				holder_title.tv_video_title.setText(titleList.get(2));
			} else if (position == countList.get(2)) {
				holder_title.tv_video_title.setText(titleList.get(3));
			} else if (position == countList.get(3)) {
				holder_title.tv_video_title.setText(titleList.get(4));
			} else if (position == countList.get(4)) {
				holder_title.tv_video_title.setText(titleList.get(5));
			} else if (position == countList.get(5)) {
				holder_title.tv_video_title.setText(titleList.get(6));
			} else if (position == countList.get(6)) {
				holder_title.tv_video_title.setText(titleList.get(7));
			} else if (position == countList.get(7)) {
				holder_title.tv_video_title.setText(titleList.get(8));
			} else if (position == countList.get(8)) {
				holder_title.tv_video_title.setText(titleList.get(9));
			} else if (countList.contains(position)) {
				holder_title.tv_video_title.setText(titleList.get(countList.indexOf(position) + 1));
			}
			holder_title.iv_show_chapter.setVisibility(View.GONE);
			break;
		case 1:// 选项
			// A lecture is looked up by the row position itself, with no offset for the headers
			// above it, so newLecturesList has to line up with the row positions.
			holder_content.tv_video_title
					.setText(newLecturesList.get(position).lectureName);
			// 当前位置变色
			if (position == ((VideoPlayActivity) context).videoPager.position_current) {
				// position_current is compared with the row position, so it must use the same
				// numbering, headers included.
				holder_content.tv_video_title.setTextColor(context
						.getResources().getColor(
								R.color.navigat_title_sel_tv_color));
			} else {
				holder_content.tv_video_title.setTextColor(context
						.getResources().getColor(R.color.white));
			}
			// 判断是否有缓存
			boolean hasCached = ((VideoPlayActivity) context).videoPager.downLoadVideoDao.findBoolean(newLecturesList.get(position).id);
			// The download record is looked up by lecture id. The cache icon shows only when find
			// returns "true", and it stays hidden when no record exists.
			if(hasCached){
				//是否缓存完毕
				String isOk = ((VideoPlayActivity) context).videoPager.downLoadVideoDao.find(newLecturesList.get(position).id);
				if(isOk.equals("true")){
					holder_content.iv_show_videoCacheState.setVisibility(View.VISIBLE);
				}else if(isOk.equals("false")){
					holder_content.iv_show_videoCacheState.setVisibility(View.GONE);
				}
			}else{
				holder_content.iv_show_videoCacheState.setVisibility(View.GONE);
			}
			break;
		}

		return convertView;

	}

	// 刷新数据源
	public void refresh() {
		// Picks up lists that the pager has swapped in since the last read. Changes made inside
		// the same list objects are visible without calling this.
		newLecturesList = ((VideoPlayActivity) context).videoPager.newLecturesList;
		titleList = ((VideoPlayActivity) context).videoPager.titleList;
		count = ((VideoPlayActivity) context).videoPager.count;
		countList = ((VideoPlayActivity) context).videoPager.countList;
		watchedTitles = ((VideoPlayActivity) context).videoPager.watchedTitles;
	}


	/**
	 * 标题viewHolder
	 */
	private class ViewHolder_Title {
		public TextView tv_video_title;
		public ImageView iv_show_chapter;
	}

	/**
	 * 视频选项viewHolder
	 */
	private class ViewHolder_Content {
		public TextView tv_video_title;
		public ImageView iv_show_videoCacheState;
	}
}
