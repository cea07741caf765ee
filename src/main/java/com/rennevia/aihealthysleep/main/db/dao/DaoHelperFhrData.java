/*
 * Stores and reads FhrData rows through an ORMLite Dao, splitting them by the isException flag
 * into rows flagged "0" and rows flagged "1". Time-window queries compare StartTime against both
 * bounds, and none of the queries here filter by user. Failed queries return null, except
 * queryForAll, which returns an empty list.
 */
package com.rennevia.aihealthysleep.main.db.dao;

import android.content.Context;
import android.util.Log;

import com.rennevia.aihealthysleep.main.db.DBHelper;
import com.rennevia.aihealthysleep.main.db.bean.FhrData;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DaoHelperFhrData {
    DBHelper dataHelper;
    private Dao<FhrData, Integer> mFhrInfoDao;

    public DaoHelperFhrData(Dao<FhrData, Integer> mFhrInfoDao) {
        this.mFhrInfoDao = mFhrInfoDao;
    }

    /**
     * If DBHelper throws, the error is printed and mFhrInfoDao stays null.
     */
    public DaoHelperFhrData(Context context) {

        try {
            dataHelper = DBHelper.getHelper(context);
            mFhrInfoDao = dataHelper.getFhrDataDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public int add(FhrData fhrData) {
        try {
            return mFhrInfoDao.create(fhrData);
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Both bounds are exclusive. With startTime 100 and endTime 200, a row starting at 100 or at
     * 200 is left out and one at 150 is kept. Only rows with isException "0" count.
     */
    public List<FhrData> queryForTime(long startTime, long endTime) {
        try {
            return mFhrInfoDao.queryBuilder().where().eq("isException", "0").
                    and().gt("StartTime", startTime).and().lt("StartTime", endTime).query();
        } catch (Exception e) {
            Log.e("<-------->", "Exception" + e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same exclusive window as queryForTime, but over rows flagged "1".
     */
    public List<FhrData> queryForTimeException(long startTime, long endTime) {
        try {
            return mFhrInfoDao.queryBuilder().where().eq("isException", "1").and().gt("StartTime", startTime).and().lt("StartTime", endTime).query();
        } catch (Exception e) {
            Log.e("<-------->", "Exception" + e.toString());
            e.printStackTrace();
            return null;
        }
    }

    public List<FhrData> queryForException() {
        try {
            return mFhrInfoDao.queryBuilder().where().eq("isException", "1").query();
        } catch (Exception e) {
            Log.e("<-------->", "Exception" + e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns only rows with isException "0", not the whole table, and an empty list on error.
     */
    public List<FhrData> queryForAll() {
        List<FhrData> list = new ArrayList<>();
        try {
            list = mFhrInfoDao.queryBuilder().where().eq("isException", "0").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    public int delete(FhrData fhrData) {
        try {
            return mFhrInfoDao.delete(fhrData);
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Writes every field of the given row back by its id; returns the number of rows changed, or
     * -1.
     */
    public int updataIsred(FhrData rxNotification) {
        try {
            return mFhrInfoDao.update(rxNotification);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
