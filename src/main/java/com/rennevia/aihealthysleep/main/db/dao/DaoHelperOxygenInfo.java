/*
 * Stores and queries OxygenData rows through an ORMLite Dao. Single writes report a row count or
 * -1, and addList groups a batch into one commit on a thread connection. Queries split rows by the
 * isException flag and select time windows on oxygenTimeTest; only queryForisUpdate looks at
 * user_id.
 */
package com.rennevia.aihealthysleep.main.db.dao;

import android.content.Context;
import android.util.Log;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.main.db.DBHelper;
import com.rennevia.aihealthysleep.main.db.bean.OxygenData;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

public class DaoHelperOxygenInfo {
    DBHelper dataHelper;
    /**
     * Null if the DBHelper lookup in the Context constructor fails.
     */
    private Dao<OxygenData, Integer> oxygenInfoDao;

    public DaoHelperOxygenInfo(Dao<OxygenData, Integer> oxygenInfoDao) {
        this.oxygenInfoDao = oxygenInfoDao;
    }

    public DaoHelperOxygenInfo(Context context) {

        try {
            dataHelper = DBHelper.getHelper(context);
            oxygenInfoDao = dataHelper.getOxygenInfoDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does a full update by the row's id; returns the number of rows changed, or -1 on an
     * SQLException.
     */
    public int updataIsred(OxygenData rxNotification) {
        try {
            return oxygenInfoDao.update(rxNotification);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns the number of rows created, or -1 after logging.
     */
    public int add(OxygenData oxygenData) {
        try {
            return oxygenInfoDao.create(oxygenData);
        } catch (SQLException e) {
            Log.e("@@@@@", e.toString());
            e.printStackTrace();
            return -1;
        }
    }


    /**
     * Returns the newest oxygenTimeTest first; null on any exception.
     */
    public List<OxygenData> queryForisUpdate() {
        try {
            // not yet uploaded records of the current user or of user id 1
            return oxygenInfoDao.queryBuilder().orderBy("oxygenTimeTest", false).where().eq("isUpdate", "0").
                    and().eq("user_id", AppInfos.getInstance().getUserId()).or().eq("user_id", 1).
                    and().eq("isUpdate", "0").query();
        } catch (Exception e) {
            Log.e("<-------->", "Exception" + e.toString());
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Deletes by id; returns the number of rows removed, or -1.
     */
    public int delete(OxygenData oxygenData) {
        try {
            return oxygenInfoDao.delete(oxygenData);
        } catch (SQLException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Writes the whole list on one connection with auto-commit off and a single commit at the end.
     * createOrUpdate inserts or overwrites by id. After an SQLException the writes are rolled
     * back; the thread connection is always ended.
     */
    public void addList(List<OxygenData> list) {
        DatabaseConnection databaseConnection = null;
        Savepoint savePoint = null;
        try {
            databaseConnection = oxygenInfoDao
                    .startThreadConnection();
            // Both commit and rollback take this savepoint. If the connection or savepoint call
            // itself throws, savePoint stays null and no rollback is tried.
            savePoint = databaseConnection.setSavePoint(null);
            oxygenInfoDao.setAutoCommit(databaseConnection, false);
            for (OxygenData oxygenData : list) {
                oxygenInfoDao.createOrUpdate(oxygenData);
            }
            // One commit covers every createOrUpdate in the loop, so the batch is written
            // together.
            databaseConnection.commit(savePoint);
        } catch (SQLException e) {
            e.printStackTrace();
            // Only savePoint is checked: it can be non-null only after startThreadConnection
            // succeeded, so databaseConnection is set by this point.
            if (savePoint != null) {
                try {
                    databaseConnection.rollback(savePoint);
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            if (databaseConnection != null) {
                try {
                    oxygenInfoDao.endThreadConnection(databaseConnection);
                } catch (SQLException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns rows flagged isException "0" from every user, not the whole table; an empty list on
     * error.
     */
    public List<OxygenData> queryForAll() {
        List<OxygenData> list = new ArrayList<>();
        try {
            list = oxygenInfoDao.queryBuilder().where().eq("isException", "0").query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Selects a window on oxygenTimeTest with both bounds exclusive: for 1000 to 2000, a test at
     * 1000 is excluded and one at 1500 is kept. No user filter applies.
     */
    public List<OxygenData> queryForTime(long startTime, long endTime) {
        try {
            return oxygenInfoDao.queryBuilder().where().eq("isException", "0").and().gt("oxygenTimeTest", startTime).and().lt("oxygenTimeTest", endTime).query();
        } catch (Exception e) {
            Log.e("<-------->", "Exception" + e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same exclusive oxygenTimeTest window over rows flagged "1"; null on error.
     */
    public List<OxygenData> queryForTimeException(long startTime, long endTime) {
        try {
            return oxygenInfoDao.queryBuilder().where().eq("isException", "1").and().gt("oxygenTimeTest", startTime).and().lt("oxygenTimeTest", endTime).query();
        } catch (Exception e) {
            Log.e("<-------->", "Exception" + e.toString());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns all rows flagged "1" regardless of time or user; null on error.
     */
    public List<OxygenData> queryForException() {
        try {
            return oxygenInfoDao.queryBuilder().where().eq("isException", "1").query();
        } catch (Exception e) {
            Log.e("<-------->", "Exception" + e.toString());
            e.printStackTrace();
            return null;
        }
    }
}
