package uistatus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvofen.app.R;

import statusholder.Holder;
import statuslistener.OnItemClickListener;

/**
 * Shows a status page in place of a content view. States: 1 loading, 2 no network, 3 server error
 * (both click to retry), 4 empty, 6 content; any other state leaves the content shown.
 */
public class UiStatusController {
    public static final int STATE_LOADING = 1;
    public static final int STATE_NET_ERROR = 2;
    public static final int STATE_SERVER_ERROR = 3;
    public static final int STATE_EMPTY = 4;
    public static final int STATE_CONTENT = 6;

    private View contentView;
    private View statusView;
    private OnItemClickListener retryListener;
    private int state = STATE_CONTENT;

    public static UiStatusController create() {
        return new UiStatusController();
    }

    /** The given view (a refresh layout) is the content that status pages replace. */
    public void bindRefreshLayout(View refreshLayout) {
        contentView = refreshLayout;
    }

    /** Same as bindRefreshLayout, for any content view. */
    public void attachTo(View content) {
        contentView = content;
    }

    public void showStatus(int newState) {
        setState(newState);
    }

    /** The argument names the page's style; there is one style here. */
    public void showNetError(int style) {
        setState(STATE_NET_ERROR);
    }

    public void showServerError(int style) {
        setState(STATE_SERVER_ERROR);
    }

    /** The page of the given state while it shows, else null. */
    public View getStatusView(int ofState) {
        return ofState == state && statusView != null && statusView.getVisibility() == View.VISIBLE ? statusView : null;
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

    public void setOnRetryListener(OnItemClickListener listener) {
        retryListener = listener;
    }

    public void setState(int newState) {
        state = newState;
        if (contentView == null) {
            return;
        }
        if (newState >= STATE_LOADING && newState <= STATE_EMPTY) {
            View view = obtainStatusView();
            if (view == null) {
                return;
            }
            String[] texts = {"加载中…", "网络连接失败，点击重试", "服务器错误，点击重试", "暂无数据"};
            ((TextView) view.findViewById(R.id.tv_empty)).setText(texts[newState - 1]);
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
    private View obtainStatusView() {
        if (statusView == null) {
            if (!(contentView.getParent() instanceof ViewGroup)) {
                return null;
            }
            ViewGroup parent = (ViewGroup) contentView.getParent();
            statusView = LayoutInflater.from(contentView.getContext()).inflate(R.layout.ui_status_page, parent, false);
            statusView.setOnClickListener(v -> {
                if ((state == STATE_NET_ERROR || state == STATE_SERVER_ERROR) && retryListener != null) {
                    retryListener.onItemClick(0, state, new Holder(v), v);
                }
            });
            parent.addView(statusView, parent.indexOfChild(contentView) + 1, contentView.getLayoutParams());
        }
        return statusView;
    }
}
