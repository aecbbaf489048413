/*
 * Builds a CircleRadioGroup from the card-type orders stored in AppConfig. It checks which tab
 * starts checked, how unchecked tabs shorten their labels to one character, which tab holds the
 * wide width, and what the filter flag removes. Each group records the names passed to its checked
 * callback in chosen, so the tests see both the preselection during init and later taps. tearDown
 * empties the stored order list because AppConfig is shared between tests.
 */
package com.ld.lib_common.ui.view

import android.app.Activity
import android.widget.RadioGroup
import com.ld.lib_common.bean.CardTypeOrder
import com.ld.lib_common.utils.AppConfig
import me.jessyan.autosize.utils.AutoSizeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The pay screen's card-type tabs, built from AppConfig's order and driven by taps. */
@RunWith(RobolectricTestRunner::class)
class CircleRadioGroupTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val chosen = mutableListOf<String>()

    /**
     * One android TypesBean per card-type number, so order("尊享", 32, 33) matches an old card type
     * of either "32" or "33".
     */
    private fun order(name: String, vararg types: Int) =
        CardTypeOrder(types.map { CardTypeOrder.TypesBean("android", name, it) }, name)

    /**
     * The callback is set before initRadioGroup, because init already reports the preselected
     * order and chosen must catch it.
     */
    private fun group(oldCardType: String?, filter: Boolean) = CircleRadioGroup(activity).apply {
        setOnCheckedCallback(object : CircleRadioGroup.onCheckedCallback {
            override fun onChecked(cardTypeOrder: CardTypeOrder, oldCardType: String?) {
                chosen += cardTypeOrder.name
            }
        })
        initRadioGroup(oldCardType, filter)
        activity.setContentView(this)
    }

    private fun tab(group: RadioGroup, i: Int) = group.getChildAt(i) as CommonOffsetRRadioButton

    @After
    fun tearDown() = AppConfig.setCardTypeOrderList(emptyList())

    @Test
    fun oldCardTypeIsPreselectedAndATapMovesTheWideTab() {
        AppConfig.setCardTypeOrderList(listOf(order("标准", 9), order("尊享", 32, 33), order("旗舰", 54)))
        val group = group("33", false)
        // 121 dp converted by AutoSizeUtils, the width only the checked tab carries.
        val wide = AutoSizeUtils.dp2px(activity, 121f)

        assertEquals(3, group.childCount)
        assertEquals(listOf("尊享"), chosen)
        assertTrue(tab(group, 1).isChecked)
        assertEquals(listOf("标", "尊享", "旗"), (0..2).map { tab(group, it).text.toString() })
        assertEquals(wide, tab(group, 1).layoutParams.width)

        // Sets the pressed state a real tap would have before the click.
        tab(group, 2).isPressed = true
        tab(group, 2).performClick()

        assertEquals(listOf("尊享", "旗舰"), chosen)
        assertEquals(listOf("标", "尊", "旗舰"), (0..2).map { tab(group, it).text.toString() })
        // Unchecked tabs fall back to width 0, and the wide width moves to the newly checked tab.
        assertEquals(listOf(0, 0, wide), (0..2).map { tab(group, it).layoutParams.width })
    }

    @Test
    fun filteringKeepsOnlyTheTabOfTheOldCardType() {
        AppConfig.setCardTypeOrderList(listOf(order("标准", 9), order("尊享", 32, 33), order("旗舰", 54)))
        val group = group("54", true)

        // With filtering and old type "54", only the order containing 54 stays and is chosen at
        // once.
        assertEquals(1, group.childCount)
        assertEquals(listOf("旗舰"), chosen)
        val params = tab(group, 0).layoutParams as RadioGroup.LayoutParams
        // A lone tab fills the row with weight 1 and width 0 instead of the fixed wide width, and
        // keeps its full label.
        assertEquals(0 to 1f, params.width to params.weight)
        assertEquals("旗舰", tab(group, 0).text.toString())
    }
}
