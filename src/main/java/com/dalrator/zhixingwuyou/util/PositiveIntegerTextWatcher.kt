/*
 * Watches an EditText and shows an error message whenever its text is non-empty and not an Int
 * above zero, clearing the error otherwise; it never changes the text itself.
 */
package com.dalrator.zhixingwuyou.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class PositiveIntegerTextWatcher(private val editText: EditText) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    
    override fun afterTextChanged(s: Editable?) {
        val input = s?.toString()
        
        // 如果输入非空且不是大于0的整数，显示错误
        if (!input.isNullOrEmpty() && input.toIntOrNull().let { it == null || it <= 0 }) {
            // Text beyond Int range also fails toIntOrNull and shows this error.
            editText.error = "请输入大于0的整数"
        } else {
            editText.error = null
        }
    }
}
