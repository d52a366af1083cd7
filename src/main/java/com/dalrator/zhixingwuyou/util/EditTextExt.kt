/*
 * EditText extensions that restrict numeric typing. setDecimalLimit and autoCorrectDecimal each
 * attach a TextWatcher that may replace the text after a change; before doing so it removes itself
 * and re-adds itself afterwards, so its own setText does not trigger it again. setDecimalLimit
 * checks every new text with isValidDecimalInput and rolls back to the text seen before the edit
 * when the check fails. setPositiveIntegerOnly combines an InputFilter with a TextWatcher of its
 * own.
 */
package com.dalrator.zhixingwuyou.util

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.widget.EditText

fun EditText.setDecimalLimit(integerDigits: Int = 20, decimalDigits: Int = 2) {
    this.inputType =
        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL

    // 添加文本变化监听
    this.addTextChangedListener(object : TextWatcher {
        // Holds the text as it stood just before the current edit; beforeTextChanged refreshes it,
        // and a rejected edit rolls back to it.
        private var currentText = ""
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            currentText = s?.toString() ?: ""
        }

        override fun afterTextChanged(s: Editable?) {
            val text = s?.toString() ?: ""

            // 如果输入为空，直接返回
            if (text.isEmpty()) return

            // 验证输入格式
            if (!isValidDecimalInput(text, integerDigits, decimalDigits)) {
                // 如果验证失败，恢复之前的文本
                this@setDecimalLimit.removeTextChangedListener(this)
                // The text is restored while the listener is detached, so afterTextChanged is not
                // re-entered; the cursor moves to the end, not to where the edit happened.
                this@setDecimalLimit.setText(currentText)
                this@setDecimalLimit.setSelection(currentText.length)
                this@setDecimalLimit.addTextChangedListener(this)
                return
            }

            // 更新当前文本
            currentText = text
        }
    })
}

/**
 * 验证小数输入格式
 */
private fun isValidDecimalInput(
    input: String,
    integerDigits: Int,
    decimalDigits: Int,
): Boolean {
    // 空字符串
    if (input.isEmpty()) return true

    // 以小数点开头视为无效
    if (input.startsWith(".")) {
        return false
    }

    // 统计小数点数量
    val dotCount = input.count { it == '.' }
    if (dotCount > 1) return false

    // 分割整数和小数部分
    val parts = input.split(".")

    // 检查整数部分
    val integerPart = parts[0]
    if (integerPart.isNotEmpty()) {
        // 不允许多余的前导零
        if (integerPart.length > 1 && integerPart.startsWith("0") && !integerPart.startsWith("0.")) {
            return false
        }

        // 检查整数部分的长度
        if (integerPart.length > integerDigits) {
            return false
        }
    }

    // 检查小数部分
    if (parts.size > 1) {
        val decimalPart = parts[1]
        // With the default of 2 digits, "12.345" splits into "12" and "345" and fails on the
        // length of 3.
        if (decimalPart.length > decimalDigits) {
            return false
        }
    }

    // 使用正则表达式最终验证
    val regex = "^(-?\\d{0,$integerDigits})(\\.\\d{0,$decimalDigits})?$"  // 负数
    // Also rejects any character other than digits, one dot and an optional leading minus sign.
    return input.matches(regex.toRegex())
}

// 可选：自动修正输入
fun EditText.autoCorrectDecimal(
) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val text = s?.toString() ?: ""

            // 自动修正常见错误
            when {
                text == "." -> {
                    this@autoCorrectDecimal.removeTextChangedListener(this)
                    // A lone dot is rewritten to "0." with the cursor placed after the dot at
                    // index 2; any other text is left unchanged.
                    this@autoCorrectDecimal.setText("0.")
                    this@autoCorrectDecimal.setSelection(2)
                    this@autoCorrectDecimal.addTextChangedListener(this)
                }
            }
        }
    })
}


fun EditText.setPositiveIntegerOnly(){
    // 设置输入类型为数字键盘（不包含小数点）
    this.inputType = InputType.TYPE_CLASS_NUMBER

    // 第一层防护：InputFilter
    this.filters = arrayOf<InputFilter>(
        PositiveIntegerInputFilter()
    )

    // 第二层防护：TextWatcher
    this.addTextChangedListener(PositiveIntegerTextWatcher(this))


}
