// Stand-in for JPush's JPushInterface: keeps the alias and tags the app sets (no push server is
// reachable here, so nothing is sent) and whether the app is registered, which it is once an alias or
// tags were set.
package cn.jpush.android.api;

import android.content.Context;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();
    private static boolean registered;

    public static synchronized void setAlias(Context context, int sequence, String aliasName) {
        alias = aliasName;
        registered = true;
    }

    public static synchronized void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
        registered = true;
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        tags.clear();
    }
}
