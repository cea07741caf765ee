/*
 * Keeps HighOxygenData test records through an ORMLite Dao. Rows come from add, or from server
 * HighInfo records in addListDaily. That method stamps each row with isUpdate "1" and stores the
 * server id in delete_id so deleteByCouldId can remove it later; queryForisUpdate lists the rows
 * still flagged "0". Paging, counting and most listings match user_id to the signed-in user from
 * AppInfos, while the isException queries do not. Errors are logged and turned into null, 0, -1 or
 * an empty list, depending on the method.
 */
package com.rennevia.aihealthysleep.main.db.dao;

import android.content.Context;
import android.util.Log;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.main.db.DBHelper;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.monitor.highoxygen.bean.HighInfo;
import com.rennevia.help.TimeCreater;
import com.rennevia.utils.timeutils.TimeHelp;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

public class DaoHelperHighOxygenData {
    DBHelper dataHelper;
    /**
     * Null when the DBHelper lookup in the Context constructor fails; queryForisUpdate is the only
     * method here that checks for that.
     */
    private Dao<HighOxygenData, Integer> mHighOxygenDataDao;

    public DaoHelperHighOxygenData(Dao<HighOxygenData, Integer> mHighOxygenDataDao) {
        this.mHighOxygenDataDao = mHighOxygenDataDao;
    }

