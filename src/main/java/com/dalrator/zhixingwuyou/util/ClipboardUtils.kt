package com.dalrator.zhixingwuyou.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {
    /**
     * Puts the text on the system clipboard; onCopySuccess runs only when the clipboard service is
     * there to take it.
     */
    fun copyToClipboard(context: Context, text: String, onCopySuccess: () -> Unit) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        // The label "text" only describes the clip; what gets pasted is the text itself.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        onCopySuccess()
    }
}
