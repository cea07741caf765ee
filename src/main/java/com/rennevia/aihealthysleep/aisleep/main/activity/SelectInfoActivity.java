/*
 * Picks one row from a server list and hands it back to the visit info page. AfterViews reads
 * title to fix type, creates the one adapter that type needs and starts that list's network load;
 * the other two adapters stay null. A row tap only marks a position in that adapter, and sure
 * later reads the mark to build the result list. title and datalist must therefore be set before
 * AfterViews runs, and every later branch on type must match the adapter that AfterViews created.
 */
package com.rennevia.aihealthysleep.aisleep.main.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.AiSleepSerivce;
import com.rennevia.aihealthysleep.aisleep.main.adapter.DctInfoAdapter;
import com.rennevia.aihealthysleep.aisleep.main.adapter.DepartmentAdapter;
import com.rennevia.aihealthysleep.aisleep.main.adapter.SelectInfoAdapter;
import com.rennevia.aihealthysleep.aisleep.main.bean.DepartmentInfo;
import com.rennevia.aihealthysleep.aisleep.main.bean.DoctorInfo;
import com.rennevia.aihealthysleep.aisleep.main.bean.HospitalInfo;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.bean.ResultList;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a hospital, a department or a doctor for the visit info page. title says which:
 * "医院" lists the hospitals of datalist = [provinceId, cityId, districtId]; "科室" the departments
 * of datalist = [orgId, name]; any other title the doctors of datalist = [orgId, deptId, deptName].
 * A tap marks a row; the title bar's confirm returns the marked row under INFO_NAME as
 * [orgId, name] for a hospital, [orgId, deptId, deptName] for a department and
 * [doctorId, deptId, doctorName, orgId] for a doctor. Going back returns nothing.
 */
public class SelectInfoActivity extends TopBaseActivity {
    /**
     * Key of the string list in the result; the caller reads it with getStringArrayListExtra.
     */
    public static final String INFO_NAME = "info_name";

    /**
     * Values of type; the hospital, department and doctor branches in AfterViews, onItemClick and
     * sure all test these same three codes.
     */
    private static final int HOSPITAL = 0;
    private static final int DEPARTMENT = 1;
    private static final int DOCTOR = 2;

    String title;
    /**
     * Read by index without a size check: the hospital mode needs three entries, the doctor mode
     * two and the department mode one.
     */
    ArrayList<String> datalist;
    ListView lv_Info;

    private int type;
    private SelectInfoAdapter mHospitalAdapter;
    private DepartmentAdapter mDepartmentAdapter;
    private DctInfoAdapter mDoctorAdapter;

