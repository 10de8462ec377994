package statusholder;

import android.view.View;

/**
 * Holds the view of one status page (loading, empty, error) of a UiStatusController.
 */
public class Holder {
    public final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
    }
}
