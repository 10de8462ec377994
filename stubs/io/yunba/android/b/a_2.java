// Stand-in for the YunBa push SDK's manager (renamed a_2): b(context) starts it; a(context, topics,
// listener) subscribes to topics and a(context, alias, listener) sets the device alias. Both keep what
// they are given and report success to the listener.
package io.yunba.android.b;

import android.content.Context;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttToken;

public class a_2 {
    private static volatile Context appContext;
    private static final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<String>());
    private static volatile String alias;

    public static void b(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void a(Context context, String[] topicsToSubscribe, IMqttActionListener listener) {
        if (topicsToSubscribe != null) {
            topics.addAll(Arrays.asList(topicsToSubscribe));
        }
        if (listener != null) {
            listener.onSuccess(new MqttToken("yunba"));
        }
    }

    public static void a(Context context, String aliasName, IMqttActionListener listener) {
        alias = aliasName;
        if (listener != null) {
            listener.onSuccess(new MqttToken("yunba"));
        }
    }
}
