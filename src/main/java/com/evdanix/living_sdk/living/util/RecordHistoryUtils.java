/*
 * Keeps one stored playback progress record per vodId through DB.getDB(context). saveHistory first
 * finds any existing record with getHistoryRecord and passes it to d, then passes a newly built
 * record to b, so a save never edits a stored record in place. visonUpdate rewrites progress
 * values across all records.
 */
package com.evdanix.living_sdk.living.util;

import android.content.Context;

import com.d.a.c.c.f;
import com.d.a.d.b_2;
import com.evdanix.living_sdk.living.cache.HistoryRecord;

import java.util.List;

/**
 * 
  *@description:录播回放看过的视频信息
 */
public class RecordHistoryUtils {
	 
	/**
	 * 保存观看记录
	 *@param vodId 回放ID
	 *@param notesTime 观看进度
	 *@param duration  总时长
	 */
	public static void saveHistory(Context context,String vodId,int notesTime,int duration) throws b_2{
		HistoryRecord recordHistory = getHistoryRecord(context,vodId);
		if(recordHistory!=null){
			DB.getDB(context).d(recordHistory);
		}
		// A fresh record carries only vodId, progress and duration.
		recordHistory = new HistoryRecord();
		recordHistory.setVodId(vodId);
		recordHistory.setProgress(notesTime);
		recordHistory.setDuration(duration);
		DB.getDB(context).b(recordHistory);
	}
	
	/**
	 * 得到一条历史记录信息
	 */
	public static HistoryRecord getHistoryRecord(Context context,String vodId) throws b_2{
		// The query matches on vodId alone.
		HistoryRecord historyRecord =  DB.getDB(context).a(f.a(HistoryRecord.class).a("vodId", "=", vodId));
		if(historyRecord==null){
			return null;
		}
		return historyRecord;
	}
	
	 
	/**
	 *删除记录
	 */
	public static void deleteHistoryRecord(Context context,String vodId) throws b_2{
		// Same vodId lookup as getHistoryRecord; d is called only when a record came back.
		HistoryRecord historyRecord =  DB.getDB(context).a(f.a(HistoryRecord.class).a("vodId", "=", vodId));
		if(historyRecord!=null){
			DB.getDB(context).d(historyRecord);
		}
	}

	/**
	 * 将保存进度为0的记录的进度改为总时长
	 */
	public static void visonUpdate(Context context) throws b_2{
		List<HistoryRecord> list = DB.getDB(context).c(HistoryRecord.class);
		if(list!=null){
			//改变所有历史记录的进度
			for(HistoryRecord history: list) {
				// A progress of 0 is replaced by the duration, e.g. progress 0 with duration 3600
				// becomes 3600; other values are left alone.
				if(history.getProgress()==0) {
					history.setProgress(history.getDuration());
				}
			}
			// The whole list is passed to a, including records that were not changed.
			DB.getDB(context).a(list);
		}
	}
}
