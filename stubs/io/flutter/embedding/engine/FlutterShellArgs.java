// Stand-in for the Flutter embedding's FlutterShellArgs: the engine switches that a launching intent
// asks for; each boolean extra that is true becomes a "--name" switch.
package io.flutter.embedding.engine;

import android.content.Intent;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public class FlutterShellArgs {
    private final String[] args;

    private FlutterShellArgs(List<String> args) {
        this.args = args.toArray(new String[0]);
    }

    public static FlutterShellArgs fromIntent(Intent intent) {
        List<String> args = new ArrayList<>();
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (Boolean.TRUE.equals(extras.get(key))) {
                    args.add("--" + key);
                }
            }
        }
        return new FlutterShellArgs(args);
    }

    /** Used by FlutterFragment to keep the switches in its arguments. */
    public String[] toArray() {
        return args.clone();
    }
}
