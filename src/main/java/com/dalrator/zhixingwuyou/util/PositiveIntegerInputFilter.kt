/*
 * Rejects an edit unless the whole resulting text, not just the typed characters, parses as an Int
 * above zero; deletions always pass.
 */
package com.dalrator.zhixingwuyou.util

import android.text.InputFilter
import android.text.Spanned

class PositiveIntegerInputFilter : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // 允许删除所有内容
        if (source.isEmpty()) return null
        
        // 构建修改后的输入结果
        val sb = """${dest.subSequence(0, dstart)}$source${dest.subSequence(dend, dest.length)}"""
        // The typed text is spliced in where it lands, e.g. "12" plus "0" gives "120" and is kept,
        // while "0", "-" or an out-of-range number returns "" and is refused.
        val result = sb.toIntOrNull() ?: return ""
        
        // 确保结果大于0
        if (result > 0) return null
        
        return ""  // 拒绝无效输入
    }
}
