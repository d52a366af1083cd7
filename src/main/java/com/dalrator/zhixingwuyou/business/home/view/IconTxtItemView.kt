/*
 * Builds a row of icon, title and value by inflating a fixed layout into this frame; icon and
 * title are read once from the ItemViewAttr XML attributes, and the value is set later through
 * setValue.
 */
package com.dalrator.zhixingwuyou.business.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dalrator.zhixingwuyou.R

class IconTxtItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, def: Int = 0) :
    FrameLayout(context, attrs, def) {

    private val iconIv by lazy { findViewById<ImageView>(R.id.iv_logo) }
    private val titleTv by lazy { findViewById<TextView>(R.id.tv_title) }
    private val valueTv by lazy { findViewById<TextView>(R.id.tv_value) }

    val layoutID: Int
        get() = R.layout.custom_icon_txt_item_view

    init {

        // Must run before the lazy views are first read, since their findViewById only finds
        // children once this layout is attached.
        LayoutInflater.from(context).inflate(layoutID, this, true)

        val ta = context.obtainStyledAttributes(attrs, R.styleable.ItemViewAttr)
        val icon = ta.getDrawable(R.styleable.ItemViewAttr_iv_icon)
        if (icon != null) {
            iconIv.setImageDrawable(icon)
        }
        ta.getString(R.styleable.ItemViewAttr_tv_title)?.let { titleTv.text = it }
        ta.recycle()
    }

    fun setValue(value: String) {
        // Posting queues the text change on the UI thread, so any thread may call this.
        valueTv.post { valueTv.text = value }
    }
}
