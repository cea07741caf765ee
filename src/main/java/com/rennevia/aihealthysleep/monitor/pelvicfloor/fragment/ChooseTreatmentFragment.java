/*
 * Shows one page of treatment plans for the category held by the host activity, with an image
 * banner above a list of plans; choosing a plan and pressing start sends a settings packet to the
 * device and opens the matching monitoring or training screen. The host ChooseTreatmentActivity
 * supplies the category (treatmentId), the database helpers and the artmonitor writer, while the
 * fragment argument gives the page index. onCreateView wires the views and listeners, onResume
 * reloads the plans and restores the highlighted row, and the click handlers change the selection,
 * fill a PelvicfloorComm packet and launch the next activity. The selected row, its position and
 * countTime are fields shared by these steps.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rennevia.ApplicationContext;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.main.db.bean.ChooseTreatmentInfo;
import com.rennevia.aihealthysleep.main.db.bean.PelvicfloorRecord;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.ChooseTreatmentActivity;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.DoctorOrderActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.DoctorPlanActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PelvicfloorMonitorActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.PlanListActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.TrainMonitorActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.activity.TrainingPhaseActivity_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter.TreatmentPlanAdapter;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.tools.GlideImageLoader;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.ble.PelvicfloorComm;
import com.rennevia.help.PreferencesUtils;
import com.rennevia.net.NetWorkUtils;
import com.rennevia.utils.timeutils.TimeHelp;
import com.hjq.language.MultiLanguages;
import com.hjq.toast.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChooseTreatmentFragment extends Fragment {
  /**
   * Argument key whose int becomes pageIndex, which indexes the Constants title arrays (TREATMENT,
   * POSTPARTUM_LIST, BREAST_LIST) throughout this class.
   */
  public static String PAGETITLE = "PageTitle";

  ChooseTreatmentActivity mactivty;
  int pageIndex = 0;
  private ListView lv_Treatment;
  TreatmentPlanAdapter madapter;
  /**
   * Index of the selected plan row; it outlives onResume, so returning to the page reselects the
   * same row, and it also indexes the TYPE_TREATMENT arrays when starting.
   */
  public int ThisPosition = 0;
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must be a ChooseTreatmentActivity or this cast throws; every later step reads
    // treatmentId, the DAO helpers and artmonitor from it.
    mactivty = (ChooseTreatmentActivity) getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_choosetreatment, container, false);
    Bundle bundle = getArguments();
    // getArguments() must carry PAGETITLE; without arguments the bundle is null and this line
    // throws.
    pageIndex = bundle.getInt(PAGETITLE);
    AfterViews(view);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The list is rebuilt on every resume, so edits made on other screens (such as a reset
    // treatmentNum) show up when the user returns.
    List<ChooseTreatmentInfo> Infos = mactivty.mDaoHelperChooseTreatmentInfo.getChooseTreatmentInfoFromId(mactivty.treatmentId, pageIndex);
    madapter = new TreatmentPlanAdapter(getActivity(), mactivty.treatmentId);
    lv_Treatment.setAdapter(madapter);
    // Requires the query to return more than ThisPosition rows, otherwise get throws; the row
    // found here is what start and sendTreatmentSet use until another row is clicked.
    mChooseTreatmentInfo = Infos.get(ThisPosition);
    madapter.addData(Infos);
    SendTreatmentType();
  }
  public void SendTreatmentType() {
    // Does nothing before onResume has created the adapter or while the fragment is detached, so
    // it is safe to call at any point in the lifecycle.
    if (isAdded()) {
      if (madapter != null) {
        madapter.setThisPosition(ThisPosition);
      }
    }
  }
  TextView tv_start;
  Banner banner_propaganda;
  /**
   * Plan row whose name and treatmentNum fill the outgoing packet and which is handed to each
   * launched activity; it is set in onResume and on row clicks.
   */
  ChooseTreatmentInfo mChooseTreatmentInfo;
  void AfterViews(View view) {
    tv_start =  (TextView)view.findViewById(R.id.tv_start);
    lv_Treatment =  (ListView)view.findViewById(R.id.lv_Treatment);
    banner_propaganda =  (Banner)view.findViewById(R.id.banner_propaganda);
    List<Integer> paths = new ArrayList<>();
    // A system language containing "en" picks the image set whose names end in an underscore;
    // every other language uses the unsuffixed set.
    boolean isEnglish=	MultiLanguages.getSystemLanguage().getLanguage().contains("en");
    if(isEnglish){
      // Only treatment ids 0, 2, 3 and 4 add images; any other id leaves the banner list empty.
      if (mactivty.treatmentId == 0) {
        paths.add(R.mipmap.banner_shiyong_1_);
        paths.add(R.mipmap.banner_shiyong_2_);
        paths.add(R.mipmap.banner_shiyong_3_);
        paths.add(R.mipmap.banner_shiyong_4_);
      } else if (mactivty.treatmentId == 2) {
        paths.add(R.mipmap.banner_train1_);
        paths.add(R.mipmap.banner_train2_);
        paths.add(R.mipmap.banner_train3_);
        paths.add(R.mipmap.banner_train4_);
      } else if (mactivty.treatmentId == 3) {//产后
        // Pages 0 to 3 differ only in the middle image; any higher page index falls to the last
        // branch, which also swaps the first image.
        if (pageIndex == 0) {
          paths.add(R.mipmap.banner_postpartum1_);
          paths.add(R.mipmap.banner_postpartum2_);
          paths.add(R.mipmap.banner_postpartum3_);
        } else if (pageIndex == 1) {
          paths.add(R.mipmap.banner_postpartum1_);
          paths.add(R.mipmap.banner_postpartum2_2_);
          paths.add(R.mipmap.banner_postpartum3_);
        } else if (pageIndex == 2) {
          paths.add(R.mipmap.banner_postpartum1_);
          paths.add(R.mipmap.banner_postpartum2_4_);
          paths.add(R.mipmap.banner_postpartum3_);
        } else if (pageIndex == 3) {
          paths.add(R.mipmap.banner_postpartum1_);
          paths.add(R.mipmap.banner_postpartum2_3_);
          paths.add(R.mipmap.banner_postpartum3_);
        } else {
          paths.add(R.mipmap.banner_postpartum1_n_);
          paths.add(R.mipmap.banner_postpartum2_5_);
          paths.add(R.mipmap.banner_postpartum3_);
        }
      } else if (mactivty.treatmentId == 4) {
        paths.add(R.mipmap.banner_chest1_);
        paths.add(R.mipmap.banner_chest2_);
        paths.add(R.mipmap.banner_postpartum3_);
      }

    }else{
      // The stored binding string is split on '#' and only its first field is checked for "TFT",
      // which picks the first usage image.
      String [] arr=PreferencesUtils.getString(getActivity(),"Device_binding").split("#");
      if (mactivty.treatmentId == 0) {
        if(arr[0].contains("TFT")){
          paths.add(R.mipmap.banner_shiyong_1_1);
        }else{
          paths.add(R.mipmap.banner_shiyong_1);
        }
        paths.add(R.mipmap.banner_shiyong_2);
        paths.add(R.mipmap.banner_shiyong_3);
        paths.add(R.mipmap.banner_shiyong_4);
      } else if (mactivty.treatmentId == 2) {
        paths.add(R.mipmap.banner_train1);
        paths.add(R.mipmap.banner_train2);
        paths.add(R.mipmap.banner_train3);
        paths.add(R.mipmap.banner_shiyong_4);
      } else if (mactivty.treatmentId == 3) {//产后
        if (pageIndex == 0) {
          paths.add(R.mipmap.banner_postpartum1);
          paths.add(R.mipmap.banner_postpartum2);
          paths.add(R.mipmap.banner_chest3);
        } else if (pageIndex == 1) {
          paths.add(R.mipmap.banner_postpartum1);
          paths.add(R.mipmap.banner_postpartum2_2);
          paths.add(R.mipmap.banner_chest3);
        } else if (pageIndex == 2) {
          paths.add(R.mipmap.banner_postpartum1);
          paths.add(R.mipmap.banner_postpartum2_4);
          paths.add(R.mipmap.banner_chest3);
        } else if (pageIndex == 3) {
          paths.add(R.mipmap.banner_postpartum1);
          paths.add(R.mipmap.banner_postpartum2_3);
          paths.add(R.mipmap.banner_chest3);
        } else {
          paths.add(R.mipmap.banner_postpartum1_n);
          paths.add(R.mipmap.banner_postpartum2_5);
          paths.add(R.mipmap.banner_chest3);
        }
      } else if (mactivty.treatmentId == 4) {
        paths.add(R.mipmap.banner_chest1);
        paths.add(R.mipmap.banner_chest2);
        paths.add(R.mipmap.banner_chest3);
      }

    }



    // All settings are applied before start(), and setImages must receive the list built above for
    // the banner to show anything.
    banner_propaganda.setBannerStyle(1);
    banner_propaganda.setBannerAnimation(Transformer.CubeOut);
    banner_propaganda.setImageLoader(new GlideImageLoader());
    banner_propaganda.setImages(paths);
    banner_propaganda.setBannerAnimation(Transformer.DepthPage);
    banner_propaganda.setIndicatorGravity(6);
    banner_propaganda.start();

    tv_start.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A stored Power value of 1 or less, or no value at all since the default is 0, blocks
        // every start path with a toast.
        if (PreferencesUtils.getInt(getActivity(), "Power", 0) <= 1) {
          ToastUtils.show(getString(R.string.pelvic_floor_tip1));
          return;
        }
        if (mactivty.treatmentId == 0) {
          // Row 3 of treatment id 0 needs a network connection and opens DoctorPlanActivity
          // instead of the monitor.
          if (ThisPosition==3){//自定义方案 做无网络处理。
            if (!NetWorkUtils.checkNetwork(getActivity())) {
              ToastUtils.show("必须连接网络才能使用哦");
              return;
            }
            sendTreatmentSet((byte) 0x07);
            DoctorPlanActivity_.intent(getActivity()).mChooseTreatmentInfo(mChooseTreatmentInfo).start();
          }else {
            // Every other row of treatment id 0 sends the set packet with order 0x07, then opens
            // the monitor titled by the page and typed by TYPE_TREATMENT_0 at the selected row.
            sendTreatmentSet((byte) 0x07);
            PelvicfloorMonitorActivity_.intent(getActivity())
                    .mChooseTreatmentInfo(mChooseTreatmentInfo)
                    .Tile(Constants.TREATMENT[pageIndex])
                    .TypeCom(Constants.getTypeCom(getActivity(), Constants.TREATMENT[pageIndex]))
                    .typeTreatment(Constants.getTypeTreatment(getActivity(), Constants.TYPE_TREATMENT_0[ThisPosition]))
                    .isCustom(false)
                    .start();
          }
        }else if (mactivty.treatmentId == 2) {
          // For treatment id 2, row 0 splits on the plan name: the plan_d row runs the assessment
          // flow, and any other name runs the staged training flow.
          if (ThisPosition==0){
            if (mChooseTreatmentInfo.treatmentName.equals(mactivty.getString(R.string.pelvic_floor_treatment_plan_d))){
              sendTreatmentSet_((byte)0x06);
              // Puts 100 ms between the settings packet and the assessment-control packet, both
              // sent over artmonitor.
              SystemClock.sleep(100);
              byte[] result=mPelvicfloorComm.getSync_Assessment_Control();
              // Byte 4 of the assessment-control template is set to 2 before the CRC is added, and
              // TestType(1) is passed to the training monitor.
              result[4]=2;
              mactivty.artmonitor.writeDataCRC(result);
              TrainMonitorActivity_.intent(getActivity()).mChooseTreatmentInfo(mChooseTreatmentInfo).TestType(1).start();
            }else{
              if (mChooseTreatmentInfo.treatmentNum==21){//表示做完了一个疗程需要重新计算
                // A finished course (treatmentNum 21) is reset only if the last record is at least
                // one day old; with the last record dated yesterday getDays returns 1, so the
                // count goes to 0 and is saved.
                if (getDays()>0){
                  mChooseTreatmentInfo.treatmentNum=0;
                  mactivty.mDaoHelperChooseTreatmentInfo.updataChooseTreatmentInfoFromId(mChooseTreatmentInfo);
                }
              }
              byte[] result=mPelvicfloorComm.getNextPage(1);
              mactivty.artmonitor.writeDataCRC(result);
              TrainingPhaseActivity_.intent(getActivity()).mChooseTreatmentInfo(mChooseTreatmentInfo).start();
            }
          }else if (ThisPosition==1){
            sendTreatmentSet_((byte)0x06);
            SystemClock.sleep(100);
            byte[] result=mPelvicfloorComm.getSync_Assessment_Control();
            result[4]=2;
            mactivty.artmonitor.writeDataCRC(result);
            TrainMonitorActivity_.intent(getActivity()).mChooseTreatmentInfo(mChooseTreatmentInfo).TestType(1).start();
          }
        }else if (mactivty.treatmentId == 3) {
          sendTreatmentSet((byte) 0x07);
          // For postpartum pages the custom-plan name sets isCustom true; all other rows open the
          // same monitor with isCustom false.
          if (mChooseTreatmentInfo.treatmentName.equals(mactivty.getString(R.string.pelvic_floor_treatment_plan_custom))){
            PelvicfloorMonitorActivity_.intent(getActivity())
                    .mChooseTreatmentInfo(mChooseTreatmentInfo)
                    .Tile(Constants.POSTPARTUM_LIST[pageIndex])
                    .TypeCom(Constants.getTypeCom(getActivity(), Constants.POSTPARTUM_LIST[pageIndex]))
                    .typeTreatment(Constants.getTypeTreatment(getActivity(), Constants.TYPE_TREATMENT_3[ThisPosition]))
                    .isCustom(true)
                    .start();
          }else {
            PelvicfloorMonitorActivity_.intent(getActivity())
                    .mChooseTreatmentInfo(mChooseTreatmentInfo)
                    .Tile(Constants.POSTPARTUM_LIST[pageIndex])
                    .TypeCom(Constants.getTypeCom(getActivity(), Constants.POSTPARTUM_LIST[pageIndex]))
                    .typeTreatment(Constants.getTypeTreatment(getActivity(), Constants.TYPE_TREATMENT_3[ThisPosition]))
                    .isCustom(false)
                    .start();
          }
        } else if (mactivty.treatmentId == 4) {
          sendTreatmentSet((byte) 0x07);
          // For treatment id 4, row 2 is treated as the custom plan, and the type comes from
          // TYPE_TREATMENT_3 like the postpartum page.
          if (ThisPosition==2){//自定义方案
            PelvicfloorMonitorActivity_.intent(getActivity())
                    .mChooseTreatmentInfo(mChooseTreatmentInfo)
                    .Tile(Constants.BREAST_LIST[pageIndex])
                    .TypeCom(Constants.getTypeCom(getActivity(), Constants.BREAST_LIST[pageIndex]))
                    .typeTreatment(Constants.getTypeTreatment(getActivity(), Constants.TYPE_TREATMENT_3[ThisPosition]))
                    .isCustom(true)
                    .start();
          }else {
            PelvicfloorMonitorActivity_.intent(getActivity())
                    .mChooseTreatmentInfo(mChooseTreatmentInfo)
                    .Tile(Constants.BREAST_LIST[pageIndex])
                    .TypeCom(Constants.getTypeCom(getActivity(), Constants.BREAST_LIST[pageIndex]))
                    .typeTreatment(Constants.getTypeTreatment(getActivity(), Constants.TYPE_TREATMENT_3[ThisPosition]))
                    .isCustom(false)
                    .start();
          }
        }

      }
    });
    lv_Treatment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChooseTreatmentInfo Info = (ChooseTreatmentInfo) parent.getItemAtPosition(position);
        // The plan_f row only opens the plan list, picking the disease title array by the row's
        // treatmentId (0 or 2, 3, otherwise breast) and indexing it with treatmentType; the
        // selection stays as it is.
        if (Info.treatmentName.equals( mactivty.getString(R.string.pelvic_floor_treatment_plan_f))) {
          String disease = null;
          if (Info.treatmentId == 0 || Info.treatmentId == 2) {
            disease = getString(Constants.TREATMENT[Info.treatmentType]);
          } else if (Info.treatmentId == 3) {
            disease = getString(Constants.POSTPARTUM_LIST[Info.treatmentType]);
          } else {
            disease = getString(Constants.BREAST_LIST[Info.treatmentType]);
          }
          PlanListActivity_.intent(getActivity()).treatmentId(mactivty.treatmentId).disease(disease).start();
        }else if (Info.treatmentName.equals( mactivty.getString(R.string.pelvic_floor_treatment_plan_doctororder))
          && Info.treatmentId == 0) {
          if (PreferencesUtils.getInt(getActivity(), "Power", 0) <= 1) {
            ToastUtils.show(getString(R.string.pelvic_floor_tip1));
            return;
          }
            String [] arr=PreferencesUtils.getString(ApplicationContext.application,"Device_binding").split("#");
            if (arr[0].contains("TFT")) {
              mChooseTreatmentInfo = Info;
              ThisPosition = position;
              madapter.setThisPosition(ThisPosition);
              sendTreatmentSet((byte)0x06);
            } else {
              DoctorOrderActivity_.intent(getActivity()).mChooseTreatmentInfo(Info).start();
            }
        } else if (Info.treatmentName.equals( mactivty.getString(R.string.pelvic_floor_treatment_plan_doctororder))) {
          if (PreferencesUtils.getInt(getActivity(), "Power", 0) <= 1) {
            ToastUtils.show(getString(R.string.pelvic_floor_tip1));
            return;
          }
            DoctorOrderActivity_.intent(getActivity()).mChooseTreatmentInfo(Info).start();
        } else {
          // A plain row becomes the selection, is announced to the device with order 0x06, and its
          // position is stored under a key such as "1-3" for page 1, treatment id 3.
          mChooseTreatmentInfo = Info;
          ThisPosition = position;
          madapter.setThisPosition(ThisPosition);
          sendTreatmentSet((byte)0x06);
          PreferencesUtils.putInt(mactivty,pageIndex+"-"+mChooseTreatmentInfo.treatmentId,ThisPosition);
        }
      }
    });
  }

  // Whole days between the last stored training record and today.
  public long getDays() {
    // Records come from id 2 with the current page's disease name; the last element of the
    // returned list is taken as the latest, and an empty list gives 0.
    List<PelvicfloorRecord> records = mactivty.mDaoHelperPelvicfloorRecord.queryForIdDisease(2, getString(Constants.TREATMENT[pageIndex]));
    if (records.size() == 0) {
      return 0;
    }else {
      // Both strings must parse with the yyyy-MM-dd pattern below, so only the date part counts.
      String Time_a = TimeHelp.parseTimeString_(records.get(records.size()-1).StartTime);
      String Time_b = TimeHelp.getTime_();
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
      Date mydate1 = null;
      Date mydate2 = null;
      long a = 0;
      try {
        mydate1 = format.parse(Time_a);
        mydate2 = format.parse(Time_b);
        // Both dates are parsed at midnight, so dividing by 86,400,000 ms and rounding gives whole
        // calendar days, also across a daylight-saving change; a last record two days ago yields
        // 2. A parse failure falls through and returns 0.
        a=Math.round((mydate2.getTime() - mydate1.getTime()) / (double) (1000 * 60 * 60 * 24)) ;
      } catch (ParseException e) {
        e.printStackTrace();
      }
      return a;

    }
  }
  /**
   * Supplies the packet templates that are filled and sent by both send methods.
   */
  public PelvicfloorComm mPelvicfloorComm = new PelvicfloorComm();
  /**
   * Fills the treatment-set template: byte 4 takes the page's type code, byte 5 the code for the
   * selected plan name, byte 6 the order, bytes 7–8 countTime, and for treatment id 2 byte 16 the
   * course count; artmonitor adds the CRC and writes it.
   */
  public void sendTreatmentSet(byte order) {
    byte[] result = mPelvicfloorComm.getTreatment_Set();
    // countTime changes only for the types named here (2040, 1200 or 600); in every other case it
    // keeps its current value, which starts at 1500 unless an earlier call changed it.
    if (mactivty.treatmentId == 0) {
      result[4] = Constants.getTypeCom(getActivity(), Constants.TREATMENT[pageIndex]);
      if (Constants.TREATMENT[pageIndex]== R.string.pelvic_floor_treatment_type7){
        countTime=2040;
      }else if(Constants.TREATMENT[pageIndex]== R.string.pelvic_floor_treatment_type10){
        countTime=1200;
      }
    } else if (mactivty.treatmentId == 2) {
      // Treatment id 2 uses the getTypeCom overload that takes no context.
      result[4] = Constants.getTypeCom(Constants.TREATMENT[pageIndex]);
      result[16] = (byte)mChooseTreatmentInfo.treatmentNum;
      countTime=600;
    } else if (mactivty.treatmentId == 3){
      result[4] = Constants.getTypeCom(getActivity(), Constants.POSTPARTUM_LIST[pageIndex]);
      if (Constants.POSTPARTUM_LIST[pageIndex]== R.string.pelvic_floor_treatment_type18){
        countTime=2040;
      }
    } else if (mactivty.treatmentId == 4) {
      result[4] = Constants.getTypeCom(getActivity(), Constants.BREAST_LIST[pageIndex]);
    }
    Log.e("@@@@@@@@",mChooseTreatmentInfo.treatmentName+"=========="+Constants.getTypeTreatment(getActivity(), mChooseTreatmentInfo.treatmentName));
    result[5] =  Constants.getTypeTreatment(getActivity(), mChooseTreatmentInfo.treatmentName);
    result[6] = order;
    // duration, low byte first
    result[7] = (byte) (countTime & 0xff);
    // For 2040 (0x07F8) the bytes are 0xF8 then 0x07; for 1500 (0x05DC) they are 0xDC then 0x05.
    result[8] = (byte) (countTime >> 8 & 0xff);
    mactivty.artmonitor.writeDataCRC(result);
  }
  /**
   * Shared by both send methods; whatever a call leaves here is sent by the next call that does
   * not set it.
   */
  int countTime = 1500;
  /**
   * Training variant: byte 5 is fixed at 1 instead of looked up from the plan name, and countTime
   * is set to 600, which goes out as 0x58 then 0x02, and stays 600 for later calls.
   */
  public void sendTreatmentSet_(byte order) {
    byte[] result = mPelvicfloorComm.getTreatment_Set();
    result[4] = Constants.getTypeCom(Constants.TREATMENT[pageIndex]);
    result[16] = (byte)mChooseTreatmentInfo.treatmentNum;
    countTime=600;
    result[5] = 1;
    result[6] = order;
    result[7] = (byte) (countTime & 0xff);
    result[8] = (byte) (countTime >> 8 & 0xff);
    mactivty.artmonitor.writeDataCRC(result);
  }

}
