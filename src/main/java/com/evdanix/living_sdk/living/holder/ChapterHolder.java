/*
 * Binds one ChapterInfo row of a chapter outline list: initView inflates the row layout and finds
 * its views, and refreshView fills them from the holder's data, position and total. The row's look
 * depends on its position, with the first row padded and the last row shown without a divider. It
 * also depends on the chapter's play state, which picks the icon and one text colour shared by all
 * three labels.
 */
package com.evdanix.living_sdk.living.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.ChapterInfo;
import com.evdanix.living_sdk.living.util.TimeUtils;

public class ChapterHolder<T> extends BaseHolder<T> {
    private static final String TAG = "ChapterHolder";
    private ChapterInfo chapterInfo;
    private TextView tv_time;
    private TextView tv_chapter;
    private TextView tv_title;
    private ImageView iv_img;
    private ImageView iv_line;
    private LinearLayout ll_layout;
    private int position;
    private int total;
    public Activity context;
    public ChapterHolder(Activity context) {
        super(context);
        this.context = context;
    }

    @Override
    public void refreshView() {
        // refreshView uses the views found in initView, so initView must have run on this holder
        // first.
        chapterInfo = (ChapterInfo) getData();
        position=getP();
        total=getTotal();
        tv_time.setText(TimeUtils.getChapterTime(chapterInfo.getPageTimeStamp()));
        // Shows a two-digit, 1-based number: position 0 gives "01", 8 gives "09", 9 gives "10".
        String chapter=(position<9)?"0"+(position+1):(position+1)+"";
        tv_chapter.setText(chapter);
        tv_title.setText(chapterInfo.getPageTitle());
        //设置布局
        if(position==0){
            // A 12-pixel top padding goes only on the first row; setting 0 on every other row
            // clears padding left by an earlier call to refreshView.
            ll_layout.setPadding(0, 12, 0, 0);
        }else{
            ll_layout.setPadding(0, 0, 0, 0);
        }
        // Hides the connecting line under the last row, for example position 4 when total is 5.
        if(position==total-1){
            iv_line.setVisibility(View.GONE);
        }else{
            iv_line.setVisibility(View.VISIBLE);
        }
        // State 2 uses the playing icon and the select colour; state 3 and every other state use
        // the same played icon, differing only in text colour.
        if(2==chapterInfo.getPlayState()) {
            iv_img.setImageResource(R.drawable.outlinebofang);
            tv_title.setTextColor(context.getResources().getColor(R.color.living_outline_text_select));
            tv_chapter.setTextColor(context.getResources().getColor(R.color.living_outline_text_select));
            tv_time.setTextColor(context.getResources().getColor(R.color.living_outline_text_select));
        }else if(3==chapterInfo.getPlayState()) {
            iv_img.setImageResource(R.drawable.outlineyibofang);
            tv_title.setTextColor(context.getResources().getColor(R.color.living_outline_text_yi));
            tv_chapter.setTextColor(context.getResources().getColor(R.color.living_outline_text_yi));
            tv_time.setTextColor(context.getResources().getColor(R.color.living_outline_text_yi));
        }else{
            iv_img.setImageResource(R.drawable.outlineyibofang);
            tv_title.setTextColor(context.getResources().getColor(R.color.living_outline_text_normal));
            tv_chapter.setTextColor(context.getResources().getColor(R.color.living_outline_text_normal));
            tv_time.setTextColor(context.getResources().getColor(R.color.living_outline_text_normal));
        }
    }

    @Override
    public View initView(Activity context) {
        View view = context.getLayoutInflater().inflate(R.layout.living_item_outline, null);
        tv_time= (TextView) view.findViewById(R.id.outline_time);
        tv_chapter= (TextView) view.findViewById(R.id.outline_chapter);
        iv_img= (ImageView) view.findViewById(R.id.outline_img);
        iv_line= (ImageView) view.findViewById(R.id.outline_line);
        tv_title= (TextView) view.findViewById(R.id.outline_title);
        ll_layout = (LinearLayout) view.findViewById(R.id.outline_layout);
        return view;
    }
}
