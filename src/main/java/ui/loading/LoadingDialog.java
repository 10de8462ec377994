/*
 * Dialog whose whole content is a LoadingView created in onCreate. show starts the loading
 * animation, dismiss stops it, and the dismiss listener then releases the view's image.
 */
package ui.loading;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.evdanix.duiba.duiabang_core.view.LoadingView;

public class LoadingDialog extends AlertDialog {

    Context context;
    LoadingView loadingView;

    public View view;

    @Override
    public void dismiss() {
        // loadingView is null when dismiss comes before the first show, because the view is only
        // created in onCreate.
        if (this.loadingView != null) {
            this.loadingView.stopLoading();
        }
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.loadingView = new LoadingView(this.context);
        setContentView(this.loadingView);
        // Because it is set in onCreate, this replaces any dismiss listener a caller set before
        // the first show.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                LoadingView currentView = LoadingDialog.this.loadingView;
                if (currentView != null) {
                    currentView.releaseImage();
                }
            }
        });
    }

    @Override
    public void show() {
        // super.show creates the dialog on first use, which runs onCreate, so loadingView exists
        // before startLoading is called.
        super.show();
        this.loadingView.startLoading();
    }

    protected LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }
}
