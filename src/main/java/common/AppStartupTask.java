package common;

import com.blankj.utilcode.util.Utils;
import com.evdanix.unique_id.DuiaUniqueID;

/**
 * The part of the start that may run only after the user accepted the privacy guide: the device
 * id that the Flutter side, the update check and the request signature read.
 */
public class AppStartupTask {

    public void start() {
        DuiaUniqueID.Companion.getInstance().init(Utils.getApp());
    }
}
