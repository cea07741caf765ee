/*
 * Stores and looks up the current user's chosen treatment entries through an ORMLite Dao. The Dao
 * is either passed in or fetched from the app-wide DBHelper. Each query matches user_id against
 * the id AppInfos holds at call time, so results follow whichever user is signed in when the
 * method runs. Errors are caught and logged: the lookups then return null and the update returns
 * -1.
 */
package com.rennevia.aihealthysleep.main.db.dao;

import android.content.Context;
import android.util.Log;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.main.db.DBHelper;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DaoHelperChooseTreatmentInfo {
    DBHelper dataHelper;
    /**
     * Set once in a constructor; if DBHelper throws in the Context constructor, it stays null.
     */
    private Dao<ChooseTreatmentInfo, Integer> chooseTreatmentInfo;

    public DaoHelperChooseTreatmentInfo(Dao<ChooseTreatmentInfo, Integer> chooseTreatmentInfo) {
        this.chooseTreatmentInfo = chooseTreatmentInfo;
    }

    public DaoHelperChooseTreatmentInfo(Context context1) {

        try {
            dataHelper = DBHelper.getHelper(context1);
            chooseTreatmentInfo = dataHelper.getChooseTreatmentInfoDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates each entry with its own call and no surrounding transaction, so an SQLException ends
     * the loop and entries after the failing one are not written.
     */
    public void addList(List<ChooseTreatmentInfo> list) {
        try {
            for (ChooseTreatmentInfo oxygenData : list) {
                chooseTreatmentInfo.create(oxygenData);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches treatmentId, user_id and treatmentType together; an empty list means no row matched,
     * while null means the query threw.
     */
    public List<ChooseTreatmentInfo> getChooseTreatmentInfoFromId(int treatmentId, int treatmentType) {
        try {
            return chooseTreatmentInfo.queryBuilder().where().
                    eq("treatmentId", treatmentId).and().
                    eq("user_id", AppInfos.getInstance().getUserId()).
                    and().eq("treatmentType",treatmentType).query();
        } catch (SQLException e) {
            Log.e("<-------->", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same match as the two-argument overload plus treatmentName, which narrows the
     * result to one named treatment.
     */
    public List<ChooseTreatmentInfo> getChooseTreatmentInfoFromId(int id,int treatmentType, String name) {
        try {
            QueryBuilder<ChooseTreatmentInfo, Integer> queryBuilder = chooseTreatmentInfo.queryBuilder();
            Where<ChooseTreatmentInfo, Integer> where = queryBuilder.where();
            where.eq("user_id", AppInfos.getInstance().getUserId()).and().eq("treatmentId", id).and().eq("treatmentType",treatmentType).and().eq("treatmentName",name);
            return where.query();
        } catch (SQLException e) {
            Log.e("<-------->", e.toString());
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns every entry of the current user, with no ordering set.
     */
    public List<ChooseTreatmentInfo>  getChooseTreatmentAll(){
        List<ChooseTreatmentInfo> list = new ArrayList<>();
        try {
            return chooseTreatmentInfo.queryBuilder().where().eq("user_id", AppInfos.getInstance().getUserId()).query();
        } catch (SQLException e) {
            Log.e("<-------->", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same filters as the three-argument list query but returns only the first row, or
     * null when none matches or the query throws.
     */
    public ChooseTreatmentInfo getChooseTreatment(int id, int treatmentType, String str) {
        try {
            QueryBuilder<ChooseTreatmentInfo, Integer> queryBuilder = chooseTreatmentInfo.queryBuilder();
            Where<ChooseTreatmentInfo, Integer> where = queryBuilder.where();
            where.eq("user_id", AppInfos.getInstance().getUserId()).and().eq("treatmentId", id)
            .and().eq("treatmentType",treatmentType).and().eq("treatmentName",str);
            ChooseTreatmentInfo first = where.queryForFirst();
            return first;
        } catch (SQLException e) {
            Log.e("<-------->", e.toString());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Update finds the row by the entity's id, so the argument must carry an id read from the
     * table; the result is the number of rows changed.
     */
    public int updataChooseTreatmentInfoFromId(ChooseTreatmentInfo chooseTreatmentInfo1) {
        try {
            return chooseTreatmentInfo.update(chooseTreatmentInfo1);
        } catch (SQLException e) {
            Log.e("<-------->", e.toString());
            e.printStackTrace();
        }
        return -1;
    }
}
