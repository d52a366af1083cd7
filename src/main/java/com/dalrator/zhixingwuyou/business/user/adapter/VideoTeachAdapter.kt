/*
 * Binds each TeachVideo to an item_video row that shows only its title. Clicks are handled by the
 * activity that owns the adapter.
 */
package com.dalrator.zhixingwuyou.business.user.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.user.bean.TeachVideo

/**
 * 视频教程条目：只显示标题，视频在点击后于网页中播放
 */
class VideoTeachAdapter : BaseQuickAdapter<TeachVideo, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        // Every row uses the same layout, so viewType is not used.
        return QuickViewHolder(R.layout.item_video, parent)
    }

    /**
     * A null item returns early, which leaves a recycled row showing its previous title.
     */
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: TeachVideo?) {
        item ?: return
        holder.getView<TextView>(R.id.tvTitle).text = item.title
    }
}
