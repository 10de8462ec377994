/*
 * Shows a course's lecture chapters in a list. It reads them from a local database first, then
 * refreshes them from a network service. initData chooses whether to query by dicCodeId or by
 * courseId. If cached rows exist it shows them and refetches quietly; otherwise it fetches with a
 * loading dialog. loadChapters saves each successful response through ChapterLectureDao, and
 * refreshList re-reads the database, reports the count to the listener and binds the adapter.
 * Tapping a row opens WebLectureActivity with that chapter and the title the adapter drew for it.
 */
package com.evdanix.video.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.video.R;
import com.evdanix.video.WebLectureActivity;
import com.evdanix.video.bean.BaseModle;
import com.evdanix.video.bean.ChaptersLecture;
import com.evdanix.video.bean.UserVideoInfo;
import com.evdanix.video.db.ChapterLectureDao;
import com.evdanix.video.db.UserVideoInfoDao;
import com.evdanix.video.http.HttpServer;
import com.evdanix.video.utils.NetworkUtil;
import com.evdanix.video.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LectureFragment extends Fragment {
  private ListView lectureListView;
  private ArrayList<ChaptersLecture> chapters;
  private UserVideoInfo userVideoInfo;
  private String[] chapterNames;
  private ImageView connErrorImage;
  private ChapterAdapter lectureAdapter;
  private Call<BaseModle<List<ChaptersLecture>>> chaptersCall = null;

  /**
   * At most one dialog is held here: showLoading dismisses any showing one before creating
   * another, and dismissLoading nulls the field, so repeated calls are harmless.
   */
  private ProgressDialog loadingDialog;
  /** 显示进度条对话框 */
  public void showLoading(String msg) {
    //屏蔽HOME键和搜索键
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
      private static final int SEARCH = 84;
      private static final int HOME_KEY = 3;
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes these two key codes so the dialog ignores them; other keys fall
        // through, and with setCancelable(true) the back key can still close it.
        return keyCode == HOME_KEY || keyCode == SEARCH;
      }
    };
    //先掉不要的进度条
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
    //再弹出自己要的进度条
    loadingDialog = new ProgressDialog(getActivity(), R.style.MyDialog);
    loadingDialog.setCanceledOnTouchOutside(false);
    loadingDialog.setIndeterminate(false);
    loadingDialog.setOnKeyListener(keyListener);
    loadingDialog.setCancelable(true);//dialog消失
    loadingDialog.show();
    //加载布局
    View linearLayout = View.inflate(getActivity(), R.layout.dialog_loading_process, null);
    // The custom layout replaces the dialog's content once it is showing; a null or empty msg
    // falls back to the default loading text.
    loadingDialog.setContentView(linearLayout);
    //设置进度条信息
    if (msg != null && !msg.equals("")) {
      ((TextView) linearLayout.findViewById(R.id.tv_show)).setText(msg);
    } else {
      ((TextView) linearLayout.findViewById(R.id.tv_show)).setText("加载中...");
    }
  }
  /** 关闭进度对话框 */
  public void dismissLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  public LectureFragment() {
  }
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Inflated with a null root, so the layout's root params are not resolved against container
    // and the view is not attached here.
    View view = inflater.inflate(R.layout.viewpager_new_lecture, null);
    lectureListView = (ListView) view.findViewById(R.id.lecture_lv);
    connErrorImage = (ImageView) view.findViewById(R.id.conn_error_img);
    // initData needs both views looked up first, since it sets the error image's click listener
    // and refreshList may bind lectureListView.
    initData();
    return view;
  }
  @Override
  public void onResume() {
    // Redraws existing rows when the fragment comes back, for example after returning from
    // WebLectureActivity.
    if (lectureAdapter != null) {
      lectureAdapter.notifyDataSetChanged();
    }
    super.onResume();
  }
  private void initData() {
    connErrorImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retry from the error image: when online, the image is hidden and a non-quiet load shows
        // the dialog and, on success, refreshes the list.
        if (NetworkUtil.isNetworkAvailable(getActivity())) {
          showLoading(null);
          connErrorImage.setVisibility(View.GONE);
          loadChapters(getActivity(), false);
        } else {
          ToastUtil.showToast(getActivity(), getActivity().getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
        }
      }
    });
    // With no stored user video info nothing is loaded and the list stays empty.
    userVideoInfo = UserVideoInfoDao.getInstance().getUserVideoInfo(getActivity());
    if (userVideoInfo != null) {
      //从数据库中读取讲义数据
      if (userVideoInfo.getDicCodeId() != -1) {
        chapters = (ArrayList<ChaptersLecture>) ChapterLectureDao.getInstence().getData(getActivity(), userVideoInfo.getDicCodeId());
      } else {
        chapters = (ArrayList<ChaptersLecture>) ChapterLectureDao.getInstence().getDataByCourseId(getActivity(), userVideoInfo.getCourseId());
      }
      // Cached rows appear at once and the network reload runs quietly, with no dialog or error
      // image, only updating the database.
      if (chapters != null && chapters.size() > 0) {
        refreshList();
        loadChapters(getActivity(), true);
      } else {
        loadChapters(getActivity(), false);
      }
    }
  }
  public void refreshList() {
    if (userVideoInfo != null && getActivity() != null) {
      //从数据库中读取讲义数据
      if (userVideoInfo.getDicCodeId() != -1) {
        chapters = (ArrayList<ChaptersLecture>) ChapterLectureDao.getInstence().getData(getActivity(), userVideoInfo.getDicCodeId());
      } else {
        chapters = (ArrayList<ChaptersLecture>) ChapterLectureDao.getInstence().getDataByCourseId(getActivity(), userVideoInfo.getCourseId());
      }
      // The listener gets 0 when the DAO returns null, otherwise the row count.
      if (countListener != null) {
        countListener.onCountChanged(chapters == null ? 0 : chapters.size());
      }
      // Sized to the chapter count but filled only in getView as each row is drawn; the click
      // handler reads the name by position from this array.
      chapterNames = new String[chapters == null ? 0 : chapters.size()];
      if (lectureAdapter == null) {
        connErrorImage.setVisibility(View.GONE);
        lectureAdapter = new ChapterAdapter();
        lectureListView.setAdapter(lectureAdapter);
      } else {
        lectureAdapter.notifyDataSetChanged();
      }
      dismissLoading();
      // Re-set on each refresh; the handler reads the chapters field at click time, so it always
      // uses the latest list.
      lectureListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Intent goCache = new Intent(getActivity().getApplicationContext(), WebLectureActivity.class);
          goCache.putExtra("bean", (Serializable) chapters.get(position));
          goCache.putExtra("chapterName", chapterNames[position]);
          goCache.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(goCache);
        }
      });
    }
  }
  /**
   * 获取讲义信息
   *
   * @param quietly 是否不显示加载进度
   */
  public void loadChapters(final Context context, final boolean quietly) {
    if (NetworkUtil.isNetworkAvailable(context)) {
      if (!quietly) {
        showLoading(null);
      }
      // Both ids are sent as strings, including a dicCodeId of -1.
      chaptersCall = HttpServer.getHttp(context).getChapterLectureList(String.valueOf(userVideoInfo.getDicCodeId()), String.valueOf(userVideoInfo.getCourseId()));
      chaptersCall.enqueue(new Callback<BaseModle<List<ChaptersLecture>>>() {
        @Override
        public void onResponse(Call<BaseModle<List<ChaptersLecture>>> call, Response<BaseModle<List<ChaptersLecture>>> response) {
          // Success needs a non-null body and non-null resInfo; anything else is handled like a
          // failure.
          if (response.body() != null && response.body().getResInfo() != null && context != null) {
            List<ChaptersLecture> chaptersLectures = response.body().getResInfo();
            //获取到数据之后更新数据库
            if (userVideoInfo.getDicCodeId() != -1) {
              ChapterLectureDao.getInstence().saveData(context, chaptersLectures, userVideoInfo.getDicCodeId());
            } else {
              ChapterLectureDao.getInstence().saveDataByCousrseId(context, chaptersLectures, userVideoInfo.getCourseId());
            }
            dismissLoading();
            // A quiet load only stores the data; the list shows it on the next refreshList call.
            if (!quietly) {
              refreshList();
            }
          } else {
            dismissLoading();
            if (!quietly) {
              connErrorImage.setVisibility(View.VISIBLE);
            }
          }
        }

        @Override
        public void onFailure(Call<BaseModle<List<ChaptersLecture>>> call, Throwable t) {
          // Failures only hide the dialog; the error image, which doubles as a retry button,
          // appears just for non-quiet loads.
          dismissLoading();
          if (!quietly) {
            connErrorImage.setVisibility(View.VISIBLE);
          }
        }
      });
    } else {
      // Offline: the dialog from an earlier showLoading is closed, and the error image is shown
      // unless quiet.
      dismissLoading();
      if (!quietly) {
        connErrorImage.setVisibility(View.VISIBLE);
      }
    }
  }
  /**
   * Optional; refreshList reports the chapter count to it after each database read.
   */
  public LectureCountListener countListener;
  public void setCountListener(LectureCountListener countListener) {
    this.countListener = countListener;
  }
  @Override
  public void onDestroy() {
    if(chaptersCall!=null){
      // Only the most recent call is kept in chaptersCall, so this cancels that request alone.
      chaptersCall.cancel();
    }
    super.onDestroy();
  }
  /**
   * Caches one row's views in the row's tag so recycled rows skip findViewById.
   */
  private static class ViewHolder {
    TextView title;
    TextView cacheStateText;
    ImageView checkIcon;
  }
  private class ChapterAdapter extends BaseAdapter {
    @Override
    public int getCount() {
      // A null chapter list yields an empty list view.
      return chapters != null ? chapters.size() : 0;
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = View.inflate(getActivity(), R.layout.lecture_lv_item, null);
        holder.title = (TextView) convertView.findViewById(R.id.tv_lecture);
        holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_show_lectureCacheState_gou);
        holder.cacheStateText = (TextView) convertView.findViewById(R.id.tv_show_lectureCacheState);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      //讲义名
      holder.title.setText("第" + (position + 1) + "章：" + chapters.get(position).getChapterName());
      chapterNames[position] = holder.title.getText().toString();
      //讲义缓存状态
      ChapterLectureDao.getInstence().getChapterLectureById(getActivity(), chapters.get(position).getId());
      return convertView;
    }
  }
  /**
   * 改变讲义数量的监听器
   */
  public interface LectureCountListener {
    /**
     * Called from refreshList with the number of chapters just read, 0 when none.
     */
    void onCountChanged(int count);
  }
}
