package com.dalrator.zhixingwuyou.base.view

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import com.dalrator.zhixingwuyou.App
import com.dalrator.zhixingwuyou.R

/**
 * One modal progress dialog over the current activity. Callers run on IO threads, so both calls
 * are posted to the main thread and keep their order.
 */
object ProgressManager {
    /**
     * dialog is read and written only inside runnables posted here, so only on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var dialog: Dialog? = null

    fun showProgress() {
        mainHandler.post {
            val activity = (App.appContext as App).currentActivity ?: return@post
            if (activity.isFinishing || activity.isDestroyed) return@post
            // Already shown over this activity: nothing to do.
            if (dialog?.isShowing == true && dialog?.ownerActivity === activity) return@post
            // A dialog still up over another activity is removed before one is built for the
            // current activity.
            dismissNow()
            dialog = Dialog(activity, R.style.dialog_view_theme).apply {
                setOwnerActivity(activity)
                setContentView(R.layout.layout_progress_dialog)
                setCancelable(false)
                setCanceledOnTouchOutside(false)
                show()
            }
        }
    }

    fun dismiss() {
        // Posted rather than run directly, so a dismiss sent after showProgress runs after it.
        mainHandler.post { dismissNow() }
    }

    private fun dismissNow() {
        val shown = dialog ?: return
        // The field is cleared before dismiss, so a dialog is never dismissed twice, even when
        // dismiss throws.
        dialog = null
        val owner = shown.ownerActivity
        // A dialog whose activity is already gone has no window left to remove.
        if (shown.isShowing && owner != null && !owner.isDestroyed) {
            // Any exception from dismiss is swallowed; the reference is already gone.
            runCatching { shown.dismiss() }
        }
    }
}
