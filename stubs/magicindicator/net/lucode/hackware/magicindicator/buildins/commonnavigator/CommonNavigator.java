/**
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the
 * horizontal tab strip. It asks its adapter for one title view per tab and lays them out in a
 * scrollable row, puts the adapter's indicator over them, marks the selected title, and keeps the
 * current title in view while the pager scrolls. Title clicks are left to the caller's listeners.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;
import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * The library's options, such as adjust mode, follow touch, pivot scroll, smooth scroll and
 * paddings, are absent here; the row always follows the pager, centred.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private final HorizontalScrollView scrollView;
    private final FrameLayout content;
    private final LinearLayout titleContainer;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private final List<PositionData> positions = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean skimOver;
    private int selectedIndex = -1;
    private int scrollPosition;
    private float scrollOffset;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    /**
     * When true, the selected look sweeps over every title the pager passes while it scrolls, so
     * a jump from the first to the last tab lights the tabs in between on the way; when false,
     * titles change only when a page is selected.
     */
    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public boolean isSkimOver() {
        return skimOver;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /**
     * Unlike the library, setting the same adapter again still rebuilds every title, and no
     * data-set observer is registered.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    private void rebuild() {
        titleContainer.removeAllViews();
        if (indicator instanceof View) {
            content.removeView((View) indicator);
        }
        titles.clear();
        positions.clear();
        indicator = null;
        selectedIndex = -1;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles.add(title);
            if (title == null) {
                continue;
            }
            title.onDeselected(i, count);
            if (title instanceof View) {
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
        select(Math.min(scrollPosition, count - 1));
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = titleContainer.getLeft() + child.getLeft();
            data.top = titleContainer.getTop() + child.getTop();
            data.right = titleContainer.getLeft() + child.getRight();
            data.bottom = titleContainer.getTop() + child.getBottom();
            positions.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            indicator.onPageScrolled(scrollPosition, scrollOffset, 0);
        }
        followScroll();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (skimOver) {
            select(positionOffset >= 0.5f ? position + 1 : position);
        }
        followScroll();
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    /** Marks one title selected and the one selected before it deselected. */
    private void select(int index) {
        int count = titles.size();
        if (index < 0 || index >= count || index == selectedIndex) {
            return;
        }
        if (selectedIndex >= 0 && selectedIndex < count && titles.get(selectedIndex) != null) {
            titles.get(selectedIndex).onDeselected(selectedIndex, count);
        }
        selectedIndex = index;
        if (titles.get(index) != null) {
            titles.get(index).onSelected(index, count);
        }
    }

    /** Scrolls the row so the title the pager is on sits in the middle, as far as it can. */
    private void followScroll() {
        if (positions.isEmpty() || scrollView.getWidth() == 0) {
            return;
        }
        int current = Math.min(scrollPosition, positions.size() - 1);
        int next = Math.min(current + 1, positions.size() - 1);
        float center = positions.get(current).centerX()
                + (positions.get(next).centerX() - positions.get(current).centerX()) * scrollOffset;
        scrollView.scrollTo(Math.round(center - scrollView.getWidth() / 2f), 0);
    }
}
