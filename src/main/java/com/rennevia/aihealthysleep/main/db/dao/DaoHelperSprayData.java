/*
 * Inserts, deletes and reads spray records for the current user through an ORMLite Dao from
 * DBHelper or the constructor. All the time queries filter on endTime and compare it against
 * bounds divided by 1000. The day and month helpers build their windows backwards from 23:59:59 of
 * a date that TimeHelp parses.
 */
package com.rennevia.aihealthysleep.main.db.dao;

import android.content.Context;
import android.util.Log;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.main.db.DBHelper;
import com.rennevia.aihealthysleep.monitor.spray.bean.SprayInfo;
import com.rennevia.aihealthysleep.oxygen.tools.TimeTools;
import com.rennevia.utils.timeutils.TimeHelp;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DaoHelperSprayData {

	private Dao<SprayInfo, Integer> mSprayInfoDao;
	DBHelper dataHelper;

	public DaoHelperSprayData(Dao<SprayInfo, Integer> spraydata) {
		super();
		this.mSprayInfoDao = spraydata;
	}

	public DaoHelperSprayData(Context context) {
		try {
			dataHelper = DBHelper.getHelper(context);
			mSprayInfoDao = dataHelper.getSprayInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	
	// 增加数据
	public int add(SprayInfo mSprayInfo) {
		try {
			return mSprayInfoDao.create(mSprayInfo);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("@@@@@@@@@@", "====" + e.toString());
		}
		return -1;
	}


	public List<SprayInfo> queryForAll() {
		List<SprayInfo> list = new ArrayList<SprayInfo>();
		try {
			list = mSprayInfoDao.queryBuilder().where().eq("user_id", AppInfos.getInstance().getUserId()).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	// 删除数据
	public int delete(SprayInfo sprayInfo) {
		try {
			return mSprayInfoDao.delete(sprayInfo);
		} catch (SQLException e) {
			Log.e("@@@@@@@", e.toString()+"======");
			e.printStackTrace();
		}
		return -1;
	}

	public List<SprayInfo> queryForTime(long start, long end) {
		try {
			return mSprayInfoDao.queryBuilder().where().eq("user_id", AppInfos.getInstance().getUserId()).and()
					.gt("endTime", start / 1000).and().lt("endTime", end / 1000).query();
		} catch (Exception e) {
			Log.e("<-------->", "Exception" + e.toString());
			e.printStackTrace();
		}
		return null;
	}

	public List<SprayInfo> queryForToday(int day) {
		// end is today's 23:59:59 divided by 1000, and the window reaches back day times 86400.
		// For example, day 7 gives start = end - 604800, a week ending at the close of today.
		long end = TimeHelp.parseTimeLong(TimeTools.getToday_() + " 23:59:59") / 1000;
		long start = end - 24 * 3600 * day;
		
		List<SprayInfo> list = new ArrayList<SprayInfo>();
		try {
			list = mSprayInfoDao.queryBuilder().where().eq("user_id", AppInfos.getInstance().getUserId()).and()
					.gt("endTime", start).and().lt("endTime", end).query();
		} catch (Exception e) {
			Log.e("<-------->", "Exception" + e.toString());
			e.printStackTrace();
		}
		return list;
	}
	
	public List<SprayInfo> queryForEveryday(String startTime) {
		// startTime must be a date string that TimeHelp.parseTimeLong accepts once " 23:59:59" is
		// appended. The window covers the 86400 before that moment and excludes both ends.
		long end = TimeHelp.parseTimeLong(startTime + " 23:59:59") / 1000;
		long start = end - 24 * 3600 * 1;
		
		List<SprayInfo> list = new ArrayList<SprayInfo>();
		try {
			list = mSprayInfoDao.queryBuilder().where().eq("user_id", AppInfos.getInstance().getUserId()).and()
					.gt("endTime", start).and().lt("endTime", end).query();
		} catch (Exception e) {
			Log.e("<-------->", "Exception" + e.toString());
			e.printStackTrace();
		}
		return list;
	}

	public List<SprayInfo> queryForMonth(int month) {
		// With month 0, end is the close of today and start is 2592000 (30 days) before it. With
		// month 1, end moves back 30 days and start a further 60 days. Each window spans (month +
		// 1) * 30 days and ends month * 30 days ago.
		long end = TimeHelp.parseTimeLong(TimeTools.getToday_() + " 23:59:59") / 1000 - month * 30 * 24 * 3600;
		long start = end - (month + 1) * 30 * 24 * 3600;
		
		List<SprayInfo> list = new ArrayList<SprayInfo>();
		try {
			list = mSprayInfoDao.queryBuilder().where().eq("user_id", AppInfos.getInstance().getUserId()).and()
					.gt("endTime", start).and().lt("endTime", end).query();
		} catch (Exception e) {
			Log.e("<-------->", "Exception" + e.toString());
			e.printStackTrace();
		}
		return list;
	}
}
