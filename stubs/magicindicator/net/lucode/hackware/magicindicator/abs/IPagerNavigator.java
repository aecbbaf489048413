/**
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: what
 * a MagicIndicator shows and passes the pager's scroll and selection on to.
 */
package net.lucode.hackware.magicindicator.abs;

/**
 * The library's interface also has attach, detach and data-change calls.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
