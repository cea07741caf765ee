/*
 * Shows the user's health profile screen: the profile header, the latest oxygen and heart values,
 * the latest sleep report, one bound watch, the treating doctor and two questionnaire scores, and
 * sends taps on these to report, profile, device-scan and web questionnaire screens. Local sleep
 * records come from the hosting AiMainActivity, while device, doctor, questionnaire and latest-day
 * sleep data come from AiSleepSerivce requests made through NetManager, whose callbacks write
 * straight into the injected views. After view injection the fragment sets up the device list and
 * pull-to-refresh, then loads the questionnaires once through showDioLog, which may also open
 * AnswerDiolog. Each later refresh reruns updata, getUserTreatment and getOsahsInquiryWithDetail.
 * The loaders fill minfo, msleepData and mdailyData, and click handlers read them later, doing
 * nothing while they are null; the questionnaire click handlers pick a page by reading back label
 * texts the loaders wrote.
 */
package com.rennevia.aihealthysleep.aisleep.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennevia.AppInfos;
import com.rennevia.ApplicationContext;
import com.rennevia.aihealthysleep.CommonWebActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity;
import com.rennevia.aihealthysleep.aisleep.main.AiSleepSerivce;
import com.rennevia.aihealthysleep.aisleep.main.ComWebUntitledActivity;
import com.rennevia.aihealthysleep.aisleep.main.activity.SleepHistoryActivity_;
import com.rennevia.aihealthysleep.aisleep.main.activity.VisitInfoActivity_;
import com.rennevia.aihealthysleep.aisleep.main.adapter.BindDeviceAdapter;
import com.rennevia.aihealthysleep.aisleep.main.bean.BindDeviceList;
import com.rennevia.aihealthysleep.aisleep.main.bean.LatestdayStatSleepInfo;
import com.rennevia.aihealthysleep.aisleep.main.bean.MyDoctorInfo;
import com.rennevia.aihealthysleep.aisleep.main.bean.WithDetaiInfo;
import com.rennevia.aihealthysleep.aisleep.main.widget.dio.AnswerDiolog;
import com.rennevia.aihealthysleep.main.activity.UpdateBasicInfoAcivity_;
import com.rennevia.aihealthysleep.main.db.bean.SleepInfo;
import com.rennevia.aihealthysleep.monitor.sleep.activity.DailyReportActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.activity.SleepReportActivity_;
import com.rennevia.aihealthysleep.monitor.sleep.bean.Ahi;
import com.rennevia.aihealthysleep.oxygen.widget.ZQListView;
import com.rennevia.aihealthysleep.utils.UrlAdr;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.bean.LoginUserInfo;
import com.rennevia.bean.Result;
import com.rennevia.bean.ResultList;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.help.RequestHeader;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.rennevia.utils.timeutils.TimeHelp;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EFragment
public class FilesFragment extends TopBaseFragment implements AnswerDiolog.AnswerInterface, BindDeviceAdapter.BindDeviceonClick {


    /**
     * Avatar image, loaded by Glide in updata, with a placeholder chosen by the user's sex when
     * loading fails.
     */
    @ViewById(R.id.iv_Icon)
    ImageView iv_Icon;

    @ViewById(R.id.ll_Head)
    LinearLayout ll_Head;

    @ViewById(R.id.ll_Questionnaire)
    LinearLayout ll_Questionnaire;

    @ViewById(R.id.tv_MyName)
    TextView tv_MyName;

    @ViewById(R.id.tv_UsrTime)
    TextView tv_UsrTime;

    /**
     * Besides being displayed, this label's text works as state: ll_Epworth and the Rsi branch of
     * both questionnaire loaders compare it against fixed strings.
     */
    @ViewById(R.id.tv_Questionnaire1)
    TextView tv_Questionnaire1;

    /**
     * ll_Rsi compares this label's text with the title the loaders set, to choose between the view
     * page and the fill-in page.
     */
    @ViewById(R.id.tv_Questionnaire2)
    TextView tv_Questionnaire2;

    @ViewById(R.id.iv_AddDevice)
    ImageView iv_AddDevice;

    @ViewById(R.id.iv_no_device)
    ImageView iv_no_device;

    @ViewById(R.id.ll_device)
    LinearLayout ll_device;

    /**
     * Holds the BindDeviceAdapter; bindDeviceList only ever hands it the first device the server
     * returns.
     */
    @ViewById(R.id.mlist)
    ZQListView mlist;

