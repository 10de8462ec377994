package com.evdanix.living_sdk.living.emotion;

import android.content.Context;

import com.evdanix.living_sdk.living.util.LivingUtil;

import java.io.File;

/**
 * Sets up the live room's gifts and emotions: their images and configuration files
 * (living_gift.xml, living_emotion.xml) are unpacked into LivingEmotionAssist.GIFTPATH.
 */
public class LivingExpressionAssist {

    /** The archive of gifts and emotions: downloaded into GIFTPATH, or else bundled in assets/expression. */
    public static final String GIFT_ZIP = "living_gift.zip";

    public static void OperateGiftRes(Context context) {
        String dir = LivingEmotionAssist.GIFTPATH + File.separator;
        LivingUtil.Ectract(context, dir + GIFT_ZIP, dir, "expression" + File.separator, GIFT_ZIP, null);
    }
}
