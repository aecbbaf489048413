/*
 * Builds a row of radio buttons from the card type order list that AppConfig returns, one button
 * per entry, and keeps the checked one wider and fully labelled. initRadioGroup creates the
 * buttons with id and tag equal to their index, picks the default entry, reports it and installs a
 * listener. When the user presses a button, setCheckRadioGroup restyles every child, and the entry
 * at the tag index goes to the registered onCheckedCallback. The callback must be set before
 * initRadioGroup, or the default selection is never reported.
 */
package com.ld.lib_common.ui.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.ld.lib_common.R
import com.ld.lib_common.bean.CardTypeOrder
import com.ld.lib_common.utils.AppConfig
import com.ld.lib_common.utils.DensityUtils
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Expects to be filled only through initRadioGroup, because the restyling matches child index
 * against checked id.
 */
class CircleRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null):RadioGroup(context, attrs) {

    /**
     * Fixed width of the checked button when there is more than one entry; the other buttons share
     * the remaining space.
     */
    private val selectWidth by lazy { AutoSizeUtils.dp2px(context,121f)}
    /**
     * Horizontal text offset for the first button; the last button gets the same distance in the
     * opposite direction.
     */
    private val offsetXOne by lazy { -AutoSizeUtils.dp2px(context,10.5f).toFloat() }
    private val offsetXLast by lazy { AutoSizeUtils.dp2px(context,10.5f).toFloat() }

    private var checkedCallback:onCheckedCallback?=null