    public DaoHelperHighOxygenData(Context context) {

        try {
            dataHelper = DBHelper.getHelper(context);
            mHighOxygenDataDao = dataHelper.getHighOxygenDataDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the number of rows created, or -1 after logging the error.
     */
    public int add(HighOxygenData highOxygenData) {
        try {
            return mHighOxygenDataDao.create(highOxygenData);
        } catch (SQLException e) {
            e.printStackTrace();
            Log.e("@@@@@@@@@@", "====" + e.toString());
            return -1;
        }
    }

    /**
     * Both StartTime bounds are exclusive, and the query has no user filter.
     */
    public List<HighOxygenData> queryForTime(long startTime, long endTime) {
        try {
            return mHighOxygenDataDao.queryBuilder().where().eq("isException", "0").
                    and().gt("StartTime", startTime).and().lt("StartTime", endTime).query();
        } catch (Exception e) {
            Log.e("<-------->", "Exception" + e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same exclusive StartTime window over rows flagged "1", also with no user filter.
     */
    public List<HighOxygenData> queryForTimeException(long startTime, long endTime) {
        try {
            return mHighOxygenDataDao.queryBuilder().where().eq("isException", "1").and().gt("StartTime", startTime).and().lt("StartTime", endTime).query();
        } catch (Exception e) {
            Log.e("<-------->", "Exception" + e.toString());
            e.printStackTrace();
            return null;
        }
    }

    public List<HighOxygenData> queryForException() {
        try {
            return mHighOxygenDataDao.queryBuilder().where().eq("isException", "1").query();
        } catch (Exception e) {
            Log.e("<-------->", "Exception" + e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Pages hold ten rows, are numbered from 1 and show the newest oxygenTimeTest first. The page
     * count rounds up: 23 rows give 23 % 10 = 3, so num = 3, and index 3 gives offset 20 and rows
     * 21 to 23. An index past the last page returns null, and so does any index when there are no
     * rows; a query error returns an empty list.
     */
    public List<HighOxygenData> queryForIndex(int index) {
        // Counts with the same user filter as the page query below, so num matches what paging can
        // return.
        int count = getCount();
        List<HighOxygenData> list = new ArrayList<>();
        int i = count % 10;
        int num =0;

        if (i == 0) {
            num = count / 10;
        } else {
            num = (count / 10) + 1;
        }

        if (index <= num) {
            int offset = (index - 1) * 10;
            QueryBuilder<HighOxygenData, Integer> queryBuilder;
            try {
                queryBuilder = mHighOxygenDataDao.queryBuilder();
                queryBuilder.where().eq("user_id", AppInfos.getInstance().getUserId());
                queryBuilder.offset((long) offset);
                queryBuilder.limit(10l);
                // Passing false sorts descending, so page 1 holds the latest tests.
                queryBuilder.orderBy("oxygenTimeTest", false);
                list = queryBuilder.query();
                return list;
            } catch (Exception e) {
                Log.e("<-------->", "Exception" + e.toString());
                e.printStackTrace();
                return list;
            }
        }
        return null;
    }


    /**
     * Loads all of the user's rows and returns the list size, so its cost grows with the table;
     * returns 0 on error.
     */
    public int getCount() {
        List<HighOxygenData> list = new ArrayList<>();
        try {
            QueryBuilder<HighOxygenData, Integer> queryBuilder = mHighOxygenDataDao.queryBuilder();
            queryBuilder.where().eq("user_id", AppInfos.getInstance().getUserId());
            list = queryBuilder.query();
            return list.size();
        } catch (Exception e) {
            Log.e("<-------->", "Exception" + e.toString());
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns up to 21 of the user's rows, newest oxygenTimeTest first, with DISTINCT added to the
     * select; null on error.
     */
    public List<HighOxygenData> queryForAltitude() {
        List<HighOxygenData> list = new ArrayList<>();
        try {
            QueryBuilder<HighOxygenData, Integer> queryBuilder = mHighOxygenDataDao.queryBuilder();
            queryBuilder.where().eq("user_id", AppInfos.getInstance().getUserId());
            queryBuilder.limit(21L);
            queryBuilder.orderBy("oxygenTimeTest", false).distinct();
            list = queryBuilder.query();
            return list;
        } catch (Exception e) {
            Log.e("<-------->", "Exception" + e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns rows with isUpdate "0" for the current user, newest first. Rows written by
     * addListDaily carry "1" and are left out.
     */
    public List<HighOxygenData> queryForisUpdate() {
        if (mHighOxygenDataDao == null) {
            return null;
        }
        try {
            return mHighOxygenDataDao.queryBuilder().orderBy("oxygenTimeTest", false).where().eq("isUpdate", "0").
                    and().eq("user_id", AppInfos.getInstance().getUserId()).query();
        } catch (Exception e) {
            Log.e("<-------->", "Exception" + e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the current user's rows oldest first; an error yields an empty list.
     */
    public List<HighOxygenData> queryForAll() {
        List<HighOxygenData> list = new ArrayList<>();
        try {
            QueryBuilder<HighOxygenData, Integer> queryBuilder = mHighOxygenDataDao.queryBuilder();
            Where<HighOxygenData, Integer> where = queryBuilder.where();
            where.eq("user_id", AppInfos.getInstance().getUserId());
            queryBuilder.orderBy("oxygenTimeTest", true);
            list = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }




    /**
     * Builds rows from server records and writes them on one connection, committing once after the
     * loop. An SQLException rolls the writes back; the connection is ended in every case.
     */
    public void addListDaily(List<HighInfo> highInfos) {
        DatabaseConnection databaseConnection = null;
        Savepoint savePoint = null;
        try {
            databaseConnection = mHighOxygenDataDao
                    .startThreadConnection();
            savePoint = databaseConnection.setSavePoint(null);
            mHighOxygenDataDao.setAutoCommit(databaseConnection, false);
            for (HighInfo highInfo : highInfos) {
                // keeps the url of the last attached file
                String url = "";
                for (HighInfo.FileData fileData : highInfo.files) {
                    url = fileData.url;
                }
                // The user id is read from AppInfos for each record at write time, so server rows
                // are stored under whoever is signed in.
                int userId = AppInfos.getInstance().getUserId();
                int maxOxygen = highInfo.maxOxygen;
                int avgOxygen = highInfo.avgOxygen;
                int minOxygen = highInfo.minOxygen;
                int maxHeart = highInfo.maxHeart;
                int avgHeart = highInfo.avgHeart;
                int minHeart = highInfo.minHeart;
                // startTime arrives as text and TimeHelp parses it to a long; timeLen is cast to
                // int and TimeCreater formats it into the stored time string.
                long startTime = TimeHelp.parseTimeLong(highInfo.startTime);
                String timeString = new TimeCreater().getTimeString((int) highInfo.timeLen);
                String heartJson = highInfo.heartJson;
                String oxygeJson = highInfo.oxygeJson;
                String piJson = highInfo.piJson;
                int altitude = highInfo.altitude;
                int trainingMode = highInfo.trainingMode;
                String oxygeJsonNeed = highInfo.oxygeJsonNeed;
                String heartJsonNeed = highInfo.heartJsonNeed;
                String country = highInfo.country;
                String province = highInfo.province;
                String city = highInfo.city;
                String district = highInfo.district;
                double longitude = highInfo.longitude;
                double latitude = highInfo.latitude;
                HighOxygenData highOxygenData = new HighOxygenData(userId, maxOxygen, avgOxygen, minOxygen, maxHeart, avgHeart,
                        minHeart, startTime, timeString, heartJson, oxygeJson, piJson, url, altitude, trainingMode, oxygeJsonNeed, heartJsonNeed,
                        country, province, city, district, longitude, latitude);
                // Marks the row as already on the server, so queryForisUpdate does not pick it up
                // again.
                highOxygenData.isUpdate = "1";
                // Keeps the server id so deleteByCouldId can find this row later.
                highOxygenData.delete_id = highInfo.id;
                // createOrUpdate inserts when the row's id is unset or not found, and otherwise
                // updates the stored row.
                mHighOxygenDataDao.createOrUpdate(highOxygenData);
            }
            databaseConnection.commit(savePoint);
        } catch (SQLException e) {
            e.printStackTrace();
            if (databaseConnection != null && savePoint != null) {
                try {
                    databaseConnection.rollback(savePoint);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            // Auto-commit is restored before the thread connection is released.
            if (databaseConnection != null) {
                try {
                    mHighOxygenDataDao.setAutoCommit(databaseConnection, true);
                    mHighOxygenDataDao.endThreadConnection(databaseConnection);
                } catch (SQLException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the current user's rows whose delete_id equals the given server id and returns how
     * many were removed, or -1 on error.
     */
    public int deleteByCouldId(int couldId) {
        try {
            DeleteBuilder<HighOxygenData, Integer> deletBuilder;
            deletBuilder = mHighOxygenDataDao.deleteBuilder();
            deletBuilder.where().eq("user_id", AppInfos.getInstance().getUserId()).
                    and().eq("delete_id", couldId);
            return deletBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Deletes by the row's id; returns the number of rows removed, or -1.
     */
    public int delete(HighOxygenData rxNotification) {
        try {
            return mHighOxygenDataDao.delete(rxNotification);
        } catch (SQLException e) {
            Log.e("@@@@@@@", e.toString() + "======");
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Does a full update by id and returns the row count, or -1 on error.
     */
    public int updataIsred(HighOxygenData rxNotification) {
        try {
            return mHighOxygenDataDao.update(rxNotification);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
