/*
 * Adapts the SelfShareItem list to grid cells. Each cell is inflated from
 * duia_share_lv_self_share_item and reused through a ViewHolder stored as its tag. A cell shows
 * the item's drawable when one is set, otherwise its icon resource, with platform as the label.
 * Cells read the list directly, so getItem returning null does not affect what is displayed, and
 * positions double as ids.
 */
package com.evdanix.library.share.selfshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.library.share.R;

import java.util.List;

public class ShareItemAdapter extends BaseAdapter {
    private Context context;
    List<SelfShareItem> items;

    public ShareItemAdapter(Context context,List<SelfShareItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // items must be non-null; it is the same list SelfShareView and ShareActivity index into.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // A recycled cell already carries its holder, so only new cells pay for inflating and
        // findViewById.
        if(view==null){
            view=LayoutInflater.from(context).inflate(R.layout.duia_share_lv_self_share_item,viewGroup,false);
            holder=new ViewHolder();
            holder.icon=view.findViewById(R.id.iv_share_icon);
            holder.text=view.findViewById(R.id.iv_text);
            view.setTag(holder);
        }else{
            holder= (ViewHolder) view.getTag();
        }
        // A recycled cell is always given an image here, so no old icon is left over from a
        // previous item.
        if(items.get(i).getDrawable()!=null){
            holder.icon.setImageDrawable(items.get(i).getDrawable());
        }else{
            holder.icon.setImageResource(items.get(i).getPlatform_icon());
        }
        holder.text.setText(items.get(i).getPlatform());
        return view;
    }
    class ViewHolder{
        ImageView icon;
        TextView text;
    }
}
