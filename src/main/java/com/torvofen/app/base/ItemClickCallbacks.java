package com.torvofen.app.base;

import android.view.View;

/**
 * Click callbacks of the RecyclerView adapters.
 */
public interface ItemClickCallbacks {

    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
