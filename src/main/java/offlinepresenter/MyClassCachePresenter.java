/*
 * Lists and opens one class's finished downloads. loadDownedList scans all tasks oldest first and
 * keeps the finished ones whose class id parses to the given number. It copies the course id,
 * title, type and file name into ClassDownedBean rows and passes them to the view. The open
 * methods look the task up again by file name. A replay package goes to LiveRoomLauncher with its
 * local file path; any other item goes to the download manager's click action.
 */
package offlinepresenter;

import android.content.Context;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.duiadown.DuiaDownManager;
import com.evdanix.module_frame.offline.ClassDownedBean;
import com.evdanix.textdown.DownTaskEntity;
import com.torvofen.app.helper.LiveRoomLauncher;

import java.util.ArrayList;
import java.util.List;

import app.offline.ui.DownloadListCallback;

/**
 * The finished downloads of one class, for its cache detail screen.
 */
public class MyClassCachePresenter {
    private final DownloadListCallback<ClassDownedBean> view;

    public MyClassCachePresenter(DownloadListCallback<ClassDownedBean> view) {
        this.view = view;
    }

    public void loadDownedList(int classId) {
        List<ClassDownedBean> list = new ArrayList<>();
        for (DownTaskEntity task : OfflineTasks.all()) {
            // A class id that is not a number maps to 0, so asking for class 0 also lists those
            // tasks.
            if (OfflineTasks.finished(task) && OfflineTasks.classId(task) == classId) {
                ClassDownedBean bean = new ClassDownedBean();
                bean.setCourseId(task.getCourseId());
                bean.setCourseName(task.getTitle());
                bean.setDownType(task.getDownType());
                bean.setFileName(task.getFileName());
                list.add(bean);
            }
        }
        view.onDataLoaded(list);
    }

    /** Plays a downloaded class course, a replay package: the replay opens from its file. */
    public void openClassCourse(int type, int classId, int courseId, ClassDownedBean item) {
        // If the task was removed after the list loaded, the lookup gives null and nothing opens.
        DownTaskEntity task = DuiaDownData.getDownTasks().get(item.getFileName());
        if (task != null) {
            // courseId and classId come from the caller. The title, room id, file path and
            // vertical photo come from the stored task.
            LiveRoomLauncher.Companion.launchReplay(courseId, classId, task.getCourseTitle(), "", task.getRoomId(), null, "",
                    task.getFilePath(), 0, task.getVerticalPhoto());
        }
    }

    /** Plays another downloaded item. */
    public void openDownedItem(int type, int classId, ClassDownedBean item) {
        // The view is cast to Context, so it must be one, or this throws ClassCastException. The
        // manager finds the item by its file name.
        DuiaDownManager.getInstance().clickAction((Context) view, item.getFileName());
    }
}
