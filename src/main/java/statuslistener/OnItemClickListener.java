package statuslistener;

import android.view.View;

import statusholder.Holder;

/**
 * A click on a status page; item is the state that the page shows.
 */
public interface OnItemClickListener {
    void onItemClick(int position, Object item, Holder holder, View v);
}