    @ViewById(R.id.refresh_Layout)
    SmartRefreshLayout mRefreshLayout;

    @ViewById(R.id.tv_OxygenValue)
    TextView tv_OxygenValue;

    @ViewById(R.id.tv_HeartValue)
    TextView tv_HeartValue;

    @ViewById(R.id.tv_OxygenTime)
    TextView tv_OxygenTime;

    @ViewById(R.id.tv_HeartTime)
    TextView tv_HeartTime;

    @ViewById(R.id.tv_SleepTime)
    TextView tv_SleepTime;

    @ViewById(R.id.tv_SleepH)
    TextView tv_SleepH;

    @ViewById(R.id.tv_SleepM)
    TextView tv_SleepM;

    /**
     * Row made visible only when the chosen sleep record carries ahiJson; otherwise it is made
     * INVISIBLE, so it keeps its space.
     */
    @ViewById(R.id.ll_line2)
    LinearLayout ll_line2;

    @ViewById(R.id.tv_odi)
    TextView tv_odi;

    @ViewById(R.id.tv_ahiSleep)
    TextView tv_ahiSleep;

    @ViewById(R.id.tv_nahi)
    TextView tv_nahi;

    @ViewById(R.id.tv_Hsp)
    TextView tv_Hsp;

    @ViewById(R.id.tv_Treatment)
    TextView tv_Treatment;

    @ViewById(R.id.tv_DocTime)
    TextView tv_DocTime;

    @ViewById(R.id.tv_Epworth)
    TextView tv_Epworth;

    /**
     * Holds either the formatted survey time or the expired label; ll_Epworth checks it by prefix,
     * so the wording set in the loaders must stay in step with that check.
     */
    @ViewById(R.id.tv_EpworthTime)
    TextView tv_EpworthTime;

    @ViewById(R.id.tv_EpworthFen)
    TextView tv_EpworthFen;

    @ViewById(R.id.tv_Rsi)
    TextView tv_Rsi;

    @ViewById(R.id.tv_RsiTime)
    TextView tv_RsiTime;

    @ViewById(R.id.tv_RsiFen)
    TextView tv_RsiFen;

    /**
     * Shown only when the doctor request succeeds with no data; tapping it opens the visit-info
     * screen.
     */
    @ViewById(R.id.tv_NotData)
    TextView tv_NotData;

    @ViewById(R.id.rl_weight)
    RelativeLayout rl_weight;

    @ViewById(R.id.tv_WeightValue)
    TextView tv_WeightValue;

    @ViewById(R.id.ll_headContext)
    LinearLayout ll_headContext;

    @ViewById(R.id.rl_sleep)
    RelativeLayout rl_sleep;

    @ViewById(R.id.rl_Daily1)
    RelativeLayout rl_Daily1;

    @ViewById(R.id.rl_Daily2)
    RelativeLayout rl_Daily2;

    @ViewById(R.id.rl_SleepCount)
    RelativeLayout rl_SleepCount;

    /**
     * Created lazily in showDioLog; onStartAnswer dismisses it, so that callback relies on the
     * dialog having been created there first.
     */
    AnswerDiolog mAnswerDiolog;

    BindDeviceAdapter madatpter;

    /**
     * Host activity cached in onCreate; it supplies local sleep data, the Bluetooth status and the
     * scan-view switch.
     */
    AiMainActivity mainActivity;




    /**
     * Set by getLatestdayStatSleep on every resume and read by rl_sleep; updata sets it back to
     * null when there are no local sleep reports.
     */
    LatestdayStatSleepInfo  minfo;
    /**
     * First entry of mainActivity.queryForType(), opened by the sleep-count tile; null when that
     * query is empty.
     */
    SleepInfo msleepData=null;

