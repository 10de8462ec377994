/*
 * Shows a short row of function images and chooses between two item layouts by title. The entry
 * titled "吐槽" uses the tucao layout, and every other entry uses the standard one. getItemViewType
 * picks the holder type, onCreateViewHolder inflates the matching layout, and getView loads the
 * image through FrescoUtil with placeholder and failure drawables chosen by content code. Entries
 * whose content equals NAVIGAT_103 or NAVIGAT_104 get no image loaded. getItemCount caps the row
 * at two entries when the app type is 24 and at three otherwise.
 */
package com.evdanix.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.video.api.VideoConstans;
import com.evdanix.video.base.BaseRecyclerAdapter;
import com.evdanix.video.bean.NavigatEntity;
import com.evdanix.video.utils.FrescoUtil;
import com.evdanix.video.utils.VideoUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class FunctionNavigationAdapter extends BaseRecyclerAdapter<NavigatEntity,RecyclerView.ViewHolder> {

    private Context mContext;

    public FunctionNavigationAdapter(Context context) {
        super(context);
        this.mContext = context;

    }

    @Override
    protected void getView(RecyclerView.ViewHolder vh, int i) {
        // getContent must be non-null for every shown entry, because equals is called on it
        // directly.
        if (!(mDataList.get(i).getContent().equals(VideoConstans.NAVIGAT_103)) && !(mDataList.get(i).getContent().equals(VideoConstans.NAVIGAT_104))) {

            // The tucao holder uses sple_6_3x as both placeholder and failure image. The requested
            // size is the view's current width and height, which are 0 if the view has not been
            // laid out yet.
            if (vh instanceof FunctionTucaoViewHolder) {
                FrescoUtil.loadNetImageByWH((mContext), ((FunctionTucaoViewHolder) vh).imageView, FrescoUtil.getUriByNetUrl(mDataList.get(i).getImageUrl()),
                        ((FunctionTucaoViewHolder) vh).imageView.getWidth(), ((FunctionTucaoViewHolder) vh).imageView.getHeight(),
                        mContext.getResources().getDrawable(R.drawable.sple_6_3x),
                        mContext.getResources().getDrawable(R.drawable.sple_6_3x), false, 0, 0, 0);
            } else {
                // The cast to FunctionViewHolder holds because any title other than "吐槽" gets view
                // type 0. Codes 106 and 107 get their own placeholder and failure drawables.
                if ((mDataList.get(i).getContent().equals("106"))) {
                    FrescoUtil.loadNetImageByWH((mContext), ((FunctionViewHolder) vh).imageView, FrescoUtil.getUriByNetUrl(mDataList.get(i).getImageUrl()),
                            ((FunctionViewHolder) vh).imageView.getWidth(), ((FunctionViewHolder) vh).imageView.getHeight(),
                            mContext.getResources().getDrawable(R.drawable.sple_1_3x),
                            mContext.getResources().getDrawable(R.drawable.sple_1_3x), false, 0, 0, 0);
                } else if ((mDataList.get(i).getContent().equals("107"))) {
                    FrescoUtil.loadNetImageByWH((mContext), ((FunctionViewHolder) vh).imageView, FrescoUtil.getUriByNetUrl(mDataList.get(i).getImageUrl()),
                            ((FunctionViewHolder) vh).imageView.getWidth(), ((FunctionViewHolder) vh).imageView.getHeight(),
                            mContext.getResources().getDrawable(R.drawable.sple_3_3x),
                            mContext.getResources().getDrawable(R.drawable.sple_3_3x), false, 0, 0, 0);
                } else {
                    // Any other code uses the short overload, with the URI converted back to a
                    // string.
                    FrescoUtil.loadNetImageByWH(mContext, ((FunctionViewHolder) vh).imageView, (FrescoUtil.getUriByNetUrl(mDataList.get(i).getImageUrl())).toString());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        int size = mDataList.size();
        // With app type 24, at most two entries are shown; for example, 5 items give 2. Any other
        // type shows at most three, so 5 items give 3 and 1 item gives 1.
        if(VideoUtils.getInstence().getAppType()==24){
            return size > 2 ? 2 : size;
        }else{
            return size > 3 ? 3 : size;
        }

    }


    @Override
    public int getItemViewType(int position) {
        // The title must equal "吐槽" exactly to get type 1, and getTitle must be non-null.
        if (mDataList.get(position).getTitle().equals("吐槽")) {
            return 1;
        }
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 0 gets the tucao layout. Both holders look up the same sv_function
        // id in their own layout.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.video_item_functionnavigation, null);
            RecyclerView.ViewHolder holder = new FunctionViewHolder(itemView);
            return holder;
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.video_item_functiontucao, null);
            RecyclerView.ViewHolder holder = new FunctionTucaoViewHolder(itemView);
            return holder;
        }
    }

    class FunctionViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;

        public FunctionViewHolder(View view) {
            super(view);
            imageView = (SimpleDraweeView) view.findViewById(R.id.sv_function);
        }
    }

    class FunctionTucaoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;

        public FunctionTucaoViewHolder(View view) {
            super(view);
            imageView = (SimpleDraweeView) view.findViewById(R.id.sv_function);
        }
    }
}