    fun setOnCheckedCallback(listener: onCheckedCallback){
        this.checkedCallback=listener
    }
    /**
     * Adds children without clearing existing ones, so child index equals id only on the first
     * call for an empty group.
     */
    fun initRadioGroup(oldCardType: String?,filterNotExitCardType:Boolean=false){
        val cardTypeOrderList=AppConfig.getCardTypeOrderList(oldCardType,filterNotExitCardType)
        // Falls back to 0 when nothing matches, so exactly one button starts checked.
        val defaultSelectPosition=getDefaultSelectPosition(cardTypeOrderList,oldCardType)
        for (i in cardTypeOrderList.indices){
            val commonOffsetRRadioButton=CommonOffsetRRadioButton(context)
            // The listener and setCheckRadioGroup both find buttons by this id and compare it with
            // the child index.
            commonOffsetRRadioButton.id=i
            val isSelect=i==defaultSelectPosition
            // when takes the first matching branch, so with a single entry index 0 is also
            // lastIndex but gets the left or "one" background.
            when(i){
                0->{
                    if (isSelect&&cardTypeOrderList.size==1){
                        commonOffsetRRadioButton.helper.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.common_bg_pay_one_select))
                    }else{
                        commonOffsetRRadioButton.helper.setBackgroundDrawable(ContextCompat.getDrawable(context,
                            if (isSelect) R.drawable.common_bg_pay_indicator_left_select_layer_list
                            else R.drawable.common_bg_pay_indicator_left_normal_layer_list
                        ))
                    }
                }
                cardTypeOrderList.lastIndex->{
                    commonOffsetRRadioButton.helper.setBackgroundDrawable(ContextCompat.getDrawable(context,
                            if (isSelect) R.drawable.common_bg_pay_indicator_right_select_layer_list
                            else R.drawable.common_bg_pay_indicator_right_normal_layer_list
                    ))

                }
                else->{
                    commonOffsetRRadioButton.helper.setBackgroundDrawable(ContextCompat.getDrawable(context,
                            if (isSelect) R.drawable.common_bg_pay_indicator_middle_select_layer_list
                            else R.drawable.common_bg_pay_indicator_middle_normal_layer_list
                    ))
                }
            }
            commonOffsetRRadioButton.helper.setRadius(DensityUtils.dp(15f),
                    DensityUtils.dp(15f), 0f, 0f)
            // Checked button with siblings: width 121dp, weight 0; every other case: width 0,
            // weight 1. A single button therefore stretches to the full row.
            val params=LayoutParams(if (isSelect&&cardTypeOrderList.size>1) selectWidth
            else 0,DensityUtils.dp(40f).toInt(),
                    if (isSelect&&cardTypeOrderList.size>1) 0f else 1f)
            commonOffsetRRadioButton.textSize=18f
            commonOffsetRRadioButton.setTypeface(commonOffsetRRadioButton.typeface, Typeface.BOLD_ITALIC)
            commonOffsetRRadioButton.background=null
            commonOffsetRRadioButton.gravity=Gravity.CENTER
            commonOffsetRRadioButton.setButtonDrawable(R.color.common_transparent)
            // Non-selected buttons show only the first character of the name.
            setYunPayName(commonOffsetRRadioButton,i==defaultSelectPosition,cardTypeOrderList[i].name,i,cardTypeOrderList.size)
            commonOffsetRRadioButton.tag=i
            if (i==defaultSelectPosition){
                commonOffsetRRadioButton.isChecked=true
                // Fires during setup only if the callback was already registered.
                checkedCallback?.onChecked(cardTypeOrderList[i], oldCardType)
            }else commonOffsetRRadioButton.isChecked=false
            commonOffsetRRadioButton.layoutParams=params
            addView(commonOffsetRRadioButton)
        }
        setOnCheckedChangeListener { group, checkedId ->
            group.findViewById<RadioButton>(checkedId)?.apply {
                // Reacts only to user presses, so checks changed from code (including the initial
                // isChecked) do not trigger restyling or the callback.
                if (isPressed){
                    setCheckRadioGroup(group,checkedId,cardTypeOrderList)
                    tag?.apply {
                        if (this is Int){
                            // Guards against a tag outside the list before indexing.
                            if (cardTypeOrderList.size>this)
                                checkedCallback?.onChecked(cardTypeOrderList[this], oldCardType)
                        }
                    }
                }
            }
        }
    }

    /**
     * An empty name is skipped, which keeps substring(0,1) from failing. Offset example with size
     * 3: index 0 gets offsetXOne, index 1 gets 0f, index 2 gets offsetXLast.
     */
    private fun setYunPayName(radioButton: CommonOffsetRRadioButton, isSelect: Boolean, name: String, index: Int, size: Int){
        if (!TextUtils.isEmpty(name)){
            radioButton.setEqText(
                    if (isSelect) name else name.substring(0,1),
                    when {
                        size==1 -> 0f
                        index==0 -> offsetXOne
                        index == size - 1 -> offsetXLast
                        else -> 0f
                    }
            )
        }
    }

    /**
     * Recomputes width, weight, background and label for every child so that only the newly
     * checked one looks selected.
     */
    private fun setCheckRadioGroup(group: RadioGroup, checkedId: Int, cardTypeOrderList: List<CardTypeOrder>){
        val count=group.childCount
        if (count>0){
            (group.findViewById<CommonOffsetRRadioButton>(checkedId))?.apply {
                if (isPressed){
                    for (i in 0 until group.childCount){
                        (group.getChildAt(i) as CommonOffsetRRadioButton).apply {
                            // Relies on child index i being equal to the id given in
                            // initRadioGroup.
                            val isSelect=i==checkedId
                            val param=layoutParams as LayoutParams
                            // Uses the child count, not the list size, to decide the single-button
                            // case.
                            param.width=if (isSelect&&count>1) selectWidth
                            else 0
                            param.weight=if (isSelect&&count>1) 0f else 1f
                            this.layoutParams =param
                            when(i){
                                0->{
                                    if (isSelect&&count==1){
                                        helper.setBackgroundDrawable(ContextCompat.getDrawable(this@CircleRadioGroup.context, R.drawable.common_bg_pay_one_select))
                                    }else{
                                        helper.setBackgroundDrawable(ContextCompat.getDrawable(this@CircleRadioGroup.context,
                                            if (isSelect) R.drawable.common_bg_pay_indicator_left_select_layer_list
                                            else R.drawable.common_bg_pay_indicator_left_normal_layer_list
                                        ))
                                    }
                                }
                                cardTypeOrderList.lastIndex->{
                                    helper.setBackgroundDrawable(ContextCompat.getDrawable(this@CircleRadioGroup.context,
                                        if (isSelect) R.drawable.common_bg_pay_indicator_right_select_layer_list
                                        else R.drawable.common_bg_pay_indicator_right_normal_layer_list
                                    ))

                                }
                                else->{
                                    helper.setBackgroundDrawable(ContextCompat.getDrawable(this@CircleRadioGroup.context,
                                        if (isSelect) R.drawable.common_bg_pay_indicator_middle_select_layer_list
                                        else R.drawable.common_bg_pay_indicator_middle_normal_layer_list
                                    ))
                                }
                            }
                            // Skips labelling children that have no matching list entry.
                            if (cardTypeOrderList.size>i)
                                setYunPayName(this,checkedId==i,cardTypeOrderList[i].name,i,count)
                        }
                    }
                }
            }
        }
    }

    // Index of the first entry whose types contain the given card type, otherwise 0
    private fun getDefaultSelectPosition(cardTypeOrderList: List<CardTypeOrder>, cardType: String?):Int{
        // Also returns 0 for a null card type, matching the unmatched case.
        return if (cardTypeOrderList.isNullOrEmpty()||cardType.isNullOrEmpty()) 0
        else {
            var defaultSelectPosition = 0
            // The label lets the inner break end both loops, so the first matching entry wins. For
            // example, if entries 1 and 3 both contain "5", the result is 1.
            label@ for ((index,cardTypeOrder) in cardTypeOrderList.withIndex()){
                for (bean in cardTypeOrder.types ?: emptyList()) {
                    // Compares the string form of bean.cardType, so a numeric card type still
                    // matches its text.
                    if ("${bean.cardType}"==cardType){
                        defaultSelectPosition=index
                        break@label
                    }
                }
            }
            defaultSelectPosition
        }
    }

    /**
     * Receives the chosen entry together with the card type originally passed to initRadioGroup.
     */
    interface onCheckedCallback{
        fun onChecked(cardTypeOrder: CardTypeOrder, oldCardType: String?)
    }
}
