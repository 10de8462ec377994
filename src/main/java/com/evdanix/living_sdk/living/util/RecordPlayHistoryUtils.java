/*
 * Stores per-user play history for recorded videos, keyed by vodId and userId through
 * DB.getDB(context). saveData looks up an existing entry with getData and either changes a few
 * fields of it or builds a complete new entry. getRecordList is an instance method that uses the
 * context given to the constructor, unlike the static methods, which take a context on each call.
 */
package com.evdanix.living_sdk.living.util;

import android.content.Context;

import com.d.a.c.c.f;
import com.d.a.c.c.i;
import com.d.a.d.b_2;
import com.evdanix.living_sdk.living.cache.RecordPlayHistory;

import java.util.ArrayList;
import java.util.List;

public class RecordPlayHistoryUtils {
	private Context mContext;

	/**
	 * 保存播放历史记录
	 */
	public static void saveData(Context context, int skuId, String vodId, int duration, String title, int fileSize,
			int classId, long playTime,int  userId) throws b_2 {
		RecordPlayHistory recordHistory = getData(context, vodId,userId);
		// For an existing entry only duration, vodId and playTime change; classId, fileSize, skuId
		// and title keep their stored values.
		if (recordHistory != null) {
			recordHistory.setDuration(duration);
			recordHistory.setVodId(vodId);
			recordHistory.setPlayTime(playTime);
			// This condition names vodId and userId, the same fields the lookup above matches
			// on.
			DB.getDB(context).a(recordHistory, i.a("vodId", "=", vodId)
					.b("userId","=",userId));
		} else {
			// A new entry is filled with every field, including userId, so getData can find it
			// again.
			recordHistory = new RecordPlayHistory();
			recordHistory.setVodId(vodId);
			recordHistory.setClassId(classId);
			recordHistory.setDuration(duration);
			recordHistory.setFileSize(fileSize);
			recordHistory.setPlayTime(playTime);
			recordHistory.setSkuId(skuId);
			recordHistory.setTitle(title);
			recordHistory.setUserId(userId);
			DB.getDB(context).b(recordHistory);
		}
	}

	/**
	 * 提取数据
	 */
	public static RecordPlayHistory getData(Context context, String vodId,int userId) throws b_2 {
		// Both vodId and userId must match, so the same video watched by two users gives two
		// separate entries.
		RecordPlayHistory recordHistory = DB.getDB(context).a(f.a(RecordPlayHistory.class).a("vodId", "=", vodId).b("userId","=",userId));
		if (recordHistory == null) {
			return null;
		}
		return recordHistory;
	}

	/**
	 * 删除数据
	 */
	public static void delData(Context context, String vodId) throws b_2 {
		// The condition names vodId only, so the call covers entries for every user.
		DB.getDB(context).a(RecordPlayHistory.class, i.a("vodId", "=", vodId));
	}

	/**
	 * The context kept here is the one getRecordList passes to DB.getDB.
	 */
	public RecordPlayHistoryUtils(Context context) {
		this.mContext = context;
	}

	/**
	 * 历史浏览记录，按播放时间排序
	 */
	public List<RecordPlayHistory> getRecordList(int skuId,int userId) throws b_2 {
		List<RecordPlayHistory> list = new ArrayList<RecordPlayHistory>();
		// Filters on both skuId and userId; the query also names playTime.
		list =DB.getDB(this.mContext).b(f.a(RecordPlayHistory.class).a("skuId", "=", skuId).b("userId","=",userId).a("playTime"));
		return list;
	}
	
}
