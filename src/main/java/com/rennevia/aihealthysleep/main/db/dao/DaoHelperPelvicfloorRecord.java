/*
 * Reads and writes pelvic-floor record rows through an ORMLite Dao, and every query is scoped to
 * the user id that AppInfos currently reports. The Dao is either passed in through the first
 * constructor or fetched from the DBHelper singleton by the Context constructor; if that lookup
 * throws, the field stays null. The query methods narrow rows by treatment id, disease, plan or a
 * StartTime range, and most return an empty list when the query fails. addListDaily writes a batch
 * in one savepoint-guarded transaction and marks each row with isUpdate "1".
 */
package com.rennevia.aihealthysleep.main.db.dao;

import android.content.Context;
import android.util.Log;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.main.db.DBHelper;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

public class DaoHelperPelvicfloorRecord {
	/**
	 * Assigned only by the constructors, and every method below goes through it.
	 */
	private Dao<PelvicfloorRecord, Integer> pelvicfloorrecord;
	/**
	 * Set only by the Context constructor, so it stays null when the Dao is passed in directly.
	 */
	DBHelper dataHelper;

	public DaoHelperPelvicfloorRecord(Dao<PelvicfloorRecord, Integer> pelvicfloorrecord) {
		super();
		this.pelvicfloorrecord = pelvicfloorrecord;
	}

	public DaoHelperPelvicfloorRecord(Context context) {
		try {
			dataHelper = DBHelper.getHelper(context);
			pelvicfloorrecord = dataHelper.getPelvicfloorRecord();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<PelvicfloorRecord> queryForAll() {
		List<PelvicfloorRecord> list = new ArrayList<PelvicfloorRecord>();
		try {
			list = pelvicfloorrecord.queryBuilder().where().eq("user_id", AppInfos.getInstance().getUserId()).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Builds the same user and treatment filter as queryForTreatmentId, and returns an empty list
	 * if the query throws.
	 */
	public List<PelvicfloorRecord> queryForTreatmentId_(int treatmentId) {
		List<PelvicfloorRecord> list = new ArrayList<PelvicfloorRecord>();
		try {
			Where<PelvicfloorRecord, Integer> where = pelvicfloorrecord.queryBuilder().where();
			where.eq("user_id", AppInfos.getInstance().getUserId()).and().eq("treatmentId", treatmentId);
			list = where.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<PelvicfloorRecord> queryForTreatmentId(int treatmentId) {
		List<PelvicfloorRecord> list = new ArrayList<PelvicfloorRecord>();
		try {
			Where<PelvicfloorRecord, Integer> where = pelvicfloorrecord.queryBuilder().where();
			where.eq("user_id", AppInfos.getInstance().getUserId()).and().eq("treatmentId", treatmentId);
			list = where.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<PelvicfloorRecord> queryForIdDisease(int treatmentId,String disease) {
		List<PelvicfloorRecord> list = new ArrayList<PelvicfloorRecord>();
		try {
			Where<PelvicfloorRecord, Integer> where = pelvicfloorrecord.queryBuilder().where();
			where.eq("user_id", AppInfos.getInstance().getUserId()).and().eq("treatmentId", treatmentId).and().eq("disease", disease.replace("治疗", ""));
			list = where.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public void addListDaily(List<PelvicfloorRecord> listlist) {

		DatabaseConnection noOp = null;
		Savepoint savePoint = null;
		try {
			noOp = pelvicfloorrecord.startThreadConnection();
			// // 1) Set a save point before setting auto-commit to false.
			savePoint = noOp.setSavePoint(null);
			pelvicfloorrecord.setAutoCommit(noOp, false);
			for (PelvicfloorRecord list : listlist) {
				// The caller's record objects are changed in place, so each one is stored with
				// isUpdate "1".
				list.isUpdate="1";
				// 2) This code contains one or more updates, creates, or deletes.
				pelvicfloorrecord.createOrUpdate(list);
			}
			// // 3) Here we commit which will commit all changes since we turned
			// off autocommit above.
			noOp.commit(savePoint);
		} catch (SQLException e) {
			e.printStackTrace();
			// If setSavePoint itself failed, there is nothing to roll back and only the stack
			// trace is printed. Otherwise the batch is undone and auto-commit is turned back on
			// for this connection.
			if (savePoint != null) {
				try {
					noOp.rollback(savePoint);
					pelvicfloorrecord.setAutoCommit(noOp, true);
				} catch (SQLException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			// The thread connection is released whether the batch committed or failed.
			if (noOp != null) {
				try {
					pelvicfloorrecord.endThreadConnection(noOp);
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
		}

	}
	
	public List<PelvicfloorRecord> queryForIdDisease(int treatmentId,String disease,String plan) {
		List<PelvicfloorRecord> list = new ArrayList<PelvicfloorRecord>();
		try {
			Where<PelvicfloorRecord, Integer> where = pelvicfloorrecord.queryBuilder().where();
			where.eq("user_id", AppInfos.getInstance().getUserId()).and().eq("treatmentId", treatmentId).and().eq("plan", plan)
			.and().eq("disease", disease.replace("治疗", ""));
			list = where.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<PelvicfloorRecord> queryForTime(int treatmentId,String disease,long start,long end) {
		try {
			Where<PelvicfloorRecord, Integer> where = pelvicfloorrecord.queryBuilder().where();
			where.eq("user_id", AppInfos.getInstance().getUserId()).and().eq("treatmentId", treatmentId).and().
			eq("disease", disease.replace("治疗", ""))
					.and().gt("StartTime", start).and().lt("StartTime", end).query();
			// Unlike the list methods above, this returns null instead of an empty list when
			// anything throws, so callers must check for null.
			return where.query();
		} catch (Exception e) {
			Log.e("<-------->", "Exception" + e.toString());
			e.printStackTrace();
		}
		return null;
	}

	// 增加数据
	public int add(PelvicfloorRecord pelvicfloorrecord_) {
		try {
			return pelvicfloorrecord.create(pelvicfloorrecord_);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	// 修改数据
	public int isUpdate(PelvicfloorRecord pelvicfloorrecord_) {
		try {
			return pelvicfloorrecord.update(pelvicfloorrecord_);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
}