    void AfterViews() {
        setBackOn();
        setTopTitle(title);
        setRightText("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sure();
            }
        }, R.drawable.shape_bg_button, R.color.white);
        // Comparing from the literal side keeps a null title from throwing, but such a title falls
        // through to the doctor branch.
        if ("医院".equals(title)) {
            type = HOSPITAL;
            mHospitalAdapter = new SelectInfoAdapter(this);
            lv_Info.setAdapter(mHospitalAdapter);
            getHospital();
        } else if ("科室".equals(title)) {
            type = DEPARTMENT;
            mDepartmentAdapter = new DepartmentAdapter(this);
            lv_Info.setAdapter(mDepartmentAdapter);
            getDepts();
        } else {
            type = DOCTOR;
            mDoctorAdapter = new DctInfoAdapter(this);
            lv_Info.setAdapter(mDoctorAdapter);
            getDoctors();
        }
        // Set after the adapter, so the type seen here always has its adapter; a tap only marks
        // the row, and the result waits for the confirm button.
        lv_Info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (type == HOSPITAL) {
                    mHospitalAdapter.setThisPosition(position);
                } else if (type == DEPARTMENT) {
                    mDepartmentAdapter.setThisPosition(position);
                } else {
                    mDoctorAdapter.setThisPosition(position);
                }
            }
        });
    }

    private void getHospital() {
        // handleList reports back through the listener; a success adds rows to the adapter, while
        // a failure only shows a message and leaves the list empty.
        NetManager.handleList(NetManager.getInstence().getService(AiSleepSerivce.class)
                        .getHospital(datalist.get(0), datalist.get(1), datalist.get(2)),
                AiSleepSerivce.GET_HOSPITAL, new ResultListener<ResultList<?>>() {
                    @Override
                    public void onResult(String method, ResultList<?> result) {
                        // code 0 with data null adds nothing and shows nothing; any code other
                        // than 0 shows result.msg. The cast assumes this call returns HospitalInfo
                        // items.
                        if (result.code == 0 && result.data != null) {
                            mHospitalAdapter.addDate((List<HospitalInfo>) result.data);
                        } else if (result.code != 0) {
                            ToastUtils.show(result.msg);
                        }
                    }

                    @Override
                    public void onError(String method, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    private void getDepts() {
        // Only orgId from datalist is sent; the department name in datalist[1] is not used here.
        NetManager.handleList(NetManager.getInstence().getService(AiSleepSerivce.class)
                        .getDepts(datalist.get(0)),
                AiSleepSerivce.GET_DEPTS, new ResultListener<ResultList<?>>() {
                    @Override
                    public void onResult(String method, ResultList<?> result) {
                        // Same three outcomes as the hospital load, with DepartmentInfo items.
                        if (result.code == 0 && result.data != null) {
                            mDepartmentAdapter.addDate((List<DepartmentInfo>) result.data);
                        } else if (result.code != 0) {
                            ToastUtils.show(result.msg);
                        }
                    }

                    @Override
                    public void onError(String method, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    private void getDoctors() {
        // Asks for the doctors of orgId datalist[0] in department datalist[1]; datalist[2] is not
        // sent.
        NetManager.handleList(NetManager.getInstence().getService(AiSleepSerivce.class)
                        .getDoctors(datalist.get(0), datalist.get(1)),
                AiSleepSerivce.GET_DOCTORS, new ResultListener<ResultList<?>>() {
                    @Override
                    public void onResult(String method, ResultList<?> result) {
                        if (result.code == 0 && result.data != null) {
                            mDoctorAdapter.addDate((List<DoctorInfo>) result.data);
                        } else if (result.code != 0) {
                            ToastUtils.show(result.msg);
                        }
                    }

                    @Override
                    public void onError(String method, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

    /**
     * Returns the marked row; with nothing listed it only shows a message.
     */
    void sure() {
        // Built in a fixed order per type, which the caller reads by index.
        ArrayList<String> info = new ArrayList<>();
        if (type == HOSPITAL) {
            int position = mHospitalAdapter.getthisPosition();
            // With nothing loaded getCount is 0, so a marked position of 0 or more is refused;
            // with 3 rows, position 3 is refused and 0 to 2 pass.
            if (position >= mHospitalAdapter.getCount()) {
                ToastUtils.show("暂无可选的医院");
                return;
            }
            HospitalInfo hospital = mHospitalAdapter.getItem(position);
            info.add(hospital.getOrgId());
            info.add(hospital.getName());
        } else if (type == DEPARTMENT) {
            int position = mDepartmentAdapter.getthisPosition();
            if (position >= mDepartmentAdapter.getCount()) {
                ToastUtils.show("暂无可选的科室");
                return;
            }
            DepartmentInfo dept = mDepartmentAdapter.getItem(position);
            // The department's orgId is taken from datalist[0], not from the department row.
            info.add(datalist.get(0));
            info.add(dept.getDeptId());
            info.add(dept.getDeptName());
        } else {
            int position = mDoctorAdapter.getthisPosition();
            if (position >= mDoctorAdapter.getCount()) {
                ToastUtils.show("暂无可选的医生");
                return;
            }
            DoctorInfo doctor = mDoctorAdapter.getItem(position);
            // userId goes through String.valueOf, so a numeric id becomes its decimal text; deptId
            // and orgId come back from datalist[1] and datalist[0].
            info.add(String.valueOf(doctor.userId));
            info.add(datalist.get(1));
            info.add(doctor.realName);
            info.add(datalist.get(0));
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(INFO_NAME, info);
        // RESULT_OK marks a real choice; leaving by back sets no result, and the caller gets
        // RESULT_CANCELED.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }
}
