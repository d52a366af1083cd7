package com.dalrator.zhixingwuyou.business.home.view

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent

import com.github.mikephil.charting.charts.LineChart

import kotlin.concurrent.thread
import kotlin.math.abs

class CustomLineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LineChart(context, attrs, defStyle) {

    private val downPoint = PointF()
    var callback: ((Boolean) -> Unit)? = null
    @Volatile
    private var detachFlag = false

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downPoint.x = event.x
                downPoint.y = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                // Only while the view is scaled vertically (scaleY above 1) does a vertical drag
                // of more than 5 px stop the parent from intercepting, so unscaled charts still
                // let the parent scroll.
                val isY = scaleY > 1.0f
                if (isY && abs(event.y - downPoint.y) > 5.0f) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        // Down and move events are always passed on to the chart's own handling, even after the
        // parent is blocked.
        return super.onTouchEvent(event)
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cleared on every attach, so a chart that is detached and attached again reports again.
        detachFlag = false
        // Reports every 500 ms whether the chart has no data, until detached
        thread {
            while (!detachFlag) {
                val isEmpty = this.data == null
                // The callback touches views, so it is posted to the main thread.
                post { callback?.invoke(isEmpty) }
                Thread.sleep(500)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detachFlag = true
    }


}
