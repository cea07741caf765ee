/*
 * Service-centre tab of the main screen. Once its views are bound, AfterViews sets up a horizontal
 * list of consultation contacts and an advert banner, then requests the adverts. getSeekInfo loads
 * the contacts, the unread total for the host's red dot and the two service tiles; getAdvs fills
 * the banner. Taps reach Clicks, which opens web pages, the device screen, the history screen or
 * another tab, or onClick for a contact. The response lists are kept in minfo and serviceContents
 * so that later taps can map a position to a URL and title.
 */
package com.rennevia.aihealthysleep.aisleep.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennevia.AppInfos;
import com.rennevia.aihealthysleep.CommonWebActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.AiMainActivity;
import com.rennevia.aihealthysleep.aisleep.main.AiSleepSerivce;
import com.rennevia.aihealthysleep.aisleep.main.ComWebUntitledActivity;
import com.rennevia.aihealthysleep.aisleep.main.activity.SleepHistoryActivity_;
import com.rennevia.aihealthysleep.aisleep.main.adapter.SeekAdapter;
import com.rennevia.aihealthysleep.aisleep.main.bean.ContentlistInfo;
import com.rennevia.aihealthysleep.aisleep.main.bean.ServiceInfo;
import com.rennevia.aihealthysleep.im.activity.TypeMsgActivity_;
import com.rennevia.aihealthysleep.main.widget.BottomView_;
import com.rennevia.aihealthysleep.monitor.pelvicfloor.tools.GlideImageLoader;
import com.rennevia.aihealthysleep.oxygen.OxygenMyDeviceActivity_;
import com.rennevia.aihealthysleep.utils.UrlAdr;
import com.rennevia.base.TopBaseFragment;
import com.rennevia.bean.Result;
import com.rennevia.bean.ResultList;
import com.rennevia.help.RequestHeader;
import com.rennevia.net.NetManager;
import com.rennevia.net.ResultListener;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends TopBaseFragment implements SeekAdapter.SeekOnClick {

    /**
     * The view fields are filled by the subclass once the layout exists. They are null before that
     * and after the view is destroyed.
     */
    RecyclerView rv_Seek;
    Banner banner_propaganda;
    BottomView_ bv_Rep, bv_Device;

    ImageView iv_Service1, iv_Service2;

  SeekAdapter mSeekAdapter;
  /**
   * Adverts from the last getAdvs response. Banner position n maps to entry n, because imgList is
   * built from this list in the same order.
   */
  List<ContentlistInfo> minfo;
    AiMainActivity mainActivity;

    List<String> imgList;
    /**
     * Service tiles from the last getSeekInfo response. Entry 0 backs iv_Service1 and entry 1
     * backs iv_Service2, and the list stays null until a response with code 0 arrives.
     */
    List<ServiceInfo.ServiceContent> serviceContents;
    /**
     * Created in the constructor so the advert callback can append to it. Each getAdvs response
     * replaces the images already there.
     */
    public ServiceFragment() {
        imgList = new ArrayList<>();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setContentView(R.layout.fragment_service);
        // mainActivity is set here, before the subclass binds views and runs AfterViews, so the
        // click handlers and callbacks can use it. The cast requires the host to be an
        // AiMainActivity.
        mainActivity=(AiMainActivity)getActivity();
    }

    void AfterViews() {
        setTopTitleNot(R.color.bg_F2F8FF);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPositionWithOffset(1, 0);
        layoutManager.setStackFromEnd(false);
        rv_Seek.setLayoutManager(layoutManager);
        mSeekAdapter = new SeekAdapter(getActivity());
        mSeekAdapter.setmSeekOnClick(this);
        rv_Seek.setAdapter(mSeekAdapter);
        // The banner only receives images and starts once getAdvs gets a response with code 0.
        getAdvs();

         rv_Seek.scrollToPosition(0);
        //设置banner样式
        banner_propaganda.setBannerStyle(1);
        //设置banner动画效果
        banner_propaganda.setBannerAnimation(Transformer.CubeOut);
        //设置图片加载器
        banner_propaganda.setImageLoader(new GlideImageLoader());
        banner_propaganda.setBannerAnimation(Transformer.DepthPage);
        banner_propaganda.setIndicatorGravity(6);
        banner_propaganda.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                // An empty image list means no adverts have loaded, so the tap is ignored.
                // Otherwise the position indexes minfo, whose images were copied into imgList one
                // for one.
                if(imgList.size()<=0)
                    return;
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("extra_info", minfo.get(position).contentUrl);
                intent.putExtra("extra_title", minfo.get(position).title);
                startActivity(intent);
            }
        });
    }

    void isGrantedPermission() {
        // The history screen opens only if both storage permissions are already granted. Otherwise
        // a request is shown and the method returns; the callbacks take no action, so the user
        // must tap again after granting.
        if (!XXPermissions.isGranted(getActivity(), Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE)) {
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
            return;
        } else {
            SleepHistoryActivity_.intent(getActivity()).start();
            return;
        }
    }

    void Clicks(View view) {
        switch (view.getId()) {
            case R.id.bv_Dev:
                Intent intent = new Intent(getActivity(), ComWebUntitledActivity.class);
                // The report URL carries the current request token and the current user's age as
                // query parameters, e.g. ending in "&age=30" for a user aged 30.
                intent.putExtra("extra_info", UrlAdr.getBaseUrl80() + "/h5/report/record?token=" + RequestHeader.getHeaderToken() + "&age=" + AppInfos.getInstance().getCurUser().age);
                startActivity(intent);
                break;
            case R.id.bv_Device:
                OxygenMyDeviceActivity_.intent(getActivity()).start();
                break;
            case R.id.bv_Rep:
                isGrantedPermission();
                break;
            case R.id.iv_Service1:
                // A tile opens only when its entry exists: iv_Service1 needs at least one entry
                // and iv_Service2 at least two. A tap before getSeekInfo has succeeded therefore
                // does nothing.
                if (serviceContents != null && serviceContents.size()>0)
                {
                  Intent i = new Intent(getActivity(), CommonWebActivity.class);
                  i.putExtra("extra_info", serviceContents.get(0).contentUrl);
                  i.putExtra("extra_title", serviceContents.get(0).title);
                  getActivity().startActivity(i);
                }
                break;
            case R.id.iv_Service2:
                if (serviceContents != null&& serviceContents.size()>1) {
                    Intent i = new Intent(getActivity(), CommonWebActivity.class);
                    i.putExtra("extra_info",  serviceContents.get(1).contentUrl);
                    i.putExtra("extra_title", serviceContents.get(1).title);
                    getActivity().startActivity(i);
                }
                break;
            case R.id.tv_More:
                // Hands over to the host activity's tab switcher with index 3.
                mainActivity.switchShow(3);
                break;
        }

    }

    public void getSeekInfo() {
        NetManager.handle(NetManager.getInstence().getService(AiSleepSerivce.class).getIndex(),
                "/rest/mobile/servicecenter/index",
                new ResultListener<Result<?>>() {
                    @Override
                    public void onResult(String path, Result<?> res) {
                        // Only code 0 is handled; any other code is dropped silently, unlike
                        // getAdvs, which shows a toast.
                        if (res.code == 0) {
                            ServiceInfo info=(ServiceInfo)res.data;
                                serviceContents=info.serviceContent;
                                List<ServiceInfo.CustomerMsg> seekInfos=new ArrayList<>();
                                List<ServiceInfo.CustomerMsg> clist=info.consultMsg;
                                if(clist!=null&&clist.size()>0)
                                {
                                    seekInfos.addAll(clist);
                                }
                                // The customer-service contact is always appended after any
                                // consultation contacts, so the list holds at least one entry.
                                seekInfos.add(info.customerMsg);
                                mSeekAdapter.addData(seekInfos);
                            // The red dot shows the sum over all contacts. For example, unread
                            // counts 2 and 1 on two consultations plus 4 on the service contact
                            // give 7.
                            int totalUnreadCount=0;
                                for(int i=0;i<seekInfos.size();i++)
                                {
                                    totalUnreadCount+=seekInfos.get(i).unreadCount;
                                }
                                mainActivity.setBottomRedPointer(totalUnreadCount);
                            // Entry 0 loads into iv_Service1 and every later entry into
                            // iv_Service2, so with three entries the third image replaces the
                            // second.
                            for(int i=0;i<serviceContents.size();i++)
                            {
                                if(i==0) {
                                    Glide.with(getActivity()).load(serviceContents.get(i).img).into(iv_Service1);
                                }
                                else {
                                    Glide.with(getActivity()).load(serviceContents.get(i).img).into(iv_Service2);
                                }
                            }
                          }
                    }
                    @Override
                    public void onError(String path, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }


   @Override
    public void onClick(ServiceInfo.CustomerMsg _customerMsg) {
     // A tapped contact opens the message screen with that contact passed along.
     TypeMsgActivity_.intent(getActivity()).customerMsg(_customerMsg).start();
    }

    void getAdvs() {
        NetManager.handleList(NetManager.getInstence().getService(AiSleepSerivce.class).getAdvs(),
                "/rest/mobile/servicecenter/advs",
                new ResultListener<ResultList<?>>() {
                    @Override
                    public void onResult(String path, ResultList<?> res) {
                        // A non-zero code shows a fixed network-error toast; a failed request
                        // shows the message from onError instead.
                        if (res.code == 0) {
                            minfo = (List<ContentlistInfo>) res.data;
                            // The image list is cleared and rebuilt from minfo in order, so banner
                            // positions and minfo indexes stay aligned across repeated responses.
                            imgList.clear();
                            for (int i = 0; i < minfo.size(); i++) {
                                imgList.add(minfo.get(i).img);
                            }
                            banner_propaganda.setImages(imgList);
                            banner_propaganda.start();
                         } else
                            ToastUtils.show("网络错误");

                    }
                    @Override
                    public void onError(String path, String msg) {
                        ToastUtils.show(msg);
                    }
                });
    }

}
