/*
 * Reads and writes the device rows kept through an ORMLite Dao for DeviceInfo. Single writes
 * return a row count, or -1 on error, while addList groups many writes into one commit on a thread
 * connection. queryForAll and addExists read the whole table with no user filter; only
 * getDeviceFromUserId narrows by the signed-in user.
 */
package com.rennevia.aihealthysleep.main.db.dao;

import android.content.Context;
import android.util.Log;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.main.db.DBHelper;
import com.rennevia.aihealthysleep.main.db.bean.DeviceInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

public class DaoHelperDeviceInfo {
    DBHelper dataHelper;
	private Dao<DeviceInfo, Integer> deviceInfoDao;

	public DaoHelperDeviceInfo(Dao<DeviceInfo, Integer> deviceInfoDao) {
		this.deviceInfoDao = deviceInfoDao;
	}
	public DaoHelperDeviceInfo(Context context) {

		try {
			dataHelper = DBHelper.getHelper(context);
			deviceInfoDao = dataHelper.getDeviceInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	
	public int add(DeviceInfo deviceInfo) {
		try {
			return deviceInfoDao.create(deviceInfo);
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Loads every row first. It inserts when the table is empty or no stored device is equal to
	 * the argument, and updates otherwise, so the check relies on DeviceInfo's equals. queryForAll
	 * gives an empty list on error, so a failed read leads to an insert.
	 */
	public void addExists(DeviceInfo deviceInfo){
		try {
			List<DeviceInfo> listDevice = queryForAll();
			if (listDevice==null || listDevice.size()==0){
				deviceInfoDao.create(deviceInfo);
				return;
			}
			if (!listDevice.contains(deviceInfo)){
				deviceInfoDao.create(deviceInfo);
			}else {
				deviceInfoDao.update(deviceInfo);
			}
		}catch (SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes the first row whose DeviceStatu is 1 and sets it to 0. The result is the row count of
	 * the second update call; it is 0 when no row has status 1 or an SQLException occurs.
	 */
	public int updataFromStatu () {
		int result = 0;
		try {
			List<DeviceInfo> susDevice =  deviceInfoDao.queryBuilder().where().eq("DeviceStatu",1).query();
			if (susDevice.size() != 0) {
				DeviceInfo info = susDevice.get(0);
				info.DeviceStatu = 0;
				deviceInfoDao.update(info);
				result = deviceInfoDao.update(info);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns an empty list rather than null when the read fails.
	 */
	public List<DeviceInfo> queryForAll() {
		List<DeviceInfo> list = new ArrayList<>();
		try {
			list = deviceInfoDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	
	
	/**
	 * Writes all devices on one connection with auto-commit off and commits once at the end.
	 * createOrUpdate inserts or overwrites by id. After an SQLException the writes are rolled
	 * back, and the connection is always returned with auto-commit restored.
	 */
	public void addList(List<DeviceInfo> list) {
		DatabaseConnection databaseConnection = null;
		Savepoint savePoint = null;
		try {
			databaseConnection = deviceInfoDao
					.startThreadConnection();
			// The savepoint is taken before auto-commit is turned off, so both the final commit
			// and the rollback in the catch block can refer to it.
			savePoint = databaseConnection.setSavePoint(null);
			deviceInfoDao.setAutoCommit(databaseConnection, false);
			for (DeviceInfo deviceInfo : list) {
				deviceInfoDao.createOrUpdate(deviceInfo);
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
			if (databaseConnection != null) {
				try {
					deviceInfoDao.setAutoCommit(databaseConnection, true);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				try {
					deviceInfoDao.endThreadConnection(databaseConnection);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Deletes by the entity's id and returns the number of rows removed, or -1 on error.
	 */
	public int getDeleteDevice (DeviceInfo info) {
		try {
			return deviceInfoDao.delete(info);
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		}
	}
	/**
	 * Matches user_id against the current user's id. Returns null on error.
	 */
	public List<DeviceInfo>  getDeviceFromUserId(){
		try {
			return deviceInfoDao.queryBuilder().where().eq("user_id", AppInfos.getInstance().getUserId()).query();
		} catch (SQLException e) {
			Log.e("<-------->", e.toString());
			e.printStackTrace();
		}
		return null;
	}
	
	
}
