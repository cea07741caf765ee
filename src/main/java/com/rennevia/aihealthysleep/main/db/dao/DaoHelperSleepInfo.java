/*
 * Stores and reads sleep and oxygen measurement rows for the current user through an ORMLite Dao
 * that is fetched from DBHelper or passed in. Two batch methods turn cloud SleepUploadInfo records
 * into SleepInfo rows: one takes measureType 1 and the other measureType 2. Each batch runs in a
 * single transaction that rolls back to a savepoint unless commit is reached. Every stored row
 * keeps the cloud id in delete_id, which deleteByCouldId later matches on. The read methods filter
 * by user id and, depending on the method, by SleepType, the isUpdate flag or an oxygenTimeTest
 * range, and paging uses getCount to size ten-row pages.
 */
package com.rennevia.aihealthysleep.main.db.dao;

import android.content.Context;
import android.util.Log;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.main.db.DBHelper;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.monitor.sleep.bean.SleepUploadInfo;
import com.rennevia.help.TimeCreater;
import com.rennevia.utils.timeutils.TimeHelp;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

public class DaoHelperSleepInfo {
	private Dao<SleepInfo, Integer> sleepInfoDao;
	DBHelper dataHelper;

	public DaoHelperSleepInfo(Dao<SleepInfo, Integer> sleepInfoDaoReport) {
		super();
		this.sleepInfoDao = sleepInfoDaoReport;
	}

