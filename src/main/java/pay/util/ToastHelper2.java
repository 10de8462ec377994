/*
 * Shows msg as a short toast using the Application from ApplicationHolder.
 */
package pay.util;

import android.widget.Toast;

public class ToastHelper2 {
    public static void show2(String msg) {
        Toast.makeText(ApplicationHolder.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