    /**
     * Last entry of mainActivity.getSleepData(), opened by the two daily tiles.
     */
    SleepInfo mdailyData=null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the fragment to be hosted by AiMainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (AiMainActivity) getActivity();
        getArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(R.layout.fragment_files);
    }


    /**
     * Shared handler for the report tiles and the weight row; the report tiles open nothing until
     * the matching record has been loaded by updata.
     */
    @Click(value = {R.id.rl_Daily1,R.id.rl_Daily2,R.id.rl_SleepCount,R.id.rl_weight})
    void Clicks(View view){
        switch (view.getId()){
            case R.id.rl_Daily1:
            case R.id.rl_Daily2:
                if (mdailyData!=null){
                    // SleepType 1 opens the daily report; any other value opens the full sleep
                    // report for the same record.
                    if (mdailyData.SleepType==1)
                    DailyReportActivity_.intent(getActivity()).mSleepInfo(mdailyData).start();
                    else
                    SleepReportActivity_.intent(getActivity()).mSleepInfo(mdailyData).start();
                }
                break;
            case R.id.rl_SleepCount:
                // Uses the record picked from queryForType, not the daily record.
                if (msleepData!=null){
                    SleepReportActivity_.intent(getActivity()).mSleepInfo(msleepData).start();
                }
                break;
            case R.id.rl_weight:
                UpdateBasicInfoAcivity_.intent(getActivity()).start();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume so that rl_sleep builds its link from current data; the reply
        // arrives asynchronously and is only stored, not displayed.
        getLatestdayStatSleep();
    }


    public void getLatestdayStatSleep(){
        NetManager.handle(NetManager.getInstence().getService(AiSleepSerivce.class)
                .getLatestdayStatSleep(), "/rest/mobile/sleep/getLatestdayStatSleep", new ResultListener<Result<?>>() {

            @Override
            public void onResult(String action, Result<?> response) {
                // A non-zero code leaves the previous minfo in place.
                if (response.code == 0){
                    minfo=(LatestdayStatSleepInfo) response.getSingleItem();
                }

            }

            @Override
            public void onError(String action, String msg) {

            }
        });
    }


    @Click(value = R.id.iv_AddDevice)
    void iv_AddDevice(){
        // Same scan switch as the no-device icon, with second argument 0; a tap on a list row
        // passes 1 instead.
        mainActivity.switchShowScan(2,0);
    }

    @Click(value = R.id.iv_no_device)
    void iv_no_device(){
        mainActivity.switchShowScan(2,0);
    }

    @Click(value = R.id.ll_HealthReport)
    void ll_HealthReport(){
        isGrantedPermission();
    }

    /**
     * The history screen opens only when both storage permissions are already granted; otherwise
     * this call only asks for them.
     */
    void  isGrantedPermission(){
        //判断有没有权限,有权限直接进入历史记录，否则先申请权限
        if (!XXPermissions.isGranted(getActivity(),
                Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)) {
            XXPermissions.with(this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)

                    .permission(Permission.READ_EXTERNAL_STORAGE)

                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {

                        }
                    });
        } else {
            // Both permissions are present, so the history screen opens straight away.
            SleepHistoryActivity_.intent(getActivity()).start();
        }
    }



    @Click(value = R.id.ll_Head)
    void ll_Head(){
        UpdateBasicInfoAcivity_.intent(getActivity()).start();
    }

    @Click(value = R.id.tv_NotData)
    void tv_NotData(){
        // Passes from(1) to the visit-info screen.
        VisitInfoActivity_.intent(getActivity()).from(1).start();
    }

    @Click(value = R.id.ll_Questionnaire)
    void ll_Questionnaire(){
        // Opens the questionnaire record page in the untitled web activity, with the header token
        // and the current user's age as query parameters.
        Intent intent=new Intent(getActivity(),ComWebUntitledActivity.class);
        intent.putExtra("extra_info",
                UrlAdr.getBaseUrl80()+"/h5/report/record?token="+ RequestHeader.getHeaderToken()
                        +"&age="+ AppInfos.getInstance().getCurUser().age);
        startActivity(intent);
    }

    @Click(value = R.id.rl_sleep)
    void rl_sleep(){
        // Without the latest-day data there is no date for the link, so the tap is ignored.
        if (minfo==null)return;
        Intent intent=new Intent(getActivity(), CommonWebActivity.class);
        // The date parameter is the day of statSleepDay.startTime with its dashes removed, so a
        // day formatted as yyyy-MM-dd becomes yyyyMMdd; this link takes its token from AppInfos,
        // not RequestHeader as the questionnaire links do.
        intent.putExtra("extra_info",

                UrlAdr.getBaseUrl80()+"/h5/sleep/manage"+"?date="+
                        TimeHelp.parseTimeStringDay_( minfo.statSleepDay.startTime).replace("-","")
                +"&token="+AppInfos.getInstance().getToken()+"&appCode=aisleep");
        intent.putExtra("extra_title","鼾症医疗医疗系统");
        getActivity().startActivity(intent);
    }

    @AfterViews
    void AfterViews() {
        setTopTitleNot(R.color.bg_F2F8FF);
        /**
         *适配器///////////////////////////////////////
         */
        madatpter=new BindDeviceAdapter(getActivity());
        madatpter.setmBindDeviceonClick(this);
        mlist.setAdapter(madatpter);
        /**
         *刷新///////////////////////////////////////
         */
        mRefreshLayout.setEnableNestedScroll(true);
        // Only pull-to-refresh is used: load-more is off and the header does not push the content
        // down.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableHeaderTranslationContent(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // The three reloads run independently; none waits for another, and only updata
                // ends the refresh animation.
                updata();
                getUserTreatment();
                getOsahsInquiryWithDetail();
            }
        });
        /**
         *item的点击事件///////////////////////////////////////
         */
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Any row tap switches the host to the scan view with second argument 1, whatever
                // the position.
                mainActivity.switchShowScan(2, 1);
            }
        });
        // First load uses the showDioLog path, which can open the questionnaire dialog; refreshes
        // use showContext, which never does, so the dialog can appear only when the views are
        // created.
        agetOsahsInquiryWithDetail();



    }


    /**
     * Public hook for the host to trigger a reload; the null check covers calls made before view
     * injection, and autoRefresh leads to onRefresh and its three reloads.
     */
    public void onRresh(){
        if (mRefreshLayout!=null){
            mRefreshLayout.autoRefresh();
        }
    }
    /**
     *更新主界面///////////////////////////////////////
     */
    void updata() {

        // With no current user the name, weight and avatar keep their old content.
        if (AppInfos.getInstance().getCurUser() != null) {
            LoginUserInfo user = AppInfos.getInstance().getCurUser();
            // The cast truncates the weight, so 65.8 is shown as 65.
            tv_WeightValue.setText((int) AppInfos.getInstance().getCurUser().weight + "" );
            tv_MyName.setText(user.nickName);
            Glide
                    .with(getActivity())
                    .load(user.avatar)
                    .error(user.sex == 1 ? R.mipmap.pic_head_man : R.mipmap.pic_head_man_n)
                    .into(iv_Icon);
        }



        // Shows the stored "time" preference, or the dash placeholder when it is absent.
        tv_UsrTime.setText(PreferencesUtils.getString(getActivity(),"time")==null?"- -":PreferencesUtils.getString(getActivity(),"time"));
        /**
         *血氧///////////////////////////////////////
         */
        List<SleepInfo> tempSleepInfos = mainActivity.getSleepData();
        // Uses the last record in the list; an empty list shows placeholders in all four fields.
        if (tempSleepInfos.size() > 0) {
            mdailyData=tempSleepInfos.get(tempSleepInfos.size()-1);
            tv_OxygenValue.setText(mdailyData.oxygenMini + "");
            // Heart rate is shown as a min~max range, e.g. minimum 52 and maximum 88 give "52~88".
            tv_HeartValue.setText(mdailyData.heartMini + "~" + mdailyData.heartMax);
            tv_OxygenTime.setText(TimeHelp.parseTimeString_(mdailyData.oxygenTimeTest));
            tv_HeartTime.setText(TimeHelp.parseTimeString_(mdailyData.oxygenTimeTest));

        } else {
            tv_OxygenValue.setText("- -" );
            tv_HeartValue.setText("- -");
            tv_OxygenTime.setText("- -");
            tv_HeartTime.setText("- -");
        }
        /**
         *睡眠///////////////////////////////////////
         */


            List<SleepInfo> tempSleepRepotInfos = mainActivity.queryForType();

            // Uses the first record from queryForType; when there is none, every sleep field is
            // reset and minfo is cleared too.
            if (tempSleepRepotInfos.size()>0){
                msleepData=tempSleepRepotInfos.get(0);
                tv_SleepTime.setText(TimeHelp.parseTimeString_(msleepData.oxygenTimeTest));
                // timeLong is expected as hours:minutes:seconds; "7:05:30" splits into three parts
                // and shows 7 hours and 5 minutes, since parseInt drops the leading zero.
                String[] Timers= msleepData.timeLong.split(":");

                tv_odi.setText(msleepData.odi+"");
                tv_ahiSleep.setText(TimeHelp.parseTimeString_(msleepData.oxygenTimeTest));
                if (msleepData.ahiJson!=null){
                    // ahiJson is parsed into Ahi only to show its nAHI value in the second row.
                    Ahi bean =gson.fromJson(msleepData.ahiJson, new TypeToken<Ahi>() {
                    }.getType());
                    ll_line2.setVisibility(View.VISIBLE);
                    tv_nahi.setText(bean.getnAHI()+"");

                }else {
                    ll_line2.setVisibility(View.INVISIBLE);
                    tv_nahi.setText( "--");
                }

                // Any other number of parts leaves the hour and minute fields showing their
                // earlier text.
                if (Timers.length==3){
                    int h= Integer.parseInt(Timers[0]);
                    int m= Integer.parseInt(Timers[1]);
                    tv_SleepH.setText(h+"");
                    tv_SleepM.setText(m+"");
                }


            }else {
                msleepData=null;
                // Clearing minfo makes the sleep tile ignore taps until the next resume fetches it
                // again.
                minfo=null;
            tv_ahiSleep.setText("- -");
                tv_odi.setText("--");
            tv_SleepTime.setText("- -");
            tv_SleepH.setText("--");
            tv_SleepM.setText("--");
                ll_line2.setVisibility(View.INVISIBLE);
        }

        /**
         * 绑定设备///////////////////////////////////////
         */

        bindDeviceList();
        if (mRefreshLayout!=null){
            // The refresh animation ends right after the requests are issued, without waiting for
            // any reply.
            mRefreshLayout.finishRefresh();
        }

    }

    @Override
    public void onStartAnswer(View view) {
        Intent intent=new Intent(getActivity(),ComWebUntitledActivity.class);
        intent.putExtra("extra_info",
                UrlAdr.getBaseUrl80()+"/h5/report?simpleName=Epworth&age="+ AppInfos.getInstance().getCurUser().age
                        +"&token="+ RequestHeader.getHeaderToken());
        startActivity(intent);
        mAnswerDiolog.dismiss();
    }

    @Click(value = R.id.ll_Epworth)
    void ll_Epworth() {

        Intent intent = new Intent(getActivity(), ComWebUntitledActivity.class);
        // The view page opens only when the label holds the Epworth title and the time text does
        // not start with the expired prefix; an expired or unfilled questionnaire opens the
        // fill-in page.
        if (tv_Questionnaire1.getText().toString().equals("Epworth嗜睡问卷")){
            if (tv_EpworthTime.getText().toString().startsWith("已过期")){
                intent.putExtra("extra_info",
                        UrlAdr.getBaseUrl80()+"/h5/report?simpleName=Epworth&age="+ AppInfos.getInstance().getCurUser().age
                                +"&token="+ RequestHeader.getHeaderToken());
            }else {
                intent.putExtra("extra_info",
                        UrlAdr.getBaseUrl80()+"/h5/report/view?simpleName=Epworth&age="+ AppInfos.getInstance().getCurUser().age
                                +"&token="+RequestHeader.getHeaderToken());
            }
        }else {
            intent.putExtra("extra_info",
                    UrlAdr.getBaseUrl80()+"/h5/report?simpleName=Epworth&age="+ AppInfos.getInstance().getCurUser().age
                            +"&token="+ RequestHeader.getHeaderToken());
        }
        startActivity(intent);
    }

    @Click(value = R.id.ll_Rsi)
    void ll_Rsi() {


        Intent intent = new Intent(getActivity(), ComWebUntitledActivity.class);
        // Same choice for the Rsi questionnaire, matched against the second title that showContext
        // and showDioLog set.
        if (tv_Questionnaire2.getText().toString().equals("Epworth反流问卷")){
            if (tv_RsiTime.getText().toString().startsWith("已过期")){
                intent.putExtra("extra_info",
                        UrlAdr.getBaseUrl80()+"/h5/report?simpleName=Rsi&age="+ AppInfos.getInstance().getCurUser().age
                                +"&token="+ RequestHeader.getHeaderToken());
            }else {
                intent.putExtra("extra_info",
                        UrlAdr.getBaseUrl80()+"/h5/report/view?simpleName=Rsi&age="+ AppInfos.getInstance().getCurUser().age
                                +"&token="+RequestHeader.getHeaderToken());
            }
        }else {
            intent.putExtra("extra_info",
                    UrlAdr.getBaseUrl80()+"/h5/report?simpleName=Rsi&age="+ AppInfos.getInstance().getCurUser().age
                            +"&token="+ RequestHeader.getHeaderToken());
        }

        startActivity(intent);
    }

    public void getBluetoothStatus(int tag) {
        // The tag argument is not used; the adapter just receives the activity's current Bluetooth
        // status.
        madatpter.setStatus(mainActivity.blueToothStatu);
    }

    @Override
    public void delete(View view, BindDeviceList type) {
        // Status 0 blocks unbinding with a toast saying the device is connecting; any other status
        // sends the unbind request with the row's id.
        if (mainActivity.blueToothStatu == 0){
            ToastUtils.show("连接中,不可解除绑定");
        }else {
            unbindDevicet(type.id);
        }
    }

    void unbindDevicet(int id) {
        NetManager.handle(NetManager.getInstence().getService(AiSleepSerivce.class)
                .unbindDevicet(id), "/rest/mobile/user/unbindDevice", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String action, Result<?> response) {
                if (response.code==0){
                    // On success the stored binding is cleared, and updata then reloads the device
                    // list, which switches to the no-device icon when nothing is bound.
                    PreferencesUtils.putString(ApplicationContext.application,"Device_binding",null);
                    updata();
                }
            }
            @Override
            public void onError(String action, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    public void bindDeviceList() {
        /**
         * 绑设备///////////////////////////////////////
         */

        NetManager.handleList(NetManager.getInstence().getService(AiSleepSerivce.class)
                .bindDeviceList("WATCH"), "/rest/mobile/user/bindDeviceList", new ResultListener<ResultList<?>>() {
            @Override
            public void onResult(String action, ResultList<?> response) {
                if (response.code == 0) {
                    // The list elements are cast to BindDeviceList without a check.
                    List<BindDeviceList> data = (List<BindDeviceList>) response.data;
                    // Null or empty data hides the list, shows the no-device icon and clears the
                    // stored binding.
                    if (data == null || data.size() <= 0) {
                        ll_device.setVisibility(View.GONE);
                        iv_no_device.setVisibility(View.VISIBLE);
                        PreferencesUtils.putString(getActivity(),"Device_binding",null);//没有绑定设备
                        return;
                    }
                    // Only the first device is kept; it is stored as model#mac, so model "X1" with
                    // mac "AA:BB" is saved as "X1#AA:BB".
                    BindDeviceList info = data.get(0);
                    List<BindDeviceList> datas = new ArrayList<>();
                    PreferencesUtils.putString(getActivity(),"Device_binding",info.model+"#"+info.mac);
                    datas.add(info);
                    madatpter.addDate(datas);
                    ll_device.setVisibility(View.VISIBLE);
                    iv_no_device.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(String action, String msg) {
                // A failed request also switches to the no-device icon, even if a device was shown
                // before.
                ll_device.setVisibility(View.GONE);
                iv_no_device.setVisibility(View.VISIBLE);
                ToastUtils.show(msg);
            }
        });

    }

    /**
     * 获取主治医生信息
     */

    void getUserTreatment() {
        NetManager.handle(NetManager.getInstence().getService(AiSleepSerivce.class)
                .getUserTreatment(AppInfos.getInstance().getUserId()), "/rest/mobile/osahs/getUserTreatment", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String action, Result<?> response) {

                // A non-zero code changes none of the doctor views.
                if (response.code == 0) {

                    if (response.data != null) {
                        MyDoctorInfo info = (MyDoctorInfo) response.data;
                        tv_Hsp.setText(info.orgName);
                        // Shown as department-doctor, e.g. "ENT-Li".
                        tv_Treatment.setText(info.deptName + "-" + info.doctorName);
                        tv_DocTime.setText(TimeHelp.parseTimeString(info.treatmentTime));
                        tv_NotData.setVisibility(View.GONE);
                        ll_headContext.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE keeps the doctor area's space while the no-data prompt is
                        // shown.
                        tv_NotData.setVisibility(View.VISIBLE);
                        ll_headContext.setVisibility(View.INVISIBLE);
                    }

                }
            }
            @Override
            public void onError(String action, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    /*
        首次进入加载查询
         */
    void agetOsahsInquiryWithDetail() {
        NetManager.handle(NetManager.getInstence().getService(AiSleepSerivce.class)
                .getOsahsInquiryWithDetail(), "/rest/mobile/user/getOsahsInquiryWithDetail", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String action, Result<?> response) {
                if (response.code == 0) {
                    WithDetaiInfo info = (WithDetaiInfo) response.data;
                    // First-load reply goes to showDioLog, which may also open the dialog.
                    showDioLog(info);
                }
            }
            @Override
            public void onError(String action, String msg) {
                ToastUtils.show(msg);
            }
        });
    }
    /*
        getOsahsInquiryWithDetail  OSAHS问卷详情查看
         */
    void getOsahsInquiryWithDetail() {
        NetManager.handle(NetManager.getInstence().getService(AiSleepSerivce.class)
                .getOsahsInquiryWithDetail(), "/rest/mobile/user/getOsahsInquiryWithDetail", new ResultListener<Result<?>>() {
            @Override
            public void onResult(String action, Result<?> response) {
                if (response.code == 0) {
                    WithDetaiInfo info = (WithDetaiInfo) response.data;
                    // Refresh reply goes to showContext, which only updates the views.
                    showContext(info);
                }
            }
            @Override
            public void onError(String action, String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    void showContext(WithDetaiInfo info) {
        // A missing Epworth result turns the first label into the red unfilled prompt with an
        // enter arrow.
        if (info.getInquirySasdq() != null) {
            WithDetaiInfo.InquirySasdq bean = info.getInquirySasdq();
            // Scores up to 13 are shown green and higher ones red, so 13 is green and 14 is red.
            if (bean.getStandardScore() <= 13) {
                tv_Epworth.setTextColor(getActivity().getColor(R.color.text_34CE8E));
                tv_EpworthFen.setTextColor(getActivity().getColor(R.color.text_34CE8E));
            } else {
                tv_Epworth.setTextColor(getActivity().getColor(R.color.colorE50C0C));
                tv_EpworthFen.setTextColor(getActivity().getColor(R.color.colorE50C0C));
            }
            tv_Epworth.setText(bean.getStandardScore() + "");
            tv_EpworthFen.setVisibility(View.VISIBLE);
            tv_Questionnaire1.setTextColor(getActivity().getColor(R.color.text_333333));
            tv_Questionnaire1.setText("Epworth嗜睡问卷");
            tv_Questionnaire1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // againFlag 1 replaces the survey time with the red expired label; any other value
            // shows the formatted time.
            if (info.getInquirySasdq().againFlag == 1) {
                tv_EpworthTime.setTextColor(getActivity().getColor(R.color.colorE50C0C));
                tv_EpworthTime.setText("已过期，请重新评测");
            } else {
                tv_EpworthTime.setTextColor(getActivity().getColor(R.color.color999999));
                tv_EpworthTime.setText(TimeHelp.parseTimeString(bean.getInvestTime()));
            }

        } else {
            tv_Questionnaire1.setText("您有问卷未填写");
            tv_Questionnaire1.setTextColor(getActivity().getColor(R.color.colorE50C0C));
            tv_Questionnaire1.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getDrawable(R.mipmap.icon_enter_n), null);
        }

            // The time set just below is overwritten by the againFlag branch that follows.
            if (info.getInquiryRsi() != null) {
                WithDetaiInfo.InquiryRsi bean = info.getInquiryRsi();
                if (bean.getStandardScore() <= 13) {
                    tv_Rsi.setTextColor(getActivity().getColor(R.color.text_34CE8E));
                    tv_RsiFen.setTextColor(getActivity().getColor(R.color.text_34CE8E));
                } else {
                    tv_Rsi.setTextColor(getActivity().getColor(R.color.colorE50C0C));
                    tv_RsiFen.setTextColor(getActivity().getColor(R.color.colorE50C0C));
                }
                tv_Rsi.setText(bean.getStandardScore() + "");
                tv_RsiTime.setText(TimeHelp.parseTimeString(bean.getInvestTime()));
                tv_RsiFen.setVisibility(View.VISIBLE);
                tv_Questionnaire2.setTextColor(getActivity().getColor(R.color.text_333333));
                tv_Questionnaire2.setVisibility(View.VISIBLE);
                tv_Questionnaire2.setText("Epworth反流问卷");
                tv_Questionnaire2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                if (info.getInquiryRsi().againFlag == 1) {
                    tv_RsiTime.setTextColor(getActivity().getColor(R.color.colorE50C0C));
                    tv_RsiTime.setText("已过期，请重新评测");
                } else {
                    tv_RsiTime.setTextColor(getActivity().getColor(R.color.color999999));
                    tv_RsiTime.setText(TimeHelp.parseTimeString(bean.getInvestTime()));
                }

            } else {

                // This check reads the first label set earlier in the same call: if it already
                // shows the unfilled prompt, the second label is hidden so the prompt appears only
                // once.
                if (tv_Questionnaire1.getText().toString().equals("您有问卷未填写")) {
                    tv_Questionnaire2.setVisibility(View.INVISIBLE);

                } else {
                    tv_Questionnaire2.setVisibility(View.VISIBLE);
                    tv_Questionnaire2.setText("您有问卷未填写");
                }
                tv_Questionnaire2.setTextColor(getActivity().getColor(R.color.colorE50C0C));
                tv_Questionnaire2.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getDrawable(R.mipmap.icon_enter_n), null);

        }
    }

    void showDioLog(WithDetaiInfo info) {

        // The dialog opens only when both counts are zero or less, and the check on isShowing
        // keeps a second dialog from being stacked on a visible one.
        if (info.getRsi() <= 0 && info.getSasdq() <= 0) {
            if (mAnswerDiolog == null || !mAnswerDiolog.isShowing()) {
                mAnswerDiolog = new AnswerDiolog(getActivity());
                mAnswerDiolog.setmAnswerInterface(this);
                mAnswerDiolog.show();
            }

        }
        // From here the rendering matches showContext line for line, so a change to the labels,
        // colours or threshold must be made in both methods.
        if (info.getInquirySasdq() != null) {
            WithDetaiInfo.InquirySasdq bean = info.getInquirySasdq();
            if (bean.getStandardScore() <= 13) {
                tv_Epworth.setTextColor(getActivity().getColor(R.color.text_34CE8E));
                tv_EpworthFen.setTextColor(getActivity().getColor(R.color.text_34CE8E));
            } else {
                tv_Epworth.setTextColor(getActivity().getColor(R.color.colorE50C0C));
                tv_EpworthFen.setTextColor(getActivity().getColor(R.color.colorE50C0C));
            }
            tv_Epworth.setText(bean.getStandardScore() + "");
            tv_EpworthFen.setVisibility(View.VISIBLE);
            tv_Questionnaire1.setTextColor(getActivity().getColor(R.color.text_333333));
            tv_Questionnaire1.setText("Epworth嗜睡问卷");
            tv_Questionnaire1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (info.getInquirySasdq().againFlag == 1) {
                tv_EpworthTime.setTextColor(getActivity().getColor(R.color.colorE50C0C));
                tv_EpworthTime.setText("已过期，请重新评测");
            } else {
                tv_EpworthTime.setTextColor(getActivity().getColor(R.color.color999999));
                tv_EpworthTime.setText(TimeHelp.parseTimeString(bean.getInvestTime()));
            }

        } else {
            tv_Questionnaire1.setText("您有问卷未填写");
            tv_Questionnaire1.setTextColor(getActivity().getColor(R.color.colorE50C0C));
            tv_Questionnaire1.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getDrawable(R.mipmap.icon_enter_n), null);
        }

            // As in showContext, the survey time set first is replaced by the expired label when
            // againFlag is 1.
            if (info.getInquiryRsi() != null) {
                WithDetaiInfo.InquiryRsi bean = info.getInquiryRsi();
                if (bean.getStandardScore() <= 13) {
                    tv_Rsi.setTextColor(getActivity().getColor(R.color.text_34CE8E));
                    tv_RsiFen.setTextColor(getActivity().getColor(R.color.text_34CE8E));
                } else {
                    tv_Rsi.setTextColor(getActivity().getColor(R.color.colorE50C0C));
                    tv_RsiFen.setTextColor(getActivity().getColor(R.color.colorE50C0C));
                }
                tv_Rsi.setText(bean.getStandardScore() + "");
                tv_RsiTime.setText(TimeHelp.parseTimeString(bean.getInvestTime()));
                tv_RsiFen.setVisibility(View.VISIBLE);
                tv_Questionnaire2.setTextColor(getActivity().getColor(R.color.text_333333));
                tv_Questionnaire2.setVisibility(View.VISIBLE);
                tv_Questionnaire2.setText("Epworth反流问卷");
                tv_Questionnaire2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                if (info.getInquiryRsi().againFlag == 1) {
                    tv_RsiTime.setTextColor(getActivity().getColor(R.color.colorE50C0C));
                    tv_RsiTime.setText("已过期，请重新评测");
                } else {
                    tv_RsiTime.setTextColor(getActivity().getColor(R.color.color999999));
                    tv_RsiTime.setText(TimeHelp.parseTimeString(bean.getInvestTime()));
                }

            } else {
                // Relies on the first label set just above in this call to decide whether the
                // second prompt is hidden or shown.
                if (tv_Questionnaire1.getText().toString().equals("您有问卷未填写")) {
                    tv_Questionnaire2.setVisibility(View.INVISIBLE);
                } else {
                    tv_Questionnaire2.setVisibility(View.VISIBLE);
                    tv_Questionnaire2.setText("您有问卷未填写");
                }
                tv_Questionnaire2.setTextColor(getActivity().getColor(R.color.colorE50C0C));
                tv_Questionnaire2.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getDrawable(R.mipmap.icon_enter_n), null);

        }


    }

}
