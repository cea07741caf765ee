/*
 * Checks the Find tab: three category tabs, a first page of ten items in the first category, a
 * load-more that grows it to twelve, and a row that opens its web page. Ids such as vp_content
 * recur across tabs, so the pager and list are reached through the Find fragment's own view.
 */
package com.rennevia.aihealthysleep.aisleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rennevia.aihealthysleep.CommonWebActivity;
import com.rennevia.aihealthysleep.R;
import com.rennevia.aihealthysleep.aisleep.main.fragment.FindFragment_;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: the Find tab: categories as tabs, each a paged content list opening its page. */
@RunWith(RobolectricTestRunner.class)
public class FindTabTest extends AiMainBase {
    @Test
    public void pagesThroughACategoryAndOpensAContent() throws Exception {
        startToAiMain();
        click(R.id.iv_close);
        click(R.id.bt_Find);
        View find = ((AiMainActivity) runner.top()).getSupportFragmentManager()
                .findFragmentByTag(FindFragment_.class.getName()).getView();
        TabLayout tabs = find.findViewById(R.id.tb_title);
        assertEquals(3, tabs.getTabCount());
        assertEquals("鼾症科普", tabs.getTabAt(1).getText().toString());

        ViewPager pages = find.findViewById(R.id.vp_content);
        // The pager keeps several pages as children in no set order; the one whose left edge is at
        // 0 is page 0.
        View first = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == 0) first = pages.getChildAt(i);
        }
        ListView list = first.findViewById(R.id.mlist);
        assertEquals(10, list.getAdapter().getCount());
        ((SmartRefreshLayout) first.findViewById(R.id.mRefreshLayout)).autoLoadMore();
        runner.run(2);
        // The second load adds two rows after the first ten.
        assertEquals(12, list.getAdapter().getCount());

        pick(list, "睡眠的四个阶段");
        // The picked row opens the page of content 102.
        assertTrue(webPage(runner.runUntil(CommonWebActivity.class, 3)).endsWith("/h5/discover/102"));
    }
}
