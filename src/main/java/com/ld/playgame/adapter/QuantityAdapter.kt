package com.ld.playgame.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ld.lib_common.bean.QuantityBean
import com.ld.playgame.R
import com.ld.playgame.databinding.YunPhoneQuantityAdapterBinding

/**
 * The picture-quality grid of the game menu: one cell a quality name, the one in use selected.
 */
class QuantityAdapter : BaseQuickAdapter<QuantityBean, BaseViewHolder>(R.layout.yun_phone_quantity_adapter) {

    override fun convert(holder: BaseViewHolder, item: QuantityBean) {
        // Binds the row view on every convert; the selected look comes only from the bean, so the
        // list must be refreshed when selection changes.
        val binding = YunPhoneQuantityAdapterBinding.bind(holder.itemView)
        binding.tvQuantity.text = item.name
        binding.tvQuantity.isSelected = item.selected
    }
}
