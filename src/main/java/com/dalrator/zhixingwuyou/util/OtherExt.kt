/*
 * Top-level helpers for starting screens, loading images into an ImageView through Glide,
 * rate-limiting toasts and callbacks, and small String and Set utilities. Two pieces of file-level
 * state drive the rate limits: one timestamp shared by every toast call, and a concurrent map
 * holding one timestamp per throttle key. The String helpers that return their receiver can be
 * chained, so callbacks run without breaking the chain.
 */
package com.dalrator.zhixingwuyou.util

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.WebActivity
import com.dalrator.zhixingwuyou.base.view.StyleToast
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * A supplied intent is started as is, so T only picks the target screen when intent is null.
 */
inline fun <reified T : BaseActivity> Context.launchActivity(intent: Intent? = null) {
    if (null == intent) {
        startActivity(Intent(this, T::class.java))
    } else {
        startActivity(intent)
    }
}

/**
 * A null url starts nothing; otherwise WebActivity receives the url and the back flag as extras.
 */
fun Context.launchWebActivity(url: String? = null, needBack: Boolean = true) {
    if (null != url) {
        startActivity(Intent(this, WebActivity::class.java).apply {
            //传入url
            putExtra("INTENT_KEY_WEB_URL", url)
            putExtra("INTENT_KEY_NEED_BACK", needBack)
        })
    }
}

/**
 * The error drawable is set only when errorId differs from the -1 default.
 */
fun ImageView.load(url: String, errorId: Int = -1, errorCallback: (() -> Unit)? = null) {
    Glide.with(context).load(url).apply {
        if (-1 != errorId) {
            error(errorId)
        }
    }.listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            errorCallback?.invoke()
            // Returning false lets Glide continue its normal failure handling, so the error
            // drawable still shows after errorCallback runs.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            return false
        }
    }).into(this)
}

fun ImageView.load(id: Int, errorId: Int = -1) {
    Glide.with(context).load(id).apply {
        if (-1 != errorId) {
            error(errorId)
        }
    }.into(this)
}

/**
 * Shared by every toast call; starting at -1 lets the first message through.
 */
private var lastToastTime = -1L

fun toast(msg: String?, force: Boolean = false) {
    if (!msg.isNullOrEmpty()) {
        if (force) {
            StyleToast.show(msg)
            lastToastTime = SystemClock.elapsedRealtime()
        } else if (SystemClock.elapsedRealtime() - lastToastTime >= 1500L) {
            StyleToast.show(msg)
            lastToastTime = SystemClock.elapsedRealtime()
        }
    }
}

/**
 * Removing and then re-adding moves a repeated element to the end of an insertion-ordered set such
 * as LinkedHashSet.
 */
fun <T> MutableSet<T>.addAndKeepLatest(element: T, maxSize: Int) {
    // 如果集合中已存在相同元素，先移除
    if (this.contains(element)) {
        this.remove(element)
    }
    
    // 添加元素到末尾
    this.add(element)
    
    // 保持集合大小不超过maxSize个
    if (this.size > maxSize) {
        // Drops the element the iterator yields first, which is the oldest in an insertion-ordered
        // set; at most one element is removed per call.
        val iterator = this.iterator()
        iterator.next()
        iterator.remove()
    }
}

fun String?.emptyTo(newStr: String?): String? {
    if (this.isNullOrEmpty()) {
        return newStr
    }
    return this
}

fun String?.toAppLanguage(): String? {
    var lang = this
    // Any tag other than en-US, fr-FR or zh-CN, including null, becomes en-US, e.g. "en-GB"
    // returns "en-US".
    if (lang != Locale.US.toLanguageTag() && lang != Locale.FRANCE.toLanguageTag() && lang != Locale(
            "zh",
            "CN"
        ).toLanguageTag()
    ) {
        lang = Locale.US.toLanguageTag()
    }
    return lang
}

private val lastRunTimeMap by lazy { ConcurrentHashMap<String, Long>() }

/**
 * 控制执行频率（防抖/节流）
 * @param key 唯一标识（可避免多个位置独立控制）
 * @param time 间隔时间（默认1000ms）
 * @param callback 要执行的操作
 */
fun runOnThrottle(key: String = "default", time: Long = 1000, callback: () -> Unit) {
    try {
        val lastRequestTime = lastRunTimeMap.getOrDefault(key, 0L) // 获取指定key的上次时间
        // A key never seen before reads 0, so its first call runs.
        if (System.currentTimeMillis() - lastRequestTime >= time || System.currentTimeMillis() <= time) {
            lastRunTimeMap[key] = System.currentTimeMillis()
            callback()
            // Stamping again after the callback measures the interval from when the callback
            // finished; if the callback throws, the earlier stamp stays and the exception is only
            // printed.
            lastRunTimeMap[key] = System.currentTimeMillis() // 更新请求时间
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
    }
}

fun String.ellipsis(n: Int): String {
    // Cuts to n characters and appends three dots, e.g. "abcdef".ellipsis(3) gives "abc..."; a
    // negative n or a string of n characters or fewer returns the receiver.
    return if (n >= 0 && this.length > n) this.substring(0, n) + "..." else this
}

/**
 * Each of these callback helpers returns the receiver unchanged, so calls can be chained.
 */
inline fun String?.blankCallback(callback: () -> Unit): String? {
    if (this.isNullOrBlank()) {
        callback()
    }
    return this
}

inline fun String?.notNullCallback(callback: (String) -> Unit): String? {
    if (this != null) {
        callback(this)
    }
    return this
}

inline fun String?.notBlankCallback(callback: (String) -> Unit): String? {
    if (!this.isNullOrBlank()) {
        callback(this)
    }
    return this
}

fun String?.maskMiddle(showPrefix: Int = 4, showSuffix: Int = 4, maskChar: Char = '*'): String {
    if (this == null) {
        return ""
    }
    if (this.length <= showPrefix + showSuffix) {
        return this // 短字符串无需掩码
    }
    val prefix = this.take(showPrefix)
    val suffix = this.takeLast(showSuffix)
    // The masked part is always four mask characters whatever the hidden length, e.g.
    // "1234567890123" with defaults gives "1234****0123"; null gives "" and strings of eight or
    // fewer characters return unchanged.
    return "$prefix${maskChar.toString().repeat(4)}$suffix"
}
