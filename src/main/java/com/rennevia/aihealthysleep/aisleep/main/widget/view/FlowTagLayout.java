/*
 * FlowTagLayout rebuilds all of its children in reloadTags, creating one view per adapter item
 * each time the adapter is set or reports a change through mObserver. mSelected keeps the selected
 * positions across these rebuilds. Each tag's click goes to onTagClick, which updates mSelected,
 * refreshes every child's selected state and hands the listener a copy. onMeasure and onLayout
 * wrap lines by the same rule, so tags are placed where they were measured. The layout-params
 * overrides make every child's params MarginLayoutParams, which both passes cast to.
 */
package com.rennevia.aihealthysleep.aisleep.main.widget.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one view per adapter item, left to right, starting a new line when the next tag does not
 * fit. Tags can be tapped to select them according to the checked mode; a selected tag view is
 * marked with setSelected(true).
 */
public class FlowTagLayout extends ViewGroup {

    /** Tags cannot be selected. */
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    /** At most one tag is selected; tapping the selected tag clears it. */
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    /** Any number of tags; each tap toggles its tag. */
    public static final int FLOW_TAG_CHECKED_MULTI = 2;

    /**
     * Null means no tags are shown; mObserver is registered on this adapter only.
     */
    private ListAdapter mAdapter;
    /**
     * Both callbacks rebuild every tag view from scratch, and no old view is reused.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadTags();
        }

        @Override
        public void onInvalidated() {
            reloadTags();
        }
    };
    /**
     * Only NONE and SINGLE are tested, so any other value toggles like MULTI. Changing the mode
     * leaves mSelected as it is.
     */
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    /** Positions of the selected tags, in the order they were selected. */
    private final List<Integer> mSelected = new ArrayList<>();
    private OnTagSelectListener mOnTagSelectListener;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnTagSelectListener {
        /**
         * @param position     the tapped tag
         * @param selectedList positions selected after the tap (empty when none)
         */
        void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList);
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        mOnTagSelectListener = listener;
    }

    public void setTagCheckedMode(int mode) {
        mTagCheckMode = mode;
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Shows the adapter's items as tags and follows its later changes. Any selection is cleared.
     */
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering first stops the old adapter's later changes from rebuilding this
            // layout.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mSelected.clear();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // This also runs for a null adapter, where it just removes the old tags.
        reloadTags();
    }

    /**
     * Unlike a tap, clearing the selection does not call the listener.
     */
    public void clearSelection() {
        mSelected.clear();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    private void reloadTags() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        // Selections past the new end are dropped.
        for (int i = mSelected.size() - 1; i >= 0; i--) {
            // The loop walks backwards so removing by index skips nothing. With selections [1, 4]
            // and an adapter shrunk to 3 items, 4 is removed and 1 is kept.
            if (mSelected.get(i) >= mAdapter.getCount()) {
                mSelected.remove(i);
            }
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // Each click listener captures its own index, which stays correct until the next
            // rebuild replaces it.
            final int position = i;
            // A null convertView means the adapter inflates a fresh view for every item.
            View tag = mAdapter.getView(i, null, this);
            tag.setSelected(mSelected.contains(position));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(position);
                }
            });
            addView(tag);
        }
    }

    private void onTagClick(int position) {
        if (mTagCheckMode == FLOW_TAG_CHECKED_NONE) {
            return;
        }
        // Boxing makes remove(Object) drop the value and not the element at that index. With
        // mSelected = [3], remove(3) as an int would throw.
        Integer boxed = position;
        if (mSelected.contains(boxed)) {
            mSelected.remove(boxed);
        } else {
            if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
                mSelected.clear();
            }
            mSelected.add(boxed);
        }
        // Every child is refreshed because single mode may have deselected a different tag.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(mSelected.contains(i));
        }
        if (mOnTagSelectListener != null) {
            // The listener gets a copy, so changing it cannot alter mSelected.
            mOnTagSelectListener.onItemSelect(this, position, new ArrayList<>(mSelected));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Room for tags on one line; with no width limit everything goes on one line.
        int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0, lineHeight = 0, usedWidth = 0, usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Used width and height are 0, so each tag may take the full width minus padding and
            // its margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth > 0 test puts a tag wider than maxLine alone on its line. For example,
            // with maxLine 300 and tags of 120, the third gives 240 + 120 = 360 > 300, so it
            // starts line two.
            if (lineWidth > 0 && lineWidth + w > maxLine) {
                usedWidth = Math.max(usedWidth, lineWidth);
                usedHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The last line is never closed inside the loop, so it is added here.
        usedWidth = Math.max(usedWidth, lineWidth) + getPaddingLeft() + getPaddingRight();
        usedHeight += lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize takes the spec size under EXACTLY and caps the content size under AT_MOST.
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec),
                resolveSize(usedHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Coordinates are relative to this view, so the right edge is its width minus padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the same wrap rule as onMeasure: x > paddingLeft plays the role of lineWidth
            // > 0.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            // Margins are left outside the child's bounds but included in w when x advances.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Views added without params, as reloadTags does, get WRAP_CONTENT with zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // When this returns false, addView converts the params through generateLayoutParams(p), so
        // the MarginLayoutParams casts hold.
        return p instanceof MarginLayoutParams;
    }
}
