/*
 * Shows one summary card for in-progress class downloads (downType 20) and one for video downloads
 * (downType 99), read from DuiaDownData's task map. refreshCacheInfo picks a task per type and
 * fills its card with the title, megabyte sizes and percentage. It also records in classReady and
 * videoReady whether each card is visible. updateEmptyState reads those flags, so it always runs
 * after refreshCacheInfo. Refreshes happen on resume, when the page becomes visible, and on each
 * download-manager callback. Tapping a card opens MyClassCacheIngActivity with that card's
 * downType.
 */
package app.offline.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdanix.duiadown.DownCallback;
import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.textdown.DownTaskEntity;
import com.evdanix.tool_core.helper.ClickHelper;
import com.torvofen.app.R;
import com.torvofen.app.ui.offline.view.MyClassCacheIngActivity;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;

import base.BaseFragment;
import uistatus.UiStatusController;
import utils.AppMarketUtils;

public class CacheInProgressFragment extends BaseFragment {
    private View classCacheLayout;
    private TextView classNameView;
    private TextView classSizeView;
    private ProgressBar classProgress;
    private View contentLayout;
    private View divider;

    private TextView videoNameView;
    private TextView videoSizeView;
    private ProgressBar videoProgress;
    private View videoCacheLayout;

    private Disposable disposable;
    /**
     * Set by refreshCacheInfo when a class task is shown; read by updateEmptyState and by the
     * video branch to decide the divider.
     */
    private boolean classReady;
    /**
     * Set by refreshCacheInfo when a video task is shown; read by updateEmptyState.
     */
    private boolean videoReady;
    /**
     * Created in onCreateView to wrap the inflated layout; updateEmptyState switches it between
     * status 6 and status 4, whose view holds the empty text and image.
     */
    private UiStatusController stateView;

    /**
     * Depends on the flags from the latest refreshCacheInfo: status 6 if either card is shown,
     * else status 4 with its text and grey image set when that view exists.
     */
    private void updateEmptyState() {
        if (classReady || videoReady) {
            stateView.showStatus(6);
            return;
        }
        stateView.showStatus(4);
        View emptyView = stateView.getStatusView(4);
        if (emptyView != null) {
            ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无缓存");
            ((ImageView) emptyView.findViewById(R.id.iv_empty)).setImageResource(R.drawable.kjs_ic_grey_empty);
        }
    }

