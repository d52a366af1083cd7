/*
 * Base for activities that puts every content view inside a shared layout with a title bar.
 * onCreate makes the status bar transparent and fills the title bar from the open properties that
 * subclasses override. It then calls initObserver, initView and initData in that order. Content
 * passed to setContentView is added into the shared root, and that root becomes the activity's
 * view.
 */
package com.dalrator.zhixingwuyou.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.BarUtils
import com.hjq.language.MultiLanguages
import com.dalrator.zhixingwuyou.databinding.ActivityBaseBinding
import com.dalrator.zhixingwuyou.util.emptyTo
import com.dalrator.zhixingwuyou.util.gone
import com.dalrator.zhixingwuyou.util.invisible
import com.dalrator.zhixingwuyou.util.throttleClick
import com.dalrator.zhixingwuyou.util.visible

abstract class BaseActivity : FragmentActivity() {

    protected open val showTitleView = true //是否展示标题栏

    protected open val isLightMode = true//是否浅色状态栏

    protected open val needConfirmBtn = true//是否有确定按钮

    protected open val defaultTitle = ""

    protected var onResultCallback: ((result: String) -> Unit)? = null


    fun hideBack() {
        baseViewBinding.viewTitleHeader.ivBack.invisible()
    }

    /**
     * Read only in refreshTitleView, so a change made after onCreate shows only after
     * refreshTitleView is called again.
     */
    open var titleP: String = ""


    protected open val rightConfirmBtnTxt = ""

    protected open val needConfirmIcon = false

    /**
     * Passed as is to setImageResource, and the icon view stays hidden unless needConfirmIcon is
     * true.
     */
    protected open val rightIcon: Int = -1

    /**
     * Receives whichever view was tapped, the text button or the icon, so one handler can tell
     * them apart.
     */
    protected open val confirmClick: ((View) -> Unit)? = null

    /**
     * Inflated on first access; both setContentView overloads and the title methods use this one
     * instance, so the content and the title bar share one root.
     */
    private val baseViewBinding by lazy {
        ActivityBaseBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title bar is set up before initView, so subclasses can still adjust it there. The
        // overridden vals are read here, after the subclass constructor has run.
        initTranslateStatusBarAndTitle()
        refreshTitleView()
        initObserver()
        initView()
        initData()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguages.attach(newBase))
    }



    override fun setContentView(view: View?) {
        // The view is added to the shared root at full size, and the root, not the view itself,
        // becomes the activity's content.
        baseViewBinding.root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        super.setContentView(baseViewBinding.root)
    }

    override fun setContentView(layoutResID: Int) {
        // Inflating with the root as parent attaches the layout to it directly.
        LayoutInflater.from(this).inflate(layoutResID, baseViewBinding.root)
        super.setContentView(baseViewBinding.root)
    }


    /**
     * Public so callers can run it again after changing titleP or other title settings; the click
     * handlers are set again on each call.
     */
    fun refreshTitleView() {
        if (showTitleView) {
            baseViewBinding.viewTitleHeader.root.visible()
            baseViewBinding.viewTitleHeader.ivBack.throttleClick {
               onBackPressedDispatcher.onBackPressed()
            }
            baseViewBinding.viewTitleHeader.tvTitle.text = titleP.emptyTo(defaultTitle)
            baseViewBinding.viewTitleHeader.ivRightIcon.setImageResource(rightIcon)
            baseViewBinding.viewTitleHeader.tvRightTitle.visibility = if (needConfirmBtn) View.VISIBLE else View.GONE
            // With an empty rightConfirmBtnTxt, the text already in the layout is kept.
            if (needConfirmBtn && rightConfirmBtnTxt.isNotEmpty()) {
                baseViewBinding.viewTitleHeader.tvRightTitle.text = rightConfirmBtnTxt
            }
            baseViewBinding.viewTitleHeader.ivRightIcon.visibility = if (!needConfirmIcon) View.GONE else View.VISIBLE
            baseViewBinding.viewTitleHeader.tvRightTitle.throttleClick {
                confirmClick?.invoke(baseViewBinding.viewTitleHeader.tvRightTitle)
            }
            baseViewBinding.viewTitleHeader.ivRightIcon.throttleClick {
                confirmClick?.invoke(baseViewBinding.viewTitleHeader.ivRightIcon)
            }
        } else {
            baseViewBinding.viewTitleHeader.root.gone()
        }
    }

    protected fun setRightTitleEnable(enable:Boolean){
        baseViewBinding.viewTitleHeader.tvRightTitle.isEnabled = enable
        // The disabled state is also shown by half opacity.
        baseViewBinding.viewTitleHeader.tvRightTitle.alpha = if (enable) 1f else 0.5f
    }

    /**
     * 沉浸式并控制文字颜色
     */
    protected fun initTranslateStatusBarAndTitle() {
        BarUtils.setStatusBarColor(this, getColor(android.R.color.transparent))
        BarUtils.setStatusBarLightMode(this, isLightMode)
    }

    open fun initView() {
    }

    open fun initObserver() {
    }

    open fun initData() {
    }


}