	public DaoHelperSleepInfo(Context context) {
		try {
			dataHelper = DBHelper.getHelper(context);
			sleepInfoDao = dataHelper.getSleepInfoDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 将 measureType 为 1 的云端记录保存到本地
	public void addListDaily(List<SleepUploadInfo> info) {
		try {
			// The connection is opened before the inner try, so the inner finally can always end
			// it, even when setting the savepoint fails.
			DatabaseConnection noOp = sleepInfoDao.startThreadConnection();
			Savepoint savePoint = null;
			// Set only after commit returns; the finally block checks it to roll back any batch
			// that threw part-way.
			boolean committed = false;
			try {
			// // 1) Set a save point before setting auto-commit to false.
			savePoint = noOp.setSavePoint(null);
			sleepInfoDao.setAutoCommit(noOp, false);
			for (SleepUploadInfo info_ : info) {
				// Records with any other measureType are skipped and not written.
				if(info_.measureType == 1) {
				String heartUrl = "";
				String oxygenUrl = "";
				// When several files share a type, the last URL wins. A type with no file leaves
				// its URL as the empty string.
				for (SleepUploadInfo.FileData filedata : info_.files) {
					if (filedata.fileType.equals("HEART")) {
						heartUrl = filedata.url;
					} else if (filedata.fileType.equals("OXYGEN")) {
						oxygenUrl = filedata.url;
					}
				}
				// startTime is parsed to a long by TimeHelp, and timeLen is truncated to an int
				// before TimeCreater formats it as a string.
				SleepInfo sleepinfo_ = new SleepInfo(AppInfos.getInstance().getUserId(), info_.deviceUserId,
						info_.measureType, info_.maxOxygen, info_.avgOxygen, info_.minOxygen, info_.maxHeart,
						info_.minHeart, info_.avgHeart, TimeHelp.parseTimeLong(info_.startTime),
						new TimeCreater().getTimeHourString((int) info_.timeLen), heartUrl, oxygenUrl, info_.heartJudgeLow, info_.heartJudgeHigh,
						info_.oxygeJudge);
				// Rows built from cloud data are flagged isUpdate "1", which keeps them out of
				// queryForisUpdate's "0" filter.
				sleepinfo_.isUpdate="1";
				// Keeping the cloud id lets deleteByCouldId remove this row later.
				sleepinfo_.delete_id = info_.id;
				// 2) This code contains one or more updates, creates, or deletes.
				sleepInfoDao.createOrUpdate(sleepinfo_);
				}
				
			}
			// // 3) Here we commit which will commit all changes since we turned
			// off autocommit above.
			noOp.commit(savePoint);
			committed = true;
			} finally {
				try {
					// Runs when the loop or the commit threw, undoing every write since the
					// savepoint. The nested finally still ends the connection even if the rollback
					// throws.
					if (!committed && savePoint != null) {
						noOp.rollback(savePoint);
					}
				} finally {
					sleepInfoDao.endThreadConnection(noOp);
				}
			}
		} catch (SQLException e) {
			// SQLExceptions from any step, including rollback and ending the connection, land
			// here. Other exceptions still propagate after the finally blocks have run.
			e.printStackTrace();
		}

	}

	// 将 measureType 为 2 的云端记录保存到本地
	public void addListSleep(List<SleepUploadInfo> info) {
		try {
			DatabaseConnection noOp = sleepInfoDao.startThreadConnection();
			Savepoint savePoint = null;
			boolean committed = false;
			try {
			// // 1) Set a save point before setting auto-commit to false.
			savePoint = noOp.setSavePoint(null);
			sleepInfoDao.setAutoCommit(noOp, false);
			for (SleepUploadInfo info_ : info) {
				//睡眠模式
				if(info_.measureType == 2) {
				String heartUrl = "";
				String oxygenUrl = "";
				for (SleepUploadInfo.FileData filedata : info_.files) {
					if (filedata.fileType.equals("HEART")) {
						heartUrl = filedata.url;
					} else if (filedata.fileType.equals("OXYGEN")) {
						oxygenUrl = filedata.url;
					}
				}
				SleepInfo sleepinfo_ = new SleepInfo(AppInfos.getInstance().getUserId(), info_.deviceUserId,
						info_.measureType, info_.maxOxygen, info_.avgOxygen, info_.minOxygen, info_.maxHeart,
						info_.minHeart, info_.avgHeart, TimeHelp.parseTimeLong(info_.startTime),
						new TimeCreater().getTimeHourString((int) info_.timeLen), heartUrl, oxygenUrl, info_.oxygeJudge, info_.heartJudgeHigh,
						info_.heartJudgeLow,info_.oxygenReduce,info_.lowOxygenRate,info_.oxUnusual1,info_.oxUnusual2,info_.oxUnusual3,info_.oxUnusual4,
						info_.prUnusual1,info_.prUnusual2,info_.prUnusual3,info_.sleepDeep,info_.sleepSober,info_.sleepShallow,info_.sleepValues,
						info_.conclusion,info_.oxygenReduceTimes,info_.lowOxygenTimelen,info_.oxUnusual5,info_.ahi);
				sleepinfo_.isUpdate="1";
				sleepinfo_.delete_id = info_.id;
				// 2) This code contains one or more updates, creates, or deletes.
				sleepInfoDao.createOrUpdate(sleepinfo_);
				}
				
			}
			// // 3) Here we commit which will commit all changes since we turned
			// off autocommit above.
			noOp.commit(savePoint);
			committed = true;
			} finally {
				try {
					if (!committed && savePoint != null) {
						noOp.rollback(savePoint);
					}
				} finally {
					sleepInfoDao.endThreadConnection(noOp);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	// 增加数据
	public int addList(SleepInfo sleepinfo) {
		try {
			return sleepInfoDao.create(sleepinfo);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("@@@@@@@@@@", e.toString());
		}
		return -1;
	}

	// 增加数据
	public int add(SleepInfo sleepinfo) {
		try {
			// The record is logged before the insert is tried, so this line appears even when
			// create then fails.
			Log.e("@@@@@@@@@@储存成功", sleepinfo.toString());
			return sleepInfoDao.create(sleepinfo);
		} catch (SQLException e) {
			e.printStackTrace();
			Log.e("@@@@@@@@@@储存失败", e.toString());
		}
		return -1;
	}

	// 删除数据
	public int delete(SleepInfo sleepinfo) {
		try {
			return sleepInfoDao.delete(sleepinfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Deletes only this user's rows whose delete_id equals the given cloud id, and returns how
	 * many were removed, or -1 on failure.
	 */
	public int deleteByCouldId(int cloudId) {
		try {
			DeleteBuilder<SleepInfo, Integer> deleteBuilder = sleepInfoDao.deleteBuilder();
			deleteBuilder.where().eq("user_id", AppInfos.getInstance().getUserId()).and().eq("delete_id", cloudId);
			return deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public List<SleepInfo> queryAllForUser() {
		List<SleepInfo> list = new ArrayList<SleepInfo>();
		try {
			// Sorted ascending by oxygenTimeTest, oldest first, unlike the other ordered queries
			// here, which return newest first.
			list = sleepInfoDao.queryBuilder().orderBy("oxygenTimeTest", true).where().eq("user_id", AppInfos.getInstance().getUserId())
					.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}

	public List<SleepInfo> queryForType(int type) {
		// A null Dao, left behind by a failed Context constructor, produces null here instead of
		// an exception.
		if (sleepInfoDao == null) {
			return null;
		}
		try {
			return sleepInfoDao.queryBuilder().orderBy("oxygenTimeTest", false).where().eq("SleepType", type)
					.and().eq("user_id", AppInfos.getInstance().getUserId()).query();
		} catch (Exception e) {
			Log.e("<-------->", "Exception" + e.toString());
			e.printStackTrace();
		}
		return null;
	}
	
	// 筛选数据库数据 获得没有更新到云端的数据
	public List<SleepInfo> queryForisUpdate() {
		if (sleepInfoDao == null) {
			return null;
		}
		try {
			// The batch imports above write "1", so rows imported from the cloud never match. The
			// result is newest first, or null on any failure.
			return sleepInfoDao.queryBuilder().orderBy("oxygenTimeTest", false).where().eq("isUpdate", "0")
					.and().eq("user_id", AppInfos.getInstance().getUserId()).query();
		} catch (Exception e) {
			Log.e("<-------->", "Exception" + e.toString());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * page is 1-based, with ten rows per page.
	 */
	public List<SleepInfo> queryForType(int type, int page) {
		int number = getCount(type);
		// The page count is the row count divided by ten, rounded up. For example, 23 rows give 3
		// pages, so page 4 returns null; 0 rows give 0 pages, so even page 1 returns null.
		if (page > (number % 10 == 0 ? (int) (number / 10) : (int) (number / 10) + 1)) {
			return null;
		}
		// Page 2 starts at offset 10 and, with the limit of 10, returns rows 11 to 20 in
		// newest-first order.
		int num = (int) ((page - 1) * 10);
		List<SleepInfo> dataList = new ArrayList<>();
		try {
			QueryBuilder<SleepInfo, Integer> queryBuilder = sleepInfoDao.queryBuilder();
			queryBuilder.where().eq("SleepType", type).and().eq("user_id", AppInfos.getInstance().getUserId());
			queryBuilder.offset((long) num);
			queryBuilder.limit(10L);
			queryBuilder.orderBy("oxygenTimeTest", false);
			dataList = queryBuilder.query();
		} catch (Exception e) {
			Log.e("<-------->", "Exception" + e.toString());
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * 获取一共查到多少条数据
	 * 
	 * @param type
	 *            类型 (SleepType)
	 * @return 总共查到多少条数据
	 */
	public int getCount(int type) {
		int count = 0;
		try {
			// Counts by loading every matching row and taking the list size. Any exception leaves
			// the count at 0, which makes queryForType(type, page) return null.
			List<SleepInfo> info = sleepInfoDao.queryBuilder().where().eq("SleepType", type)
					.and().eq("user_id", AppInfos.getInstance().getUserId()).query();
			count = info.size();

		} catch (Exception e) {
			Log.e("<-------->", "Exception" + e.toString());
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Writes back all fields of the given row by its id and returns the number of rows updated, or
	 * -1.
	 */
	public int updataIsred(SleepInfo sleepinfo) {
		try {
			return sleepInfoDao.update(sleepinfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public List<SleepInfo> queryForTime(long start, long end) {
		try {
			// Both time bounds are exclusive, and null is returned on any exception.
			return sleepInfoDao.queryBuilder().where().eq("user_id", AppInfos.getInstance().getUserId()).and()
					.gt("oxygenTimeTest", start)
					.and().lt("oxygenTimeTest", end).query();
		} catch (Exception e) {
			Log.e("<-------->", "Exception" + e.toString());
			e.printStackTrace();
		}
		return null;
	}
}
