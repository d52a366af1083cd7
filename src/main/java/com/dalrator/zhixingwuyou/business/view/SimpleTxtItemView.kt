/*
 * Builds a card-style row by inflating a fixed layout into this FrameLayout, then setting its
 * title, second title, value text, icons, arrow and optional input field from ItemViewAttr XML
 * attributes in init. After construction, callers adjust the row through setters and three
 * callbacks. Most setters post their change to the target view, so changes run later on the UI
 * thread in call order. The arrow click, value click and text edits each read their callback at
 * the moment they fire. Child views are looked up lazily, so none may be touched before init has
 * inflated the layout.
 */
package com.dalrator.zhixingwuyou.business.view

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.load
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.visible

/**
 * @desc： 统一自定义ItemView
 */
class SimpleTxtItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Setting this rebinds the arrow's click to the new value; init binds the arrow click, when
     * needArrow is set, to whatever this callback holds when the click happens.
     */
    var rightIconCallback: (() -> Unit)? = null
        set(value) {
            field = value
            // Any exception while binding is swallowed, but field has already been assigned. This
            // binds the arrow even when needArrow was false, replacing the binding made in init.
            runCatching {
                ivRightArrow.throttleClick {
                    value?.invoke()
                }
            }
        }

    /**
     * Receives the full text after every change to editTxtValue, including changes made by
     * setInputValue.
     */
    var textCallback: ((String) -> Unit)? = null

    /**
     * Read when the value text is clicked; this only fires while needValueClick is true, which is
     * its default.
     */
    var valueClickCallback: (() -> Unit)? = null

    /**
     * Each lazy lookup runs on first access, which must come after the inflate in init or the
     * lookup cannot find the child.
     */
    private val titleTv by lazy {
        findViewById<TextView>(R.id.tv_title)
    }
    private val titleIconView by lazy {
        findViewById<ImageView>(R.id.iv_title_icon)
    }

    private val viewIcon by lazy {
        findViewById<ImageView>(R.id.iv_icon)
    }

    private val secondTitleTv by lazy {
        findViewById<TextView>(R.id.tv_second_title)
    }

    /**
     * Resolves the same view_root id as viewRoot below; needPadding acts through this one.
     */
    private val rootView by lazy {
        findViewById<ConstraintLayout>(R.id.view_root)
    }

    private val valueTv by lazy {
        findViewById<TextView>(R.id.tv_value)
    }

    private val ivRightArrow by lazy {
        findViewById<ImageView>(R.id.iv_right_arrow)
    }

    /**
     * Public, so callers can reach the input field directly as well as through getInputValue and
     * setInputValue.
     */
    val editTxtValue by lazy {
        findViewById<EditText>(R.id.et_value)
    }

    private val viewRoot by lazy {
        findViewById<ConstraintLayout>(R.id.view_root)
    }

    /**
     * This is a getter rather than a stored field, so init can read it without depending on
     * property initialization order.
     */
    val layoutID: Int
        get() = R.layout.custom_simple_txt_item_view

    init {
        val inflater = LayoutInflater.from(context)
        // Attaching to this adds the layout's children under the FrameLayout, which lets the lazy
        // findViewById lookups above succeed.
        inflater.inflate(layoutID, this, true)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemViewAttr)
        val titleTxtValue = typedArray.getString(R.styleable.ItemViewAttr_tv_title)
        if (titleTxtValue != null) {
            titleTv.text = titleTxtValue
        }

        val secondTitleTxtValue = typedArray.getString(R.styleable.ItemViewAttr_tv_second_title)
        if (secondTitleTxtValue != null) {
            secondTitleTv.text = secondTitleTxtValue
        }

        val valueTxtValue = typedArray.getString(R.styleable.ItemViewAttr_tv_value)
        if (valueTxtValue != null) {
            valueTv.text = valueTxtValue
        }

        editTxtValue.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                textCallback?.invoke(s.toString())
            }

        })

        // -1 marks an absent resource; when it is absent, the arrow keeps whatever image the
        // layout gives it.
        val rightImgIcon = typedArray.getResourceId(R.styleable.ItemViewAttr_right_icon, -1)
        if (rightImgIcon != -1) {
            ivRightArrow.load(rightImgIcon)
        }

        val imgIcon = typedArray.getResourceId(R.styleable.ItemViewAttr_iv_icon, -1)
        if (imgIcon != -1) {
            viewIcon.visible()
            viewIcon.load(imgIcon)
        } else {
            viewIcon.gone()
        }

        val showEdit = typedArray.getBoolean(R.styleable.ItemViewAttr_showEdit, false)
        // Rounding defaults to on, so the card background is applied unless the layout sets
        // needRound to false.
        val isRound = typedArray.getBoolean(R.styleable.ItemViewAttr_needRound, true)
        if (isRound) {
            this.setBackgroundResource(R.drawable.bg_home_view_card)
        }

        val titleImgIcon = typedArray.getResourceId(R.styleable.ItemViewAttr_title_icon, -1)
        if (titleImgIcon == -1) {
            titleIconView.gone()
        } else {
            titleIconView.visible()
            titleIconView.load(titleImgIcon)
        }

        val needPadding = typedArray.getBoolean(R.styleable.ItemViewAttr_needPadding, true)
        if (!needPadding) {
            rootView.setPadding(0, 0, 0, 0)
        }

        val needArrow = typedArray.getBoolean(R.styleable.ItemViewAttr_needArrow, false)
        // Only a color the layout sets is applied; -1 is opaque white, so it cannot mark "unset".
        val valueColor = typedArray.getColor(R.styleable.ItemViewAttr_value_color, -1)
        if (typedArray.hasValue(R.styleable.ItemViewAttr_value_color)) {
            // Posted runnables run in queue order, so a setValueColor call made right after
            // construction is applied after this one and wins.
            valueTv.post {
                valueTv.setTextColor(valueColor)
            }
        }
        val titleColor = typedArray.getColor(R.styleable.ItemViewAttr_title_color, -1)
        if (typedArray.hasValue(R.styleable.ItemViewAttr_title_color)) {
            titleTv.post {
                titleTv.setTextColor(titleColor)
            }
        }

        val secondTitleColor = typedArray.getColor(R.styleable.ItemViewAttr_second_title_color, -1)
        if (typedArray.hasValue(R.styleable.ItemViewAttr_second_title_color)) {
            secondTitleTv.post {
                secondTitleTv.setTextColor(secondTitleColor)
            }
        }

        // Only the value 1 means bold; the default -1 and any other value leave the layout's
        // typeface unchanged.
        val valueStyle = typedArray.getInt(R.styleable.ItemViewAttr_value_style, -1)
        if (valueStyle == 1) {
            valueTv.post {
                valueTv.setTypeface(null, Typeface.BOLD)
            }
        }

        // A missing or empty hint leaves the hint from the layout in place.
        val hint = typedArray.getString(R.styleable.ItemViewAttr_hint) ?: ""
        if (hint.isNotEmpty()) {
            editTxtValue.hint = hint
        }

        val titleStyle = typedArray.getInt(R.styleable.ItemViewAttr_title_style, -1)
        if (titleStyle == 1) {
            titleTv.post {
                titleTv.setTypeface(null, Typeface.BOLD)
            }
        }

        val secondTitleStyle = typedArray.getInt(R.styleable.ItemViewAttr_second_title_style, -1)
        if (secondTitleStyle == 1) {
            secondTitleTv.post {
                secondTitleTv.setTypeface(null, Typeface.BOLD)
            }
        }

        if(needArrow){
            ivRightArrow.visible()
            // The callback is set after construction, so the click reads it when it happens.
            ivRightArrow.throttleClick {
                rightIconCallback?.invoke()
            }
        }else{
            ivRightArrow.gone()
        }

        // Editing needs enabled, focusable, focusable-in-touch-mode and clickable together; the
        // hidden branch clears all four and also calls gone() on the field.
        if(showEdit){
            editTxtValue.isEnabled = true
            editTxtValue.isFocusable = true
            editTxtValue.isFocusableInTouchMode = true
            editTxtValue.isClickable = true
            editTxtValue.visible()
        }else{
            editTxtValue.isEnabled = false
            editTxtValue.isFocusable = false
            editTxtValue.isFocusableInTouchMode = false
            editTxtValue.isClickable = false
            editTxtValue.gone()
        }

        val needValueClick = typedArray.getBoolean(R.styleable.ItemViewAttr_needValueClick, true)
        if(needValueClick){
            valueTv.throttleClick {
                valueClickCallback?.invoke()
            }
        }
        // The attribute array must be released once read, and no attribute may be read after this.
        typedArray.recycle()
    }

    /**
     * Reads synchronously. Right after setInputValue("abc") it still returns the old text, because
     * the posted setText has not run yet.
     */
    fun getInputValue() : String{
        return editTxtValue.text.toString()
    }

    fun setInputValue(value: String){
        // setText here triggers afterTextChanged, so textCallback fires with this value.
        editTxtValue.post{
            editTxtValue.setText(value)
            runCatching {
                // Moves the cursor to the end; for "abc" that is index 3. Any exception from
                // setSelection is swallowed.
                editTxtValue.setSelection(value.length)
            }
        }
    }

    fun setHint(hint : String){
        editTxtValue.post{
            editTxtValue.hint = hint
        }
    }

    fun setTitle(value : String){
        titleTv.post{
            titleTv.text  = value
        }
    }

    // 设置右侧文字
    fun setValue(value : String){
        valueTv.post{
            valueTv.text = value
        }
    }

    // 设置右侧颜色
    fun setValueColor(color : Int){
        valueTv.post{
            valueTv.setTextColor(color)
        }
    }

    // 设置第二个title文案
    fun setSecondValue(value : String){
        secondTitleTv.post{
            secondTitleTv.text = value
        }
    }

    // 设置箭头icon
    fun setRightIcon(icon : Int){
        ivRightArrow.post {
            ivRightArrow.load(icon)
        }
    }

    // 是否可回显输入
    fun enableInput(enable : Boolean){
        // Applies immediately and leaves visibility alone, so a field hidden by showEdit=false
        // stays gone even when enable is true.
        if(enable){
            editTxtValue.isEnabled = true
            editTxtValue.isFocusable = true
            editTxtValue.isFocusableInTouchMode = true
            editTxtValue.isClickable = true
        }else{
            editTxtValue.isEnabled = false
            editTxtValue.isFocusable = false
            editTxtValue.isFocusableInTouchMode = false
            editTxtValue.isClickable = false
        }
    }

    // 是否显示箭头
    fun showRightIcon(show : Boolean){
        // Changes only visibility and does not rebind the click. When showing an arrow that init
        // hid, the arrow responds only if rightIconCallback has been assigned since init.
        ivRightArrow.post {
            if(show){
                ivRightArrow.visible()
            }else{
                ivRightArrow.gone()
            }
        }
    }

    // 显示或隐藏title前面的图标
    fun showOrHideTitleIcon(show : Boolean){
        // Both branches post, so a show followed by a hide in the same pass ends hidden.
        if(show){
            titleIconView.post {
                titleIconView.visible()
            }
        }else{
            titleIconView.post {
                titleIconView.gone()
            }
        }
    }

}
