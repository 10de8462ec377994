package offlinepresenter;

import com.evdanix.duiadown.DuiaDownData;
import com.evdanix.textdown.DownTaskEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The download engine's tasks, oldest first; status 400 is a finished download, 12 (unzipped) a
 * finished replay package (type 20).
 */
public class OfflineTasks {
    public static final int FINISHED = 400;

    public static boolean finished(DownTaskEntity task) {
        return task.getStatus() == (task.getDownType() == 20 ? 12 : FINISHED);
    }

    public static List<DownTaskEntity> all() {
        List<DownTaskEntity> tasks = new ArrayList<>(DuiaDownData.getDownTasks().values());
        Collections.sort(tasks, new Comparator<DownTaskEntity>() {
            @Override
            public int compare(DownTaskEntity a, DownTaskEntity b) {
                return Long.compare(a.getAddTime(), b.getAddTime());
            }
        });
        return tasks;
    }

    /** The task's class id as a number, 0 when it has none. */
    public static int classId(DownTaskEntity task) {
        try {
            return Integer.parseInt(task.getClassID());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
