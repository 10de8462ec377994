/*
 * Looks up, saves and updates chapter records matched on both docId and pageTimeStamp; every
 * helper except getChapterInfo catches and prints its exceptions instead of passing them on.
 */
package com.evdanix.living_sdk.living.util;

import android.content.Context;

import com.d.a.c.c.f;
import com.d.a.c.c.i;
import com.d.a.d.b_2;
import com.evdanix.living_sdk.living.ChapterInfo;

import java.util.List;

/**
 * 本地化的章节信息
 */
public class ChapterInfoUtils {
    
    public static int getPlayState(Context context, int docId, int pageTimeStamp){
        ChapterInfo chapterInfo = null;
        try {
            chapterInfo = getChapterInfo(context, docId, pageTimeStamp);
            if(chapterInfo != null){
                return chapterInfo.getPlayState();
            }
        } catch (b_2 e) {
            e.printStackTrace();
        }
        // Returns 1 both when no record matches and when the lookup throws b_2, so callers cannot
        // tell these apart from a stored playState of 1.
        return 1;
    }

    public static ChapterInfo getChapterInfo(Context context, int docId, int pageTimeStamp) throws b_2{
       return (ChapterInfo) DB.getDB(context).a(
               f.a(ChapterInfo.class)
               .a("docId", "=", docId)
               .b("pageTimeStamp", "=", pageTimeStamp));
   }
    
   public static void saveChapterInfo(Context context, List<ChapterInfo> files){
       try {
           DB.getDB(context).b(files);
       } catch (Exception e) {
           e.printStackTrace();
       } 
   }
   
   public static void updateChapterInfo(Context context, ChapterInfo chapterInfo, int docId, int pageTimeStamp){
       try {
           // Passes "playState" alongside both matching conditions; errors are only printed, so a
           // failed update goes unnoticed by callers.
           DB.getDB(context).a(chapterInfo,i.a("docId", "=", docId)
                   .b("pageTimeStamp", "=", pageTimeStamp),"playState");
       } catch (Exception e) {
           e.printStackTrace();
       } 
   }
}
