/*
 * Shows a vertically centered toast through ToastUtils, discarding any thrown exception.
 */
package com.dalrator.zhixingwuyou.base.view

import android.view.Gravity
import com.hjq.toast.ToastUtils

object StyleToast {
    fun show(msg: String) {
        runCatching {
            ToastUtils.setGravity(Gravity.CENTER_VERTICAL)
            ToastUtils.show(msg)
        }
    }
}
