package com.evdanix.xn;

import android.content.Context;

import java.util.UUID;

/**
 * The customer-service chat's id for a visitor who is not signed in: made once per device and
 * kept in the chat settings.
 */
public class MeiQiaUtil {
    private static final String KEY_MEIQIA_ID = "meiqia_id";

    public static String getMeiQiaId(Context context) {
        String id = SpHelper.getString(context, KEY_MEIQIA_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            SpHelper.putString(context, KEY_MEIQIA_ID, id);
        }
        return id;
    }
}
