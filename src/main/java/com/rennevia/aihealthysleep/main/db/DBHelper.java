/*
 * Opens the app's single SQLite database through OrmLite, creates or migrates its nine tables, and
 * hands out one cached Dao per table bean. Callers take the shared instance from getHelper and
 * then ask a getter for the Dao they need. The Android open helper calls onCreate when the
 * database file is new, and onUpgrade when the stored version is below the version passed to the
 * constructor. onUpgrade runs the numbered update steps in ascending order, then probes marker
 * columns with checkColumnExist1 and runs a step again when its column is still absent. The steps
 * only add tables and columns, and the exceptions they catch are printed instead of thrown, so
 * opening the database carries on.
 */
package com.rennevia.aihealthysleep.main.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.bean.DeviceInfo;
import com.rennevia.aihealthysleep.main.db.bean.FhrData;
import com.rennevia.aihealthysleep.main.db.bean.HighOxygenData;
import com.rennevia.aihealthysleep.main.db.bean.OxygenData;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorReport;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.monitor.spray.bean.SprayInfo;
import com.rennevia.utils.L;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 数据库操作，可用于增删改查，可直接使用
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "Accurate_sql";

    private Context context;

    // name of the database file for your application
    private static final String DATABASE_NAME = "rennevia.db";
    // any time you make changes to your database objects, you may have to
    // increase the database version
    private static final int DATABASE_VERSION = 15;

    /**
     * Each Dao field starts null and is filled on the first call to its getter. After that, the
     * same object is returned until close clears it; close clears only the oxygen one.
     */
    private Dao<PelvicfloorReport, Integer> mPelvicfloorReport = null;

    private Dao<OxygenData, Integer> mOxygenInfoDao = null;
    private Dao<DeviceInfo, Integer> mDeviceInfoDao = null;
    private Dao<FhrData, Integer> mFhrDataDao = null;
    private Dao<ChooseTreatmentInfo, Integer> mCtDataDao = null;
    private Dao<PelvicfloorRecord, Integer> mPelvicfloorRecord = null;
    private Dao<SleepInfo, Integer> mSleepInfo = null;
    private Dao<HighOxygenData, Integer> mHighOxygenDataDao = null;
    private Dao<SprayInfo, Integer> mSprayInfo = null;

    /**
     * The version number given to super decides whether the open helper calls onCreate or
     * onUpgrade. Raising it requires a matching step and column check in onUpgrade.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Holds the one helper returned by getHelper. The constructor is public, so an object made
     * with new is separate from this one.
     */
    private static DBHelper instance;

    /**
     * The method is already static synchronized, so the inner lock on DBHelper.class is taken
     * while that lock is held. Only the Context from the first call is used; later calls return
     * the existing helper and ignore their argument.
     */
    public static synchronized DBHelper getHelper(Context context) {
        if (instance == null) {
            synchronized (DBHelper.class) {
                if (instance == null)
                    instance = new DBHelper(context);
            }
        }
        return instance;
    }


    /**
     * This is called when the database is first created. Usually you should
     * call createTable statements here to create the tables that will store
     * your data.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // Runs only for a brand-new database file, and onUpgrade is not called afterwards. Every
        // table that the upgrade steps create is listed here too, so a fresh install reaches the
        // current set of tables directly. createTableIfNotExists makes each line harmless if a
        // table is already there.
        try {
            TableUtils.createTableIfNotExists(connectionSource, OxygenData.class);//血氧
            TableUtils.createTableIfNotExists(connectionSource, DeviceInfo.class);//设备绑定
            TableUtils.createTableIfNotExists(connectionSource, FhrData.class);//FHR
            TableUtils.createTableIfNotExists(connectionSource, ChooseTreatmentInfo.class);//理疗
            TableUtils.createTableIfNotExists(connectionSource, PelvicfloorRecord.class);//盆底训练
            TableUtils.createTableIfNotExists(connectionSource, PelvicfloorReport.class);//盆底训练
            TableUtils.createTableIfNotExists(connectionSource, SleepInfo.class);//连续睡眠
            TableUtils.createTableIfNotExists(connectionSource, HighOxygenData.class);//高血氧波形
            TableUtils.createTableIfNotExists(connectionSource, SprayInfo.class);//喷雾记录

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * This is called when your application is upgraded and it has a higher version number. This allows you to adjust
     * the various data to match the new version number.
     * 可根据不同的版本号进行更新操作
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The checks are separate ifs, not else-ifs, so every step above the old version runs in
        // order. For example, oldVersion 12 runs update13, update14 and update15. oldVersion 1
        // runs every step from update2 to update15, except update8.
        if (oldVersion < 2) {
            update2(database, connectionSource);
        }
        if (oldVersion < 3) {
            update3(database, connectionSource);
        }
        if (oldVersion < 4) {
            update4(database, connectionSource);
        }
        if (oldVersion < 5) {
            update5(database, connectionSource);
        }
        if (oldVersion < 6) {
            update6(database, connectionSource);
        }
        if (oldVersion < 7) {
            update7(database, connectionSource);
        }
        // update8 has no version check in this chain. It is reached only through the column checks
        // further down.
        if (oldVersion < 9) {
            update9(database, connectionSource);
        }
        if (oldVersion < 10) {
            update10(database, connectionSource);
        }
        if (oldVersion < 11) {
            update11(database, connectionSource);
        }
        if (oldVersion < 12) {
            update12(database, connectionSource);
        }
        if (oldVersion < 13) {
            update13(database, connectionSource);
        }
        if (oldVersion < 14) {
            update14(database, connectionSource);
        }
        if (oldVersion < 15) {
            update15(database, connectionSource);
        }

        //版本5判断字段
        if (newVersion >= 5) {
            // This second pass runs on every upgrade, whatever oldVersion was. It calls a step
            // again if its marker column is missing, which covers a database that reached a
            // version number without all of that step's columns. For example, if OxygenData lacks
            // role, update5 runs even when oldVersion was 7.
            if (!checkColumnExist1(database, "OxygenData", "role")) {
                update5(database, connectionSource);
            }
        }

        //版本6判断字段
        if (newVersion >= 6) {
            if (!checkColumnExist1(database, "SleepInfo", "isRead")) {
                update6(database, connectionSource);
            }
        }

        //版本7判断字段
        if (newVersion >= 7) {
            // Each missing column calls update7 again in full. An ALTER for a column that already
            // exists throws, and the catch inside update7 ends that call, so the ALTER statements
            // after it in the same call do not run.
            if (!checkColumnExist1(database, "SleepInfo", "testResult")) {
                update7(database, connectionSource);
            }
            if (!checkColumnExist1(database, "SleepInfo", "oxygenLowTotal")) {
                update7(database, connectionSource);
            }
            if (!checkColumnExist1(database, "SleepInfo", "oxygenTimeLow")) {
                update7(database, connectionSource);
            }
        }

        //版本8判断字段
        if (newVersion >= 8) {
            // Either missing column triggers update8, which adds isException to both FhrData and
            // OxygenData. The first one that already exists throws, and that ends the call.
            if (!checkColumnExist1(database, "FhrData", "isException")) {
                update8(database, connectionSource);
            }
            if (!checkColumnExist1(database, "OxygenData", "isException")) {
                update8(database, connectionSource);
            }
        }

        //版本9判断字段
        if (newVersion >= 9) {
            if (!checkColumnExist1(database, "SleepInfo", "delete_id")) {
                update9(database, connectionSource);
            }
        }

        //版本10判断字段
        if (newVersion >= 10) {
            // The probe uses TrainingMode, while update10 adds trainingMode. checkColumnExist1
            // passes the name to Cursor.getColumnIndex as written.
            if (!checkColumnExist1(database, "HighOxygenData", "TrainingMode")) {
                update10(database, connectionSource);
            }
        }

        //版本11判断字段
        if (newVersion >= 11) {
            if (!checkColumnExist1(database, "SleepInfo", "oxUnusual5")) {
                update11(database, connectionSource);
            }
        }

        //版本12判断字段
        if (newVersion >= 12) {
            if (!checkColumnExist1(database, "ChooseTreatmentInfo", "updateTime")) {
                update12(database, connectionSource);
            }
        }

        //版本13判断字段
        if (newVersion >= 13) {
            if (!checkColumnExist1(database, "OxygenData", "isUpdate")) {
                update13(database, connectionSource);
            }
        }
        //版本14判断字段
        if (newVersion >= 14) {
            if (!checkColumnExist1(database, "PelvicfloorRecord", "treatJson")) {
                update14(database, connectionSource);
            }
        }
        //版本15判断字段
        if (newVersion >= 15) {
            // This marker is the last check. A new version needs its own step in the first chain
            // and its own check here.
            if (!checkColumnExist1(database, "SleepInfo", "ahiJson")) {
                update15(database, connectionSource);
            }
        }

    }


    //版本2更新
    private void update2(SQLiteDatabase database, ConnectionSource connectionSource) {
        // The version 2 step only creates the FhrData table. It leaves existing tables alone.
        try {
            TableUtils.createTableIfNotExists(connectionSource, FhrData.class);//新增FHR
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //版本3更新
    private void update3(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, PelvicfloorRecord.class);//新增盆底训练
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //版本4更新
    private void update4(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Here the catch is java.sql.SQLException, which TableUtils declares. The ALTER statements
        // below are Android execSQL calls, not TableUtils calls.
        try {
            TableUtils.createTableIfNotExists(connectionSource, ChooseTreatmentInfo.class);//理疗用药记录
            TableUtils.createTableIfNotExists(connectionSource, PelvicfloorReport.class);//盆底训练报告
            TableUtils.createTableIfNotExists(connectionSource, SleepInfo.class);//连续睡眠
            // If pulsePath already exists, this statement fails, and the isRead line after it is
            // not reached.
            database.execSQL("ALTER TABLE OxygenData ADD COLUMN pulsePath TEXT default null");//血氧记录添加波形路径
            // Unlike the other isRead columns, this one takes default 4.
            database.execSQL("ALTER TABLE OxygenData ADD COLUMN isRead TEXT default 4");

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //更新4-5
    private void update5(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            //sql语句
            database.execSQL("ALTER TABLE OxygenData ADD COLUMN  role TEXT default 0");
            // Both ALTERs are in one try block. If role already exists, FhrData.isRead is not
            // added in this call.
            database.execSQL("ALTER TABLE FhrData ADD COLUMN  isRead TEXT default 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新7-更新8
    private void update8(SQLiteDatabase database, ConnectionSource connectionSource) {
        // update8 is called only from the column checks in onUpgrade. A failed first ALTER skips
        // the second one.
        try {
            //sql语句
            database.execSQL("ALTER TABLE FhrData ADD COLUMN  isException TEXT default 0");
            database.execSQL("ALTER TABLE OxygenData ADD COLUMN  isException TEXT default 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新8-9   连续睡眠添加字段
    private void update9(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            //sql语句
            TableUtils.createTableIfNotExists(connectionSource, HighOxygenData.class);//高血氧波形
            // The HighOxygenData table is created first, so update10's ALTERs on that table have a
            // table to work on when both run in the same upgrade.
            database.execSQL("ALTER TABLE SleepInfo ADD COLUMN  isUpdate TEXT default 0");
            database.execSQL("ALTER TABLE SleepInfo ADD COLUMN  deviceUserId Int default 0");
            database.execSQL("ALTER TABLE SleepInfo ADD COLUMN  delete_id Int default 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新9-10   高血氧表 训练模式和需要的数据字段
    private void update10(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Twelve columns are added in order. If any of them already exists, the columns listed
        // after it are not added in this call.
        try {
            //sql语句
            database.execSQL("ALTER TABLE HighOxygenData ADD COLUMN  trainingMode Int default 0");
            database.execSQL("ALTER TABLE HighOxygenData ADD COLUMN  oxygeJsonNeed TEXT default null");
            database.execSQL("ALTER TABLE HighOxygenData ADD COLUMN  heartJsonNeed TEXT default null");
            database.execSQL("ALTER TABLE HighOxygenData ADD COLUMN  country TEXT default null");
            database.execSQL("ALTER TABLE HighOxygenData ADD COLUMN  province TEXT default null");
            database.execSQL("ALTER TABLE HighOxygenData ADD COLUMN  city TEXT default null");
            database.execSQL("ALTER TABLE HighOxygenData ADD COLUMN  district TEXT default null");
            database.execSQL("ALTER TABLE HighOxygenData ADD COLUMN  longitude Double default 0");
            database.execSQL("ALTER TABLE HighOxygenData ADD COLUMN  latitude Double default 0");
            database.execSQL("ALTER TABLE HighOxygenData ADD COLUMN  isUpdate TEXT default 0");
            database.execSQL("ALTER TABLE HighOxygenData ADD COLUMN  delete_id Int default 0");
            database.execSQL("ALTER TABLE HighOxygenData ADD COLUMN  prTipsBig Int default 0");
            database.execSQL("ALTER TABLE HighOxygenData ADD COLUMN  spo2Tips Int default 0");
            database.execSQL("ALTER TABLE HighOxygenData ADD COLUMN  prTipsSmall Int default 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新11-12   理疗记录更新时间
    private void update12(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Existing rows get 0 for updateTime through the default.
        try {
            //sql语句
            database.execSQL("ALTER TABLE ChooseTreatmentInfo ADD COLUMN  updateTime Long default 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新12-13   血氧数据
    private void update13(SQLiteDatabase database, ConnectionSource connectionSource) {
        // The five OxygenData columns are added in order. The onUpgrade check probes only
        // isUpdate, the first of them.
        try {
            //sql语句
            database.execSQL("ALTER TABLE OxygenData ADD COLUMN  isUpdate TEXT default 0");
            database.execSQL("ALTER TABLE OxygenData ADD COLUMN  spo2Tips Int default 0");
            database.execSQL("ALTER TABLE OxygenData ADD COLUMN  prTipsBig Int default 0");
            database.execSQL("ALTER TABLE OxygenData ADD COLUMN  prTipsSmall Int default 0");
            database.execSQL("ALTER TABLE OxygenData ADD COLUMN  delete_id Int default 0");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新13-14   盆底训练
    private void update14(SQLiteDatabase database, ConnectionSource connectionSource) {
        // The SprayInfo table is created before the ALTER. So even if treatJson already exists and
        // the ALTER throws, the table is still created.
        try {
            //sql语句
            TableUtils.createTableIfNotExists(connectionSource, SprayInfo.class);//喷雾记录
            database.execSQL("ALTER TABLE PelvicfloorRecord ADD COLUMN  treatJson TEXT default null");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新14-15   睡眠监测
    private void update15(SQLiteDatabase database, ConnectionSource connectionSource) {
        // update15 calls createTableIfNotExists for SprayInfo as well. Because the call does
        // nothing when the table exists, running it after update14 leaves the table as it is.
        try {
            //sql语句
            TableUtils.createTableIfNotExists(connectionSource, SprayInfo.class);//喷雾记录
            database.execSQL("ALTER TABLE SleepInfo ADD COLUMN  ahiJson TEXT default null");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新10-11，oxUnusual5
    private void update11(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Adds one integer column to SleepInfo. Existing rows get 0 through the default.
        try {
            //sql语句
            database.execSQL("ALTER TABLE SleepInfo ADD COLUMN  oxUnusual5 Int default 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新5-6，添加isRead字段
    private void update6(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Adds isRead to SleepInfo with default 0.
        try {
            //sql语句
            database.execSQL("ALTER TABLE SleepInfo ADD COLUMN  isRead TEXT default 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //更新6-7，添加字段
    private void update7(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Adds three columns in order. onUpgrade probes all three names separately.
        try {
            //sql语句
            database.execSQL("ALTER TABLE SleepInfo ADD COLUMN  testResult TEXT default 0");
            database.execSQL("ALTER TABLE SleepInfo ADD COLUMN  oxygenLowTotal TEXT default 0");
            database.execSQL("ALTER TABLE SleepInfo ADD COLUMN  oxygenTimeLow TEXT default 0");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 第一种检查字段是否存在的方法
     */
    private boolean checkColumnExist1(SQLiteDatabase db, String tableName, String columnName) {
        // Returns false both when the column is absent and when the query fails, for example when
        // the table does not exist. Callers then try the step's ALTER statements.
        boolean result = false;
        Cursor cursor = null;
        // LIMIT 0 returns no rows, but the cursor still reports the table's column names, so
        // getColumnIndex can be checked without reading any data. The table name is joined
        // straight into the SQL text.
        try {
            //query 1 row
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            //getColumnIndex()方法获取指定列的索引，如果返回-1表示该列不存在
            if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
                // getColumnIndex returns -1 for an unknown name. Any other index means the column
                // is present.
                result = true;
            }
        } catch (Exception e) {
            // A failed query is logged through L.e and not thrown, so onUpgrade keeps going with
            // the next check.
            L.e("checkColumnExists1..." + e.getMessage());
        } finally {
            // The cursor is closed whether the probe succeeded or threw.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }


    //删除表格
    private <T, ID> void drapTable(ConnectionSource connectionSource, Class<T> dataClass) {
        try {
            // The true argument tells OrmLite to ignore errors from the drop statement itself. The
            // catch then deals with any SQLException that still comes out.
            TableUtils.dropTable(connectionSource, dataClass, true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //获取对象
    public Dao<SleepInfo, Integer> getSleepInfoDao() throws SQLException {
        // getDao is OrmLite's own lookup. Caching its result here means later calls skip that
        // lookup.
        if (mSleepInfo == null) {
            mSleepInfo = getDao(SleepInfo.class);
        }
        return mSleepInfo;
    }

    //获取对象
    public Dao<OxygenData, Integer> getOxygenInfoDao() throws SQLException {
        // Cached separately from the other getters. It is the only Dao that close resets, so the
        // next call after close asks getDao again.
        if (mOxygenInfoDao == null) {
            mOxygenInfoDao = getDao(OxygenData.class);
        }
        return mOxygenInfoDao;
    }

    //获取对象
    public Dao<FhrData, Integer> getFhrDataDao() throws SQLException {
        // Same lazy pattern as the other getters: getDao runs only while the field is null.
        if (mFhrDataDao == null) {
            mFhrDataDao = getDao(FhrData.class);
        }
        return mFhrDataDao;
    }


    //获取对象
    public Dao<HighOxygenData, Integer> getHighOxygenDataDao() throws SQLException {
        // The same lazy caching is used for the HighOxygenData Dao.
        if (mHighOxygenDataDao == null) {
            mHighOxygenDataDao = getDao(HighOxygenData.class);
        }
        return mHighOxygenDataDao;
    }

    //获取对象
    public Dao<SprayInfo, Integer> getSprayInfoDao() throws SQLException {
        // The same lazy caching is used for the SprayInfo Dao.
        if (mSprayInfo == null) {
            mSprayInfo = getDao(SprayInfo.class);
        }
        return mSprayInfo;
    }

    //获取对象
    public Dao<DeviceInfo, Integer> getDeviceInfoDao() throws SQLException {
        // The same lazy caching is used for the DeviceInfo Dao.
        if (mDeviceInfoDao == null) {
            mDeviceInfoDao = getDao(DeviceInfo.class);
        }
        return mDeviceInfoDao;
    }


    //获取对象
    public Dao<ChooseTreatmentInfo, Integer> getChooseTreatmentInfoDao() throws SQLException {
        // The field name mCtDataDao holds the ChooseTreatmentInfo Dao.
        if (mCtDataDao == null) {
            mCtDataDao = getDao(ChooseTreatmentInfo.class);
        }
        return mCtDataDao;
    }


    //获取对象
    public Dao<PelvicfloorRecord, Integer> getPelvicfloorRecord() throws SQLException {
        // Returns the PelvicfloorRecord Dao, caching it on first use.
        if (mPelvicfloorRecord == null) {
            mPelvicfloorRecord = getDao(PelvicfloorRecord.class);
        }
        return mPelvicfloorRecord;
    }

    //获取对象
    public Dao<PelvicfloorReport, Integer> getPelvicfloorReport() throws SQLException {
        // Returns the PelvicfloorReport Dao, caching it on first use.
        if (mPelvicfloorReport == null) {
            mPelvicfloorReport = getDao(PelvicfloorReport.class);
        }
        return mPelvicfloorReport;
    }


    @Override
    public void close() {
        // The open helper is closed first. After that, only mOxygenInfoDao is reset to null; the
        // other Dao fields and the static instance keep their objects.
        super.close();
        mOxygenInfoDao = null;
    }
}
