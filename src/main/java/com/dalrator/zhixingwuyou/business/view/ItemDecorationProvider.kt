/*
 * Builds a RecyclerView divider from a DividerItemDecoration whose drawable is a plain
 * GradientDrawable filled with color_EEEEEE. The drawable's size alone decides how thick each line
 * is.
 */
package com.dalrator.zhixingwuyou.business.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.dalrator.zhixingwuyou.R

object ItemDecorationProvider {
    /**
     * A thin grey line between the rows of a vertical list.
     */
    fun horizontalProvider(context: Context): RecyclerView.ItemDecoration {
        return DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(GradientDrawable().apply {
                setColor(ContextCompat.getColor(context, R.color.color_EEEEEE))
                // Width 0 is fine because this divider stretches the line across the list on its
                // own; only the 1dp height, converted to pixels for the screen density, is used.
                setSize(0, SizeUtils.dp2px(1f))
            })
        }
    }
}
