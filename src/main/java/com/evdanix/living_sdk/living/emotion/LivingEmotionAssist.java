package com.evdanix.living_sdk.living.emotion;

import android.content.Context;
import android.os.Environment;

import com.evdanix.living_sdk.living.util.LivingUtil;

import java.io.File;
import java.util.List;

/**
 * Where the live room's gift and emotion resources are kept, and the emotions read from their
 * configuration file (living_emotion.xml, one Emotion tag each).
 */
public class LivingEmotionAssist {

    /**
     * Directory of the downloaded gift and emotion images and their configuration files.
     */
    public static final String GIFTPATH = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "living" + File.separator + "gift";

    public static final String EMOTION_FILE = "living_emotion.xml";

    public static final String EMOTION_TAG = "Emotion";

    @SuppressWarnings("unchecked")
    public static List<Gift> parseXml(Context context) {
        return (List<Gift>) LivingUtil.parseFromXml(context, EMOTION_FILE, EMOTION_TAG);
    }
}