    /**
     * Scans every task and keeps one per type and status; when several tasks share both, the last
     * in the map's iteration order wins.
     */
    private void refreshCacheInfo() {
        DownTaskEntity ccDownTask = null;
        DownTaskEntity ccDoingTask = null;
        DownTaskEntity ccWaitingTask = null;
        DownTaskEntity ccPausedTask = null;

        DownTaskEntity videoDownTask = null;
        DownTaskEntity videoDoingTask = null;
        DownTaskEntity videoWaitingTask = null;
        DownTaskEntity videoPausedTask = null;

        for (DownTaskEntity task : DuiaDownData.getDownTasks().values()) {
            // Type 20 fills the class card, with status 500 and 13 both counted as waiting; other
            // types and statuses are ignored.
            if (task.getDownType() == 20) {
                if (task.getStatus() == 100) {
                    ccDownTask = task;
                } else if (task.getStatus() == 300) {
                    ccDoingTask = task;
                } else if (task.getStatus() == 500 || task.getStatus() == 13) {
                    ccWaitingTask = task;
                } else if (task.getStatus() == 200) {
                    ccPausedTask = task;
                }
            } else if (task.getDownType() == 99) {
                if (task.getStatus() == 100) {
                    videoDownTask = task;
                } else if (task.getStatus() == 300) {
                    videoDoingTask = task;
                } else if (task.getStatus() == 500) {
                    videoWaitingTask = task;
                } else if (task.getStatus() == 200) {
                    videoPausedTask = task;
                }
            }
        }

        // One task per type is shown: status 200 first, then 100, then 300, then the rest
        DownTaskEntity largestCcTask = null;
        if (ccPausedTask != null) {
            largestCcTask = ccPausedTask;
        }
        if (largestCcTask == null && ccDownTask != null) {
            largestCcTask = ccDownTask;
        }
        if (largestCcTask == null && ccDoingTask != null) {
            largestCcTask = ccDoingTask;
        }
        if (largestCcTask == null && ccWaitingTask != null) {
            largestCcTask = ccWaitingTask;
        }

        if (largestCcTask != null) {
            classReady = true;
            classCacheLayout.setVisibility(View.VISIBLE);
            // An empty title leaves the text view as it was.
            if (AppMarketUtils.isNotEmpty(largestCcTask.getTitle())) {
                classNameView.setText(largestCcTask.getTitle());
            }
            // A zero or negative total skips the division and shows 0M/0M; the progress bar keeps
            // its previous value.
            if (largestCcTask.getTotalSize() > 0L) {
                DecimalFormat df = new DecimalFormat("#0.0");
                // Bytes become megabytes with one decimal: 5,242,880 of 10,485,760 bytes shows
                // 5.0M/10.0M.
                double doneMb = (double) largestCcTask.getDownloadSize() / 1024.0 / 1024.0;
                double totalMb = (double) largestCcTask.getTotalSize() / 1024.0 / 1024.0;
                String sizeText = df.format(doneMb) + "M/" + df.format(totalMb) + "M";
                classSizeView.setText(sizeText);
                // The cast truncates: 1,000 of 3,000 bytes gives 33.33, shown as 33.
                int progressPct = (int) ((double) largestCcTask.getDownloadSize() / largestCcTask.getTotalSize() * 100.0);
                classProgress.setProgress(progressPct);
            } else {
                classSizeView.setText("0M/0M");
            }
        } else {
            classReady = false;
            classCacheLayout.setVisibility(View.GONE);
            // The video branch runs next and shows the divider again only when both cards are
            // visible.
            divider.setVisibility(View.GONE);
        }

        DownTaskEntity largestVideoTask = null;
        if (videoPausedTask != null) {
            largestVideoTask = videoPausedTask;
        }
        if (largestVideoTask == null && videoDownTask != null) {
            largestVideoTask = videoDownTask;
        }
        if (largestVideoTask == null && videoDoingTask != null) {
            largestVideoTask = videoDoingTask;
        }
        if (largestVideoTask == null && videoWaitingTask != null) {
            largestVideoTask = videoWaitingTask;
        }

        if (largestVideoTask != null) {
            videoReady = true;
            videoReady = true;
            // Reads classReady from the block above, so the class card must be decided first.
            if (classReady) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
            videoCacheLayout.setVisibility(View.VISIBLE);
            if (AppMarketUtils.isNotEmpty(largestVideoTask.getTitle())) {
                videoNameView.setText(largestVideoTask.getTitle());
            }
            // Same size text and truncated percentage as the class card.
            if (largestVideoTask.getTotalSize() > 0L) {
                DecimalFormat df = new DecimalFormat("#0.0");
                double doneMb = (double) largestVideoTask.getDownloadSize() / 1024.0 / 1024.0;
                double totalMb = (double) largestVideoTask.getTotalSize() / 1024.0 / 1024.0;
                String sizeText = df.format(doneMb) + "M/" + df.format(totalMb) + "M";
                videoSizeView.setText(sizeText);
                int progressPct = (int) ((double) largestVideoTask.getDownloadSize() / largestVideoTask.getTotalSize() * 100.0);
                videoProgress.setProgress(progressPct);
            } else {
                videoSizeView.setText("0M/0M");
            }
        } else {
            videoReady = false;
            videoCacheLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves every card view by id through FBIF; the other callbacks use these fields, so they
     * need this to have run.
     */
    @Override
    public void findView(View view, Bundle bundle) {
        contentLayout = FBIF(R.id.ll_content);
        classCacheLayout = FBIF(R.id.cl_cc_layout);
        videoCacheLayout = FBIF(R.id.cl_video_layout);
        divider = FBIF(R.id.v_line_judge);
        classProgress = (ProgressBar) FBIF(R.id.pb_class_cache_progress);
        videoProgress = (ProgressBar) FBIF(R.id.pb_video_cache_progress);
        classNameView = (TextView) FBIF(R.id.tv_class_cache_name);
        videoNameView = (TextView) FBIF(R.id.tv_video_cache_name);
        classSizeView = (TextView) FBIF(R.id.tv_class_cache_size);
        videoSizeView = (TextView) FBIF(R.id.tv_video_cache_size);
    }

    /**
     * The callback is keyed by the class name, and onDestroy removes it under the same key. Each
     * refresh is posted to the main looper so views are changed only on the main thread.
     */
    @Override
    public void initDataAfterView() {
        String tag = CacheInProgressFragment.class.getName();
        DuiaDownManager.getInstance().addCallback(tag, new DownCallback() {
            @Override
            public void callback() {
                new Handler(Looper.getMainLooper())
                        .post(new Runnable() {
                            @Override
                            public void run() {
                                refreshCacheInfo();
                                updateEmptyState();
                            }
                        });
            }
        });
    }

    @Override
    public void initListener() {
        ClickHelper.setOnClickListener(videoCacheLayout, this);
        ClickHelper.setOnClickListener(classCacheLayout, this);
    }

    /**
     * Both cards and the divider stay hidden until the first refresh picks tasks.
     */
    @Override
    public void initView(View view, Bundle bundle) {
        classCacheLayout.setVisibility(View.GONE);
        videoCacheLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * The video card sends downType 99 and the class card 20, matching the types refreshCacheInfo
     * shows on each.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.cl_video_layout || viewId == R.id.cl_cc_layout) {
            int downType = viewId == R.id.cl_video_layout
                    ? 99
                    : 20;
            Intent intent = new Intent(getActivity(), MyClassCacheIngActivity.class);
            intent.putExtra("downType", downType);
            startActivity(intent);
        }
    }

    /**
     * The status controller wraps the inflated layout, and the wrapper becomes the fragment's root
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        stateView = UiStatusController.create();
        return stateView.wrapContentView(
                layoutInflater.inflate(
                        R.layout.offline_fragment_cacheing,
                        viewGroup,
                        false));
    }

    /**
     * Removes the callback by the tag used in initDataAfterView, so the manager stops calling into
     * this fragment.
     */
    @Override
    public void onDestroy() {
        String tag = CacheInProgressFragment.class.getName();
        DuiaDownManager.getInstance().removeCallback(tag);
        super.onDestroy();
    }

    /**
     * The refresh is posted through contentLayout, so it runs later on the UI thread.
     */
    @Override
    public void onResume() {
        super.onResume();
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshCacheInfo();
                updateEmptyState();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * The null check skips calls made before findView has set contentLayout.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && contentLayout != null) {
            contentLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshCacheInfo();
                    updateEmptyState();
                }
            });
        }
    }

    /**
     * Same layout that onCreateView inflates.
     */
    @Override
    public int getCreateViewLayoutId() {
        return R.layout.offline_fragment_cacheing;
    }

    @Override
    public void initDataBeforeView() {
    }
}
