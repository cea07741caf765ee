/*
 * Supplies a ViewPager with one ChooseTreatmentFragment per page, where the page count and the tab
 * titles both come from a string-resource array in Constants chosen by treatmentId: 0 or 2 use
 * TREATMENT, 3 uses POSTPARTUM_LIST, and any other value uses BREAST_LIST. getCount and
 * getPageTitle branch identically, so every position the pager asks a title for is inside the
 * array that set the count.
 */
package com.rennevia.aihealthysleep.monitor.pelvicfloor.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.rennevia.aihealthysleep.monitor.pelvicfloor.fragment.ChooseTreatmentFragment;
import com.rennevia.aihealthysleep.utils.Constants;
import com.rennevia.help.PreferencesUtils;

/**
 * 选择治疗步骤适配器
 */
public class ChooseTreatmentAdapter extends FragmentPagerAdapter {

    /**
     * Fixed at construction, so the page set cannot change while this adapter is attached.
     */
    private int treatmentId; //治疗id，决定使用哪一组页面标题
    Context mContext;

    public ChooseTreatmentAdapter(FragmentManager fm, int treatmentId, Context mContext) {
        super(fm);
        this.treatmentId = treatmentId;
        this.mContext = mContext;
    }

    /**
     * 根据索引位置获取Fragment实例
     * @param position 索引位置
     */
    @Override
    public Fragment getItem(int position) {
        ChooseTreatmentFragment mineFragment = new ChooseTreatmentFragment();
        Bundle bundle = new Bundle();
        // The fragment gets only its page index; it is not given treatmentId through these
        // arguments.
        bundle.putInt(ChooseTreatmentFragment.PAGETITLE, position);
        // Whenever the pager asks for a new page fragment, stores 0 under the key
        // "position-treatmentId". For example, page 1 of treatment 3 writes 0 under "1-3".
        PreferencesUtils.putInt(mContext, position+"-"+treatmentId, 0);
        mineFragment.setArguments(bundle);
        return mineFragment;
    }

    /**
     * 获取该ViewPager中的Fragment个数
     */
    @Override
    public int getCount() {
        if (treatmentId == 0 || treatmentId == 2) {
            return Constants.TREATMENT.length;
        } else if (treatmentId == 3){
            return Constants.POSTPARTUM_LIST.length;
        } else {
            return Constants.BREAST_LIST.length;
        }
    }

    /**
     * 获取指定位置的Fragment的标题
     * @param position 索引位置
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (treatmentId == 0 || treatmentId == 2) {
            return mContext.getResources().getString(Constants.TREATMENT[position]);
        } else if (treatmentId == 3){
            return mContext.getResources().getString(Constants.POSTPARTUM_LIST[position]);
        } else {
            return mContext.getResources().getString(Constants.BREAST_LIST[position]);
        }
    }

}
