/*
 * A reusable password input that inflates its layout and reads the ItemViewAttr attributes once in
 * init to set the optional tip icon, the masking mode, the hint and the tip popup's margin and
 * text. Every edit is forwarded to textCallback. The eye icon toggles mode between masked and
 * plain text. The tip icon either runs tipCallback or shows a TipPopupWindow built from the
 * attribute values captured during init.
 */
package com.dalrator.zhixingwuyou.business.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.SizeUtils
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.business.home.view.TipPopupWindow
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.visible

class CommonPwdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    def: Int = 0
) : FrameLayout(context, attrs, def) {

    /**
     * These lazy lookups work only after the layout has been inflated, which happens at the start
     * of init before any of them is first used.
     */
    private val ivTipInfo by lazy { findViewById<ImageView>(R.id.iv_tip_info) }
    private val ivSwitchPwdMode by lazy { findViewById<ImageView>(R.id.iv_close_sure_pwd) }
    private val editTxtValue by lazy { findViewById<EditText>(R.id.et_pwd) }
    /**
     * 0 means masked and 1 means plain text; starting at 0 matches the masking applied in init
     * when needPwdIcon is true.
     */
    private var mode = 0

    // 文本变化
    var textCallback: ((String) -> Unit)? = null
    /**
     * When set, this replaces the default tip popup entirely.
     */
    var tipCallback: (() -> Unit)? = null

    fun getText() = editTxtValue.text.toString()

    fun setText(str: String) {
        // Posting defers the change to the view's message queue, so getText() called right after
        // this may still return the old value.
        editTxtValue.post {
            editTxtValue.setText(str)
        }
    }

    fun getLayoutID(): Int {
        return R.layout.custom_commom_pwd_view
    }

    init {
        LayoutInflater.from(context).inflate(getLayoutID(), this, true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.ItemViewAttr)
        val needTipIcon = array.getBoolean(R.styleable.ItemViewAttr_needTipIcon, false)
        // The eye icon and masking are on unless the attribute disables them.
        val needPwdIcon = array.getBoolean(R.styleable.ItemViewAttr_needPwdIcon, true)

        if (needTipIcon) {
            ivTipInfo.visible()
        } else {
            ivTipInfo.gone()
        }
        if (needPwdIcon) {
            editTxtValue.inputType = EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
            editTxtValue.transformationMethod = PasswordTransformationMethod.getInstance()
            ivSwitchPwdMode.visible()
        } else {
            editTxtValue.inputType = EditorInfo.TYPE_CLASS_TEXT
            ivSwitchPwdMode.gone()
        }

        editTxtValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                // This also fires for programmatic changes made through setText, not only for
                // typing.
                textCallback?.invoke(p0.toString())
            }
        })

        val hintValue = array.getString(R.styleable.ItemViewAttr_hint)
        if (hintValue != null) {
            editTxtValue.hint = hintValue
        }

        ivSwitchPwdMode.throttleClick {
            // Flips the state first, then applies the matching transformation, so tapping from 0
            // shows plain text and the open icon.
            if (mode == 0) {
                ivSwitchPwdMode.setImageResource(R.drawable.svg_open_pwd)
                mode = 1
            } else {
                ivSwitchPwdMode.setImageResource(R.drawable.svg_close_pwd)
                mode = 0
            }
            when (mode) {
                0 -> {  // 密码模式
                    editTxtValue.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                1 -> {  // 文本模式
                    editTxtValue.transformationMethod = HideReturnsTransformationMethod.getInstance()
                }
            }
            // Moves the caret to the end so it doesn't jump after the transformation method is
            // swapped.
            editTxtValue.setSelection(editTxtValue.text.length)
        }

        // getDimension returns pixels, so a dp value from XML is already converted here.
        val marginEnd = array.getDimension(R.styleable.ItemViewAttr_tipMarginEnd, 0f)
        // Without the attribute, the popup shows an empty string.
        val tipInfo = array.getString(R.styleable.ItemViewAttr_tipInfo) ?: ""
        ivTipInfo.throttleClick {
            tipCallback.let {
                if (it != null) {
                    it()
                } else {
                    val tipPopup = TipPopupWindow(context)
                    tipPopup.showData(tipInfo)
                    tipPopup.setTrangleMarginEnd(marginEnd)
                    tipPopup.showAsDropDown(ivTipInfo, SizeUtils.dp2px(64f), 0)
                }
            }
        }
        // This is safe to call here because the click lambdas captured marginEnd and tipInfo as
        // plain values, not the TypedArray.
        array.recycle()
    }
}
