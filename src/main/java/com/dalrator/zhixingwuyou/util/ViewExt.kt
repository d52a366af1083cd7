package com.dalrator.zhixingwuyou.util

import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R
import java.util.concurrent.atomic.AtomicBoolean

fun View.throttleClick(time: Long = 500, onClick: (v: View) -> Unit) {
    // Each call keeps its own timestamp. Starting at 0 lets the first click through, since
    // elapsedRealtime is already far above 500.
    var lastClickTime = 0L
    setOnClickListener {
        if (SystemClock.elapsedRealtime() - lastClickTime < time) {
            return@setOnClickListener
        }
        lastClickTime = SystemClock.elapsedRealtime() // 避免被系统时间更改影响，这里使用 SystemClock.elapsedRealtime() 反而更为准确
        onClick(it)
    }
}

/**
 * Shows the 60-second resend countdown on a "get code" view. [running] stays true until the
 * countdown ends, so the screen can ignore taps meanwhile; a second call during it does nothing
 * and gives null. The screen cancels the returned timer when it is destroyed.
 */
fun TextView.startCodeCountdown(running: AtomicBoolean): CountDownTimer? {
    if (!running.compareAndSet(false, true)) return null
    return object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            post { text = "${millisUntilFinished / 1000}s" }
        }

        override fun onFinish() {
            running.set(false)
            post { text = StringUtils.getString(R.string.str_get_verify_code) }
        }
    }.start()
}

/**
 * Only direct children are searched, in index order, and the first match is returned.
 */
inline fun <reified T : CompoundButton> ViewGroup.findChild(find: (child: T) -> Boolean): T? {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (child is T && find(child)) {
            return child
        }
    }
    return null
}


/**
 * Uses the default locale, so the decimal separator can be a comma.
 */
fun Number.format2() = String.format("%.2f", this.toDouble())

fun Number.format0() = String.format("%.0f", this.toDouble())

/**
 * 通过 post 在 View 的消息队列中设置可见性。
 */
fun View.visible() {
    // The change is queued rather than applied at once, so reading visibility right after this
    // call still shows the old value.
    post { visibility = View.VISIBLE }
}

fun View.invisible() {
    post { visibility = View.INVISIBLE }
}

fun View.gone() {
    post { visibility = View.GONE }
}
