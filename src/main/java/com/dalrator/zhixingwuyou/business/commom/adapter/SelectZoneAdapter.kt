/*
 * Lists SimpleText entries as two row kinds, section headers and normal zone rows, chosen per
 * position from each item's isHeader flag.
 */
package com.dalrator.zhixingwuyou.business.commom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.dalrator.zhixingwuyou.business.commom.bean.SimpleText
import com.dalrator.zhixingwuyou.databinding.ItemHeaderZoneBinding
import com.dalrator.zhixingwuyou.databinding.ItemSimpleTextBinding

class SelectZoneAdapter : BaseMultiItemAdapter<SimpleText>() {

    companion object {
        /**
         * Type ids registered in init and returned by onItemViewType; both places must use the
         * same values.
         */
        private const val ITEM_TYPE_NORMAL = 0
        private const val ITEM_TYPE_SECTION = 1
    }

    /**
     * Holder for section rows, keeping the header binding so onBind can reach viewHeader.
     */
    class SectionVH(val binding: ItemHeaderZoneBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Holder for normal rows, keeping the simple-text binding so onBind can reach viewStr.
     */
    class NormalVH(val binding: ItemSimpleTextBinding) : RecyclerView.ViewHolder(binding.root)

    init {
        addItemType(
            ITEM_TYPE_SECTION,
            object : OnMultiItemAdapterListener<SimpleText, SectionVH> {
                override fun onCreate(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): SectionVH {
                    val inflater = LayoutInflater.from(context)
                    // The row is inflated without attaching it to the parent, since the
                    // RecyclerView adds it itself.
                    val binding = ItemHeaderZoneBinding.inflate(inflater, parent, false)
                    return SectionVH(binding)
                }

                override fun onBind(holder: SectionVH, position: Int, item: SimpleText?) {
                    item ?: return
                    // Header rows show the item's name, not its value.
                    holder.binding.viewHeader.setText(item.name)
                }
            })
        addItemType(
            ITEM_TYPE_NORMAL,
            object : OnMultiItemAdapterListener<SimpleText, NormalVH> {
                override fun onCreate(
                    context: Context,
                    parent: ViewGroup,
                    viewType: Int
                ): NormalVH {
                    val inflater = LayoutInflater.from(context)
                    val binding = ItemSimpleTextBinding.inflate(inflater, parent, false)
                    return NormalVH(binding)
                }

                override fun onBind(holder: NormalVH, position: Int, item: SimpleText?) {
                    item ?: return
                    // Normal rows join value and key with a space, so value "Beijing" and key
                    // "GMT+8" show "Beijing GMT+8".
                    holder.binding.viewStr.setTitle(item.value + " " + item.key)
                }
            })
        /**
         * Any item whose isHeader flag is true gets the section layout and every other item the
         * normal one, so one list can mix headers and their zones.
         */
        onItemViewType { position, list ->
            if (list[position].isHeader) ITEM_TYPE_SECTION else ITEM_TYPE_NORMAL
        }
    }

}
