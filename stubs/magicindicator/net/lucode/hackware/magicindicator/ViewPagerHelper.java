/**
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: ties
 * an androidx ViewPager to a MagicIndicator so the strip follows page scrolls and selections.
 */
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerHelper {

    private ViewPagerHelper() {
    }

    public static void bind(final MagicIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        // The strip starts on the pager's current page, not always the first one.
        int current = viewPager.getCurrentItem();
        // The library's bind sets no start page, but does forward scroll state.
        indicator.onPageSelected(current);
        indicator.onPageScrolled(current, 0f, 0);
    }
}
