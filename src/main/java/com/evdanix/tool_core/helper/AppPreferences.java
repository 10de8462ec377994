/*
 * Static getters and setters over one shared preferences file, reached through SpUtils with either
 * the application from ApplicationsHelper2 or a caller-supplied Context. Most entries are plain
 * flags or strings, but some are linked. setPrivateGuide489(true) stamps the current time as the
 * login effective date, and shouldShowUpdateAgree compares that date with the effective date of an
 * update notice stored as JSON. Class top ids are kept as one delimited string.
 */
package com.evdanix.tool_core.helper;

import android.content.Context;

import com.evdanix.tool_core.entity.UpdateAgreeEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import utils.AppMarketUtils;
import preferences.SpUtils;

public class AppPreferences {
    public  final static String TP_VIDEO="tp_video_";

    /**
     * Process-wide flag held only in memory; it is not written to preferences and resets when the
     * process restarts.
     */
    public static boolean LAUNCH_REGISTER ;

    /**
     * True only when a date has been stored (the default 0 reads as unset) and it is at or after
     * systemTime; for example, stored 500 gives true for systemTime 400 and false for 600.
     */
    public static boolean isLoginEffective(long systemTime){

        long effectiveDate = SpUtils.getLong(ApplicationsHelper2.getApplication(), "duia_share_common", "login_effectiveDate", 0);
        if(effectiveDate>0){
            if(effectiveDate>=systemTime)
                return true;
        }
        return false;
    }

    public static boolean isClassReportRankJpush() {
        return SpUtils.getBoolean(ApplicationsHelper2.getApplication(), "duia_share_common", "app_classReportRank_jpush",false);
    }

    public static List<Integer> getAiClassTopIds() {
        List<Integer> topIds=new ArrayList<>();
        // Ids are stored as each value followed by "#@LG@#", and split drops the trailing empty
        // piece, so "3#@LG@#7#@LG@#" yields [3, 7]; a piece that is not an integer makes parseInt
        // throw out of this method.
        String string = SpUtils.getString(ApplicationsHelper2.getApplication(), "duia_share_common", "ai_class_classes_top_ids","");
        if(AppMarketUtils.isNotEmpty(string)){
            String[] split = string.split("#@LG@#");
            for(String str:split){
                topIds.add(Integer.parseInt(str));
            }
            return  topIds;
        }
        return new ArrayList<>();
    }

    public static boolean isOpen234GCache() {
        return SpUtils.getBoolean(ApplicationsHelper2.getApplication(), "duia_share_common", "login_IsOpen234GCache",false);
    }

    public static boolean isOpenAppAutoCache() {
        return SpUtils.getBoolean(ApplicationsHelper2.getApplication(), "duia_share_common", "login_IsOpenAppAutoCache",true);
    }

    public static boolean isPrivateGuide489() {
        return SpUtils.getBoolean(ApplicationsHelper2.getApplication(), "duia_share_common", "app_private_guide_489",false);
    }

    public static String getPrivateGuideUpdate() {
        return SpUtils.getString(ApplicationsHelper2.getApplication(), "duia_share_common", "login_private_guide_update","");
    }

    public static boolean isBanjiPrompt(Context context,int classId) {
        // Defaults to true, so each class shows its prompt until clearBanjiPrompt stores false
        // under the key carrying that classId.
        return SpUtils.getBoolean(context, "duia_share_common", "banji_prompt_"+classId, true);
    }

    public static void setLoginEffectiveDate(long effectiveDate){
        SpUtils.putLong(ApplicationsHelper2.getApplication(), "duia_share_common", "login_effectiveDate", effectiveDate);
    }

    public static String getAppJson(Context context, String def) {
        return SpUtils.getString(context, "duia_share_common", "app_app_json", def);
    }
    public static void setAppJson(Context context, String value) {
        SpUtils.putString(context, "duia_share_common", "app_app_json", value);
    }


    public static void setClassReportRankJpush(boolean isClassReportRankJpush){
        SpUtils.putBoolean(ApplicationsHelper2.getApplication(), "duia_share_common", "app_classReportRank_jpush", isClassReportRankJpush);
    }

    /**
     * Writes the format getAiClassTopIds reads, with a separator after every id; an empty list
     * stores an empty string, which the getter returns as an empty list.
     */
    public static void setAiClassTopIds(List<Integer> topIds){
        if(AppMarketUtils.isNotEmpty(topIds)) {
            StringBuffer stringBuffer = new StringBuffer();
            for (Integer topId : topIds) {
                stringBuffer.append(topId.intValue());
                stringBuffer.append("#@LG@#");
            }
            SpUtils.putString(ApplicationsHelper2.getApplication(), "duia_share_common", "ai_class_classes_top_ids", stringBuffer.toString());
        }else {
            SpUtils.putString(ApplicationsHelper2.getApplication(), "duia_share_common", "ai_class_classes_top_ids","");
        }
    }
    public static  void  setOpen234GCache( boolean open){
        SpUtils.putBoolean(ApplicationsHelper2.getApplication(), "duia_share_common", "login_IsOpen234GCache", open);
    }

    public static  void  setOpenAppAutoCache( boolean open){
        SpUtils.putBoolean(ApplicationsHelper2.getApplication(), "duia_share_common", "login_IsOpenAppAutoCache", open);
    }

    /**
     * Falls back to "PHONE_STORAGE" when nothing has been stored.
     */
    public static String getStorageLocation() {
        return SpUtils.getString(ApplicationsHelper2.getApplication(), "duia_share_common", "login_StorageLocation","PHONE_STORAGE");
    }



    public static String getAppMapJson(Context context, String def) {
        return SpUtils.getString(context, "duia_share_common", "app_app_map_json", def);
    }
    public static void setAppMapJson(Context context, String value) {
        SpUtils.putString(context, "duia_share_common", "app_app_map_json", value);
    }
    /**
     * Agreeing also stamps the current time as the login effective date, which
     * shouldShowUpdateAgree compares against the notice; passing false leaves that date as it was.
     */
    public static  void  setPrivateGuide489( boolean isPrivateGuide489){
        SpUtils.putBoolean(ApplicationsHelper2.getApplication(), "duia_share_common", "app_private_guide_489", isPrivateGuide489);
        if(isPrivateGuide489)
            setLoginEffectiveDate(System.currentTimeMillis());
    }

    /**
     * The prompt shows only when the notice has a positive effective date, the stored agreement
     * time is earlier than it, and that date has arrived. Example: agreed at 100, notice at 200,
     * now 250 gives true; agreed at 300 gives false; now 150 falls through to false. An empty or
     * malformed stored value, or any exception, also ends in false.
     */
    public static boolean shouldShowUpdateAgree() {
        try {
            Gson gson = new Gson();
            String updatesStr = getPrivateGuideUpdate();
            UpdateAgreeEntity entity = gson.fromJson(updatesStr, new TypeToken<UpdateAgreeEntity>() {
            }.getType());
            if (entity != null && entity.getEffectiveDate() > 0) {
                //没有同意自动更新
                if (!isLoginEffective(entity.getEffectiveDate())) {
                    //升级信息生效
                    if (System.currentTimeMillis() >= entity.getEffectiveDate()) {
                        return true;
                    } else {

                    }
                } else {
                    //已经同意更新弹窗
                    return false;
                }
            } else {
                //没有有效的更新信息
                return false;
            }
        } catch (Exception e) {

        }
        return false;
    }

    public static void clearBanjiPrompt(Context context,int classId) {
        SpUtils.putBoolean(context, "duia_share_common", "banji_prompt_"+classId, false);
    }
}
