/*
 * Shows a region picker: a list of RegionInfo entries under a title, plus three header rows for
 * province, city and district. onCreate calls initButtons, which finds the views and creates the
 * adapter. addData, setTitle and the header setters all touch those views, so call them only after
 * the dialog has been created. Clicks on list items and headers go to the RegionOnItemClick set
 * through setmRegionOnItemClick. The dialog never changes levels on its own. windowDeploy docks
 * the window at the bottom, full width and 70% of the screen height.
 */
package com.rennevia.aihealthysleep.aisleep.main.widget.dio;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.adapter.RegionAdapter;
import com.rennevia.aihealthysleep.aisleep.main.bean.RegionInfo;
import com.rennevia.aihealthysleep.share.ShareBaseDialog;

import java.util.List;

public class RegionDiolog extends ShareBaseDialog {
    public void setmRegionOnItemClick(RegionOnItemClick mRegionOnItemClick) {
        this.mRegionOnItemClick = mRegionOnItemClick;
    }
    RegionOnItemClick mRegionOnItemClick;
    ListView lv_Address;
    TextView tv_title;
    LinearLayout ll_head1,ll_head2,ll_head3 ;
    TextView tv_District,tv_City,tv_Province ;
    RegionAdapter madapter ;
    private Context mcontext;
    /**
     * The context is kept so initButtons can build the RegionAdapter with it later.
     */
    public RegionDiolog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mcontext = context ;
    }

    public RegionDiolog(Context context) {
        super(context);
        mcontext = context ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initButtons();
    }
    public int getLayout() {
        return R.layout.dio_region;
    }
    void initButtons(){
        lv_Address = findViewById(R.id.lv_Address);
        tv_title = findViewById(R.id.tv_title);
         ll_head1=findViewById(R.id.ll_head1);
        ll_head2=findViewById(R.id.ll_head2);
        ll_head3=findViewById(R.id.ll_head3);
        tv_District=findViewById(R.id.tv_District);
        tv_City=findViewById(R.id.tv_City);
        tv_Province=findViewById(R.id.tv_Province);
         // The adapter only exists from this point, so addData before onCreate would have no
         // adapter to fill.
         madapter = new RegionAdapter(mcontext);
         lv_Address.setAdapter(madapter);
        lv_Address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // getItemAtPosition returns the adapter's entry at the tapped
                            // position, cast to RegionInfo.
                            RegionInfo mRegionInfo = (RegionInfo) adapterView.getItemAtPosition(i);
                             // The current title text is passed as the tag, so the caller can tell
                             // which level the list shows from whatever it last gave setTitle.
                             mRegionOnItemClick.OnItemClick(tv_title.getText().toString(),mRegionInfo);
            }
        });

        ll_head1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                         mRegionOnItemClick.OnHead1Click();
            }
        });
        ll_head2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    mRegionOnItemClick.OnHead2Click();
            }
        });
        ll_head3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRegionOnItemClick.OnHead3Click();
            }
        });
    }

    public void addData(List<RegionInfo> data){
         madapter.addDate(data);
    }

    public void setTitle(String title){
        tv_title.setText(title);
    }

    /**
     * 设置头部
     */
    public void setll_head(boolean head1){
         // With true, both the city and district headers are hidden; with false, only the district
         // header is hidden. The province header is never touched here.
         if (head1){
             ll_head2.setVisibility(View.GONE);
         }
         ll_head3.setVisibility(View.GONE);
    }
    /**
     * 设置头部省
     */
    public void setProvince(String head1){
        // Each header setter makes its row visible again, undoing any hiding done by setll_head.
        ll_head1.setVisibility(View.VISIBLE);
        tv_Province.setText(head1);
    }
    /**
     * 设置头部城市
     */
    public void setCity(String head1){
        ll_head2.setVisibility(View.VISIBLE);

        tv_City.setText(head1);
    }
    /**
     * 设置头部区县
     */
    public void setDistrict(String head1){
        ll_head3.setVisibility(View.VISIBLE);

        tv_District.setText(head1);
    }

 public interface RegionOnItemClick{
         void OnItemClick(String tag,RegionInfo mRegionInfo);
         void OnHead1Click();
         void OnHead2Click();
         void OnHead3Click();
 }

    /*
     * 设置dialog 的位置和弹出信息
     * */
    @Override
    public void windowDeploy() {



        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        //可设置dialog的位置
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        //以下这两句是，设置dialog的宽、高
        p.width = (int) (d.getWidth()); // 宽度设置为屏幕
        p.gravity = Gravity.BOTTOM; //设置位置
        // For example, a 1920-pixel-high screen gives a dialog 1344 pixels high. The int cast
        // drops the fraction.
        p.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
        getWindow().setAttributes(p); // 设置生效

    }
}
