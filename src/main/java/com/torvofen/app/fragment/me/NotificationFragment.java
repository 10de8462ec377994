package com.torvofen.app.fragment.me;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvofen.app.adapter.NoticeAdapter;
import com.torvofen.app.activity.WebActivity_;
import com.torvofen.app.base.BaseFragment;
import com.torvofen.app.base.ItemClickCallbacks;
import com.torvofen.app.bean.MessageDotBean;
import com.torvofen.app.bean.NoticeBean;
import com.torvofen.app.customview.EndlessScrollListener;
import com.torvofen.app.fragment.me.presenter.NotificationPresenter;
import com.torvofen.app.util.MessageApi;
import com.torvofen.app.util.NetworkUtils;
import com.torvofen.app.manager.UserManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 消息
 */
public class NotificationFragment extends BaseFragment implements NotificationContract.NotificationView {
    RecyclerView recyclerView;
    RelativeLayout emptyView;
    TextView loadingView;
    NoticeAdapter adapter;
    NotificationPresenter presenter;
    LinearLayoutManager layoutManager;

    @Override
    protected void initData() {
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NoticeAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Loads the first page of 10, not as load-more, so showNotices replaces the data. This
        // relies on the presenter from initViews.
        presenter.load(this,1,10, UserManager.getInstance().getUserId(),false);
    }

    @Override
    protected void loadData() {
        adapter.setOnItemClickListener(new ItemClickCallbacks.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The content is opened as a URL. The notice is marked read before the page opens.
                NoticeBean bean = (NoticeBean) adapter.getData().get(position);
                presenter.markAsRead(NotificationFragment.this, bean.getId());
                Intent intent = new Intent(activity, WebActivity_.class);
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("url", bean.getContent());
                startActivity(intent);
            }
        });
        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Later pages are appended through addData.
                presenter.load(NotificationFragment.this,currentPage,10,UserManager.getInstance().getUserId(),true);
            }
        });
    }

    @Override
    protected void initViews() {
        // Must run before initData, which uses the presenter.
        presenter = new NotificationPresenter(activity, this);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showNotices(ArrayList<NoticeBean> notices, boolean isLoadmore) {
        loadingView.setVisibility(View.GONE);
        // An empty or null result only hides the loading view and leaves the list as it was. On
        // the first page the first notice is marked read, matching MeFragment's check.
        if (notices != null && notices.size() > 0) {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (isLoadmore) {
                adapter.addData(notices);
            } else {
                MessageApi.markNoticeRead(activity, notices.get(0).getId() + "");
                adapter.setData(notices);
            }
        }
    }

    @Override
    public void onResume() {
        // Hides MeFragment's message dot through EventBus, but only when a network is available.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            EventBus.getDefault().post(new MessageDotBean(false));
        }
        super.onResume();
    }
}
