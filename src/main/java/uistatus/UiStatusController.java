package uistatus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import statusholder.Holder;
import statuslistener.OnItemClickListener;

/**
 * Shows a status page in place of a content view. States: 2 no network (click to retry), 4 empty,
 * 6 content; any other state leaves the content shown.
 */
public class UiStatusController {
    public static final int STATE_NET_ERROR = 2;
    public static final int STATE_EMPTY = 4;
    public static final int STATE_CONTENT = 6;

    private View contentView;
    private TextView statusView;
    private OnItemClickListener retryListener;
    private int state = STATE_CONTENT;

    public static UiStatusController create() {
        return new UiStatusController();
    }

    /** The given view (a refresh layout) is the content that status pages replace. */
    public void bindRefreshLayout(View refreshLayout) {
        contentView = refreshLayout;
    }

    /**
     * Puts the content view into a frame of its own, so status pages can sit beside it; the frame
     * is returned in the content's place.
     */
    public View wrapContentView(View content) {
        android.widget.FrameLayout frame = new android.widget.FrameLayout(content.getContext());
        frame.addView(content, new android.widget.FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentView = content;
        return frame;
    }

    public void changeStatus(int newState) {
        setState(newState);
    }

    /** The status page now shown for the given state, or null when that state is not shown. */
    public View getStatusView(int forState) {
        if (state != forState || statusView == null || statusView.getVisibility() != View.VISIBLE) {
            return null;
        }
        return statusView;
    }

    public void setOnRetryListener(OnItemClickListener listener) {
        retryListener = listener;
    }

    public void setState(int newState) {
        state = newState;
        if (contentView == null) {
            return;
        }
        if (newState == STATE_NET_ERROR || newState == STATE_EMPTY) {
            TextView view = obtainStatusView();
            if (view == null) {
                return;
            }
            view.setText(newState == STATE_NET_ERROR ? "网络连接失败，点击重试" : "暂无数据");
            view.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            if (statusView != null) {
                statusView.setVisibility(View.GONE);
            }
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public int getState() {
        return state;
    }

    /** The status page sits beside the content view, in its parent and with its layout params. */
    private TextView obtainStatusView() {
        if (statusView == null) {
            if (!(contentView.getParent() instanceof ViewGroup)) {
                return null;
            }
            ViewGroup parent = (ViewGroup) contentView.getParent();
            statusView = new TextView(contentView.getContext());
            statusView.setGravity(android.view.Gravity.CENTER);
            statusView.setOnClickListener(v -> {
                if (state == STATE_NET_ERROR && retryListener != null) {
                    retryListener.onItemClick(0, state, new Holder(v), v);
                }
            });
            parent.addView(statusView, parent.indexOfChild(contentView) + 1, contentView.getLayoutParams());
        }
        return statusView;
    }
}
