/*
 * A RecyclerView holder that finds a title text view and a line image view once per item view, so
 * binding code can reuse them.
 */
package com.evdanix.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class MyViewHolder extends RecyclerView.ViewHolder {
    TextView tv_title;
    ImageView iv_line;

    public MyViewHolder(View itemView) {
        super(itemView);
        tv_title = (TextView) itemView.findViewById(R.id.tv_navigat_title);
        iv_line = (ImageView) itemView.findViewById(R.id.iv_navigat_huayiao);

    }
}
