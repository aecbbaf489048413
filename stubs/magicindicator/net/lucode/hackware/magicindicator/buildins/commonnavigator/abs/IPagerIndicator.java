/**
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: the
 * mark drawn over the titles; it follows the pager's scroll across the title bounds.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * The library's interface also gets page-selected and scroll-state calls.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPositionDataProvide(List<PositionData> positions);
}
