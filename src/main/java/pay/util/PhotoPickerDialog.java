/*
 * A CustomViewDialog with three clickable views (camera, picture and cancel) that report positions
 * 0, 1 and 2 to one PositionClickListener. onCreateView inflates the layout, and onViewCreated
 * finds the three views in the content view it receives and binds their clicks. Each click calls
 * the listener if one is set, then dismisses the dialog. FileChooser maps these positions to
 * taking a photo, picking from the gallery and cancelling.
 */
package pay.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dialog.CustomViewDialog;
import pay.clientZfb.R;

public class PhotoPickerDialog extends CustomViewDialog {

    private View cameraView;
    private View pictureView;
    private View cancelView;

    private PositionClickListener positionClickListener;

    public PhotoPickerDialog(Context context, int themeResId) {
        super(context, R.style.UIKit_Dialog_Fixed);
    }
    @Override
    public View onCreateView(ViewGroup parent) {
        // With attachToRoot true, inflate adds the layout to parent and returns parent itself, not
        // the layout's own root.
        return LayoutInflater.from(getContext()).inflate(R.layout.duiaapp_view_edit_user_photo, parent, true);
    }
    @Override
    public void onViewCreated(View contentView) {
        cameraView = contentView.findViewById(R.id.view_camero);
        pictureView = contentView.findViewById(R.id.view_picture);
        cancelView = contentView.findViewById(R.id.view_cancel);

        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss; with no listener set, a click only closes the
                // dialog.
                if(positionClickListener!=null){
                    positionClickListener.onPositionClick(0);
                }
                PhotoPickerDialog.this.dismiss();
            }
        });
        pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(positionClickListener!=null){
                    positionClickListener.onPositionClick(1);
                }
                PhotoPickerDialog.this.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(positionClickListener!=null){
                    positionClickListener.onPositionClick(2);
                }
                PhotoPickerDialog.this.dismiss();
            }
        });
    }
    /**
     * Replaces any earlier listener; clicks read the field when they happen, so setting it after
     * the views are bound still works.
     */
    public void setOnPositionClickListener(PositionClickListener listener){
        this.positionClickListener=listener;
    }

    public interface PositionClickListener{
        public void onPositionClick(int position);
    }
}
