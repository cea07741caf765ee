/*
 * Collects the user's region, hospital, department and doctor plus whether they receive treatment,
 * and posts them to the server. The region comes from a dialog driven by three chained requests
 * (province, city, district) that report back through OnItemClick. Hospital, department and doctor
 * each come from SelectInfoActivity_ started for result with request codes 0, 1 and 2, and each
 * step passes the previous step's list as its input. A new upstream pick calls clare to empty
 * every later step, so the lists never mix regions or hospitals. bt_Save checks all four steps
 * before postData builds a UserTreatment and sends it.
 */
package com.rennevia.aihealthysleep.aisleep.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity_;
import com.rennevia.aihealthysleep.aisleep.main.AiSleepSerivce;
import com.rennevia.aihealthysleep.aisleep.main.bean.DictWithType;
import com.rennevia.aihealthysleep.aisleep.main.bean.RegionInfo;
import com.rennevia.aihealthysleep.aisleep.main.bean.UserTreatment;
import com.rennevia.aihealthysleep.aisleep.main.widget.dio.RegionDiolog;
import com.rennevia.aihealthysleep.aisleep.main.widget.view.FlowTagAdapter;
import com.rennevia.aihealthysleep.aisleep.main.widget.view.FlowTagLayout;
import com.rennevia.base.TopBaseActivity;
import com.rennevia.bean.Result;
import com.rennevia.bean.ResultList;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//就诊信息
public class VisitInfoActivity extends TopBaseActivity implements RegionDiolog.RegionOnItemClick {
    /**
     * Set in order by OnItemClick. rl_Hospital and the region text both need all three to be
     * present.
     */
    RegionInfo nowProvince;//选择省份
    RegionInfo nowCity;//选择城市
    RegionInfo nowDistrict;//选择区县
    TextView tv_Region, tv_MyHspital, tv_Dept, tv_Dct, tv_notTreatment, tv_Treatment;
    EditText et_Disease;
    RelativeLayout rl_Hospital;
    RelativeLayout rl_MyDoctor;
    FlowTagLayout fl_single_cancelable;
    Button bt_Save;
    RegionDiolog mRegionDiolog;
    /**
     * When this is 0, both skipping and a successful save open AiMainActivity_ before finishing.
     * Any other value just finishes.
     */
    int from=0;
    ArrayList<String>regionDatalist=new ArrayList<String> ();//选择区域数据集合
    /**
     * Holds the hospital picker's returned list. Element 1 is shown as the hospital name, and the
     * whole list is passed as input to the department picker.
     */
    ArrayList<String>hspDatalist=new ArrayList<String> ();//选择医院数据集合
    /**
     * Holds the department picker's result. Element 2 is shown, and the list is passed as input to
     * the doctor picker.
     */
    ArrayList<String>deptDatalist=new ArrayList<String> ();//选择科室数据集合
    /**
     * Holds the doctor picker's result. Element 2 is shown, and postData reads elements 0, 1 and
     * 3, so it must hold at least four entries.
     */
    ArrayList<String>dctDatalist=new ArrayList<String> ();//选择医生数据集合
    /**
     * The tag chosen in the flow layout, or null when none is chosen. It is reset whenever the
     * tags are reloaded or treatment is switched off.
     */
    DictWithType mDictWithType=null;//标签数据

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
    }

    void AfterViews() {

        setTopTitle ("就诊信息");
        setRightText ("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(from==0){
                    AiMainActivity_.intent (VisitInfoActivity.this).start ();
                }
                VisitInfoActivity.this.finish ();

            }
        },R.drawable.shape_bg_button,R.color.white);
    }

    /**
     * Requires all three region levels. The picker receives their values (not their labels) as a
     * province, city, district list and replies under request code 0.
     */
    void rl_Hospital() {
        if (nowProvince==null || nowCity==null || nowDistrict==null){
            ToastUtils.show ("请选择区域");
            return;
        }
        regionDatalist.clear ();
        regionDatalist.add (nowProvince.getValue ());
        regionDatalist.add(nowCity.getValue ());
        regionDatalist.add(nowDistrict.getValue ());
        SelectInfoActivity_.intent (VisitInfoActivity.this).title ("医院").datalist (regionDatalist).startForResult (0);
    }
    /***
     * 界面跳转参数传递
     * @param requestCode 跳转标识码
     * @param resultCode 成功/失败标识码
     * @param data 返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        // Each result stores the returned list, shows one element as the name and clears the later
        // steps, since for example a new hospital makes the old department and doctor invalid.
        if(requestCode==0){
            //医院信息接收
            if(data!=null){
                // With no Intent the previous list is kept. getStringArrayListExtra returns null
                // when the extra is absent, and the next check covers that case.
                hspDatalist=data.getStringArrayListExtra (SelectInfoActivity.INFO_NAME);
            }
            if(hspDatalist!=null && hspDatalist.size ()!=0){
                tv_MyHspital.setText (hspDatalist.get (1));
            }
            // Runs even when nothing came back, so returning from the hospital picker always
            // empties the department and doctor.
            clare (1);
        }else if(requestCode==1){
            //科室信息接收
            if(data!=null){
                deptDatalist=data.getStringArrayListExtra (SelectInfoActivity.INFO_NAME);
            }
            if(deptDatalist!=null && deptDatalist.size ()!=0){
                tv_Dept.setText (deptDatalist.get (2));
            }
            clare (2);
        }else if(requestCode==2){
            //医生信息接收
            if(data!=null){
                dctDatalist=data.getStringArrayListExtra (SelectInfoActivity.INFO_NAME);
            }
            if(dctDatalist!=null && dctDatalist.size ()!=0){
                tv_Dct.setText (dctDatalist.get (2));
            }
        }
    }
    /***
     * 给出相对应的更改
     * @param step 清空位置 0：医院、科室、医生，1：科室、医生，2：医生
     */
    void clare(int step){
        // Lists are replaced with new empty ones rather than null, so bt_Save's size checks report
        // them as unselected. A step other than 0 to 2 changes nothing.
        if(step==0){
            tv_MyHspital.setText ("");
            tv_Dept.setText ("");
            tv_Dct.setText ("");
            hspDatalist=new ArrayList<String> ();
            deptDatalist=new ArrayList<String> ();
            dctDatalist=new ArrayList<String> ();
        }else if(step==1){
            tv_Dept.setText ("");
            tv_Dct.setText ("");
            deptDatalist=new ArrayList<String> ();
            dctDatalist=new ArrayList<String> ();
        }else if(step==2){
            tv_Dct.setText ("");
            dctDatalist=new ArrayList<String> ();
        }
    }
    /**
     * Uses the hospital text as the gate and hands the whole hospital list to the picker, which
     * replies under request code 1. rl_MyDoctor follows the same pattern with the department list
     * and code 2.
     */
    void rl_Department() {
        if(tv_MyHspital.getText ().toString ()==null || tv_MyHspital.getText ().toString ().length ()<=0){
            ToastUtils.show ("请选择医院");
            return;
        }
        SelectInfoActivity_.intent (VisitInfoActivity.this).title ("科室").datalist (hspDatalist).startForResult (1);
    }

    void rl_MyDoctor() {
        if(tv_Dept.getText ().toString ()==null || tv_Dept.getText ().toString ().length ()<=0){
            ToastUtils.show ("请选择科室");
            return;
        }
        SelectInfoActivity_.intent (VisitInfoActivity.this).title ("主治医生").datalist (deptDatalist).startForResult (2);
    }

    /**
     * Starts the province request first. A new dialog is created unless one is already on screen,
     * and the dialog is shown only when the province list arrives in getProvince's callback.
     */
    void rl_Region() {
        getProvince ();
        if (mRegionDiolog == null || !mRegionDiolog.isShowing ()) {
            mRegionDiolog = new RegionDiolog (VisitInfoActivity.this);
            mRegionDiolog.setmRegionOnItemClick (this);
        }
    }

    /**
     * Switching to "no treatment" hides the disease field and the tags and drops any chosen tag,
     * so postData sends flag 2 with no type.
     */
    void tv_notTreatment() {
        et_Disease.setVisibility (View.GONE);
        fl_single_cancelable.setVisibility (View.GONE);
        fl_single_cancelable.clearSelection ();
        mDictWithType=null;
        tv_notTreatment.setCompoundDrawablesWithIntrinsicBounds (getDrawable (R.mipmap.isagree), null, null, null);
        tv_Treatment.setCompoundDrawablesWithIntrinsicBounds (getDrawable (R.mipmap.isagree_n), null, null, null);
    }

    /**
     * Every tap reloads the tags from the server, and loading them resets the chosen tag to null.
     */
    void tv_Treatment() {
        fl_single_cancelable.setVisibility (View.VISIBLE);
        getDictWithType ();
        tv_notTreatment.setCompoundDrawablesWithIntrinsicBounds (getDrawable (R.mipmap.isagree_n), null, null, null);
        tv_Treatment.setCompoundDrawablesWithIntrinsicBounds (getDrawable (R.mipmap.isagree), null, null, null);
    }

    /**
     * The checks run in step order and stop at the first missing step with a toast. The request is
     * sent only when all four steps are present.
     */
    void bt_Save() {
        if(tv_Region.getText ().toString ()==null || tv_Region.getText ().toString ().length ()<=0){
            ToastUtils.show ("请选择区域");
            return;
        }
        if(hspDatalist==null || hspDatalist.size ()==0){
            ToastUtils.show ("请选择医院");
            return;
        }
        if(deptDatalist==null || deptDatalist.size ()==0){
            ToastUtils.show ("请选择科室");
            return;
        }
        if(dctDatalist==null || dctDatalist.size ()==0){
            ToastUtils.show ("请选择医生");
            return;
        }
        postData ();
    }

    /***
     * 提交接口
     */
    void postData() {
        /**
         * 我的医生数据
         */
        UserTreatment mUserTreatment=new UserTreatment ();
        // Doctor list elements 3, 1 and 0 become the org, department and doctor IDs, so the doctor
        // picker's result must carry them in those positions.
        mUserTreatment.setOrgId (dctDatalist.get (3));
        mUserTreatment.setDeptId (dctDatalist.get (1));
        mUserTreatment.setDoctorId (dctDatalist.get (0));
        mUserTreatment.setUserId (AppInfos.getInstance ().getUserId ()+"");
        /**
         *     就诊信息
         */
        if(fl_single_cancelable.getVisibility ()==View.VISIBLE){//就诊标签通路
            // The visibility of the tag layout is what marks treatment. When it is visible, flag 1
            // is sent with the chosen tag's key if there is one. When it is hidden, flag 2 is
            // sent.
            mUserTreatment.setTreatmentFlag ("1");
            if(mDictWithType!=null){
                mUserTreatment.setTreatmentType (mDictWithType.getKey ());
                // The typed disease text is sent only when the chosen tag's label contains 其他
                // ("other"). Otherwise Others is left unset.
                if(mDictWithType.getLabel ().contains ("其他")){
                    mUserTreatment.setOthers (et_Disease.getText ().toString ());
                }
            }
        }else {
            mUserTreatment.setTreatmentFlag ("2");
        }
        NetManager.handle (NetManager.getInstence ()
                .getService (AiSleepSerivce.class)
                .perfectUserTreatment (mUserTreatment), "/rest/mobile/osahs/perfectUserTreatment", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String url, Result province) {
                // Only code 0 counts as success. Any other code shows a generic network-error
                // toast and leaves the screen open.
                if (province.code == 0) {
                    if(from==0){
                        AiMainActivity_.intent (VisitInfoActivity.this).start ();
                    }
                    VisitInfoActivity.this.finish ();
                } else {
                    ToastUtils.show ("网络错误");
                }
            }
            @Override
            public void onError(String url, String erorr) {
                ToastUtils.show (erorr);
            }
        });
    }

    /***
     * 区域的获取
     */
    private void getProvince() {
        NetManager.handleList (NetManager.getInstence ()
                .getService (AiSleepSerivce.class)
                .getProvince (), "/rest/mobile/org/province", new ResultListener<ResultList<?>>() {
            @Override
            public void onResult(String url, ResultList province) {
                List<RegionInfo> data = (List<RegionInfo>) province.data;
                // The dialog is shown only on code 0, so on any other code the user sees nothing
                // unless onError fires.
                if (province.code == 0) {
                    mRegionDiolog.show ();
                    mRegionDiolog.addData (data);
                }

            }

            @Override
            public void onError(String url, String erorr) {
                ToastUtils.show (erorr);
            }
        });
    }

    /***
     * 区域城市的获取
     */
    private void getCity(RegionInfo regionInfo) {
        NetManager.handleList (NetManager.getInstence ()
                .getService (AiSleepSerivce.class)
                .getCity (regionInfo.getValue ()+""), "/rest/mobile/org/city", new ResultListener<ResultList<?>>() {
            @Override
            public void onResult(String url, ResultList province) {

                List<RegionInfo> data = (List<RegionInfo>) province.data;
                if (province.code == 0) {
                    // Feeds the cities into the open dialog and retitles it so the next pick is
                    // read as a city.
                    mRegionDiolog.addData (data);
                    mRegionDiolog.setTitle ("选择城市");
                }

            }

            @Override
            public void onError(String url, String erorr) {
                ToastUtils.show (erorr);
            }
        });
    }

    /***
     * 区县的获取
     */
    private void getDistrict(RegionInfo regionInfo) {
        NetManager.handleList (NetManager.getInstence ()
                .getService (AiSleepSerivce.class)
                .getDistrict (regionInfo.getValue ()+""), "/rest/mobile/org/district", new ResultListener<ResultList<?>>() {
            @Override
            public void onResult(String url, ResultList province) {

                List<RegionInfo> data = (List<RegionInfo>) province.data;
                if (province.code == 0) {
                    // Feeds the districts into the open dialog and retitles it for the last level.
                    mRegionDiolog.addData (data);
                    mRegionDiolog.setTitle ("选择县/区");
                }

            }

            @Override
            public void onError(String url, String erorr) {
                ToastUtils.show (erorr);
            }
        });
    }

    /***
     * 就诊标签的获取
     */
    private void getDictWithType() {
        NetManager.handleList (NetManager.getInstence ()
                .getService (AiSleepSerivce.class)
                .getDictWithType ("osahs_treatment"), "/rest/common/dictWithType", new ResultListener<ResultList<?>>() {
            @Override
            public void onResult(String url, ResultList province) {
                final List<DictWithType> data = (List<DictWithType>) province.data;
                initSingleCancelableFlowTagLayout (data);
            }

            @Override
            public void onError(String url, String erorr) {
                ToastUtils.show (erorr);
            }
        });
    }

    /**
     * 就诊标签的处理
     *
     * @param musicTags 标签数据
     */
    private void initSingleCancelableFlowTagLayout(final List<DictWithType> musicTags) {//用横排标签布局
        // Reverses the server list in place before the labels are built, so musicTags and the
        // displayed tags share one order and a selected position indexes musicTags directly. For
        // example, [A, B, C] is shown as C, B, A, and tapping position 0 gives musicTags.get(0),
        // which is C.
        Collections.reverse (musicTags);
        String musicTag[] = new String[musicTags.size ()];
        for (int i = 0; i < musicTags.size (); i++) {
            musicTag[i] = musicTags.get (i).getLabel ();
        }
        // Any earlier choice belongs to the previous tag set, so it is cleared before the new tags
        // appear.
        mDictWithType=null;
        FlowTagAdapter singleCancelableTagAdapter = new FlowTagAdapter (this);
        fl_single_cancelable.setAdapter (singleCancelableTagAdapter);
        //单选可取消模式
        fl_single_cancelable.setTagCheckedMode (1);
        fl_single_cancelable.setOnTagSelectListener (new FlowTagLayout.OnTagSelectListener() {
            @Override
            public void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList) {
                // An empty selection list means the tag was deselected, so the choice goes back to
                // null.
                mDictWithType=selectedList.isEmpty () ? null : musicTags.get (position);
                // The disease field stays visible only while the selected label contains 其他.
                if (getSelectedText (parent, selectedList).contains ("其他")) {
                    et_Disease.setVisibility (View.VISIBLE);
                } else {
                    et_Disease.setVisibility (View.GONE);
                }
            }
        });
        singleCancelableTagAdapter.addTags (musicTag);
    }

    /**
     * 标签的选中
     *
     * @param parent   标签布局
     * @param selected 选中位置集合
     * @return 选中标签的文本
     */
    private String getSelectedText(FlowTagLayout parent, List<Integer> selected) {
        // Joins the adapter items at each selected position. In single mode this is one label, so
        // [2] gives the third tag's text, and an empty selection gives an empty string.
        StringBuilder sb = new StringBuilder ();
        for (Integer position : selected) {
            int index = position;
            sb.append (parent.getAdapter ().getItem (index));
        }
        return sb.toString ();
    }

    @Override
    public void OnItemClick(String msg, RegionInfo regionInfo) {
        // The dialog's msg decides the level. Text containing 省 sets the province and loads its
        // cities, text containing 城 sets the city and loads its districts, and anything else is
        // taken as the district.
        if (msg.contains ("省")) {
            nowProvince = regionInfo;
            mRegionDiolog.setProvince (regionInfo.getLabel ());
            getCity (regionInfo);
        } else if (msg.contains ("城")) {
            nowCity = regionInfo;
            mRegionDiolog.setCity (regionInfo.getLabel ());
            getDistrict (regionInfo);
        } else {
            nowDistrict = regionInfo;
            mRegionDiolog.setDistrict (regionInfo.getLabel ());
            // Finishing the district fills the region text from all three labels, closes the
            // dialog and clears the hospital, department and doctor, which belonged to the old
            // region.
            tv_Region.setText (nowProvince.getLabel () + " " + nowCity.getLabel () + " " + nowDistrict.getLabel ());
            mRegionDiolog.dismiss ();
            clare (0);
        }
    }

    @Override
    public void OnHead1Click() {
        // Returning to the first header restarts the selection at the province list.
        mRegionDiolog.setTitle ("选择省份/地区");
        mRegionDiolog.setll_head (true);
        getProvince ();
    }

    @Override
    public void OnHead2Click() {
        mRegionDiolog.setTitle ("选择城市");
        mRegionDiolog.setll_head (false);
        // Reloads the cities of the current province, so nowProvince must already be set.
        getCity (nowProvince);
    }

    @Override
    public void OnHead3Click() {

    }


    @Override
    public boolean isNeedEventBus() {
        return false;
    }
}
