package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import com.evdanix.onlineconfig.bean.VersionBean;
import com.evdanix.onlineconfig.service.DownLoadService;

/**
 * 版本更新弹框：shows the new version and its notes; "立即更新" starts DownLoadService with the
 * version's download URL, "以后再说" closes the dialog.
 */
public class UpdateDialog extends AlertDialog {

    public UpdateDialog(Context context, VersionBean versionBean) {
        super(context);
        setTitle("发现新版本" + (versionBean != null && versionBean.getVersion() != null ? " " + versionBean.getVersion() : ""));
        if (versionBean != null && versionBean.getContent() != null) {
            // '@' in the notes marks a line break, as on the internal-build page.
            setMessage(versionBean.getContent().replace("@", "\n"));
        }
        setButton(BUTTON_POSITIVE, "立即更新", (DialogInterface dialog, int which) -> {
            Intent intent = new Intent(context, DownLoadService.class);
            intent.putExtra("apkurl", versionBean != null ? versionBean.getDownloadUrl() : null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        });
        setButton(BUTTON_NEGATIVE, "以后再说", (DialogInterface dialog, int which) -> dialog.dismiss());
    }
}
