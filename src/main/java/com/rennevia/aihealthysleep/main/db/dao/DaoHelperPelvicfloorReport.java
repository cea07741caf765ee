/*
 * Reads and inserts pelvic-floor report rows through an ORMLite Dao, and every read is filtered by
 * the user id from AppInfos. The Dao comes from the constructor argument or from DBHelper through
 * a Context. Failed reads return an empty list and a failed insert returns -1.
 */
package com.rennevia.aihealthysleep.main.db.dao;

import android.content.Context;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.main.db.DBHelper;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorReport;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DaoHelperPelvicfloorReport {
	private Dao<PelvicfloorReport, Integer> pelvicfloorreport;
	DBHelper dataHelper;

	public DaoHelperPelvicfloorReport(Dao<PelvicfloorReport, Integer> pelvicfloorreport) {
		super();
		this.pelvicfloorreport = pelvicfloorreport;
	}

	public DaoHelperPelvicfloorReport(Context context) {
		try {
			dataHelper = DBHelper.getHelper(context);
			pelvicfloorreport = dataHelper.getPelvicfloorReport();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public List<PelvicfloorReport> queryForTime(long start, long end) {
		List<PelvicfloorReport> list = new ArrayList<>();
		try {
			Where<PelvicfloorReport, Integer> where = pelvicfloorreport.queryBuilder().where();
			where.eq("user_id", AppInfos.getInstance().getUserId());
			// Both StartTime bounds are exclusive: with start 1000 and end 2000, a row at exactly
			// 1000 or 2000 is not returned.
			list = where.and().gt("StartTime", start)
					.and().lt("StartTime", end).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return list;
	}
	
	public List<PelvicfloorReport> queryForAll() {
		List<PelvicfloorReport> list = new ArrayList<PelvicfloorReport>();
		try {
			list = pelvicfloorreport.queryBuilder().where().eq("user_id", AppInfos.getInstance().getUserId()).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	// 增加数据
	public int add(PelvicfloorReport pelvicfloorreport_) {
		try {
			return pelvicfloorreport.create(pelvicfloorreport_);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

}
