/*
 * Shows a full-width dialog anchored at the bottom with camera, album and cancel choices. Camera
 * and album pass TYPE_CAMERA or TYPE_ALBUM to callback and then dismiss; cancel only dismisses.
 * All three go through throttleClick.
 */
package com.dalrator.zhixingwuyou.business.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import com.dalrator.zhixingwuyou.base.view.DialogView
import com.dalrator.zhixingwuyou.databinding.DialogSelectCameraOrAlbumBinding
import com.dalrator.zhixingwuyou.util.throttleClick

class SelectCameraOrAlbumDialog(context: Context) : DialogView(context) {

    private val binding = DialogSelectCameraOrAlbumBinding.inflate(LayoutInflater.from(getMContext()))

    private var leftPadding: Int = 0
    private var rightPadding: Int = 0

    /**
     * Set after construction; when it is null, a choice just closes the dialog.
     */
    var callback: ((Int) -> Unit)? = null

    init {
        super.setView(binding.root)
        this@SelectCameraOrAlbumDialog.initDialog() // 调用自身类的方法
        super.setFullWidth(true)
        // This runs after initDialog, which passed true, so false is the last value given for
        // touch-outside cancelling.
        super.setCanceledOnTouchOutside(false)
        initListener()
        initView()
    }

    /**
     * Both padding overrides return 0, since the fields are never changed here.
     */
    override fun getLeftPadding(): Int {
        return leftPadding
    }

    override fun getRightPadding(): Int {
        return rightPadding
    }

    override fun initDialog() {
        super.initDialog()
        super.setGravity(Gravity.BOTTOM) // 使用 super 调用父类方法
        super.setCanceledOnTouchOutside(true)
        super.setCancelable(true)
    }

    private fun initListener() {

    }

    private fun initView() {
        binding.tvCancel.throttleClick {
            disMissDialog()
        }
        binding.tvAlbum.throttleClick {
            callback?.invoke(TYPE_ALBUM)
            disMissDialog()

        }
        binding.tvCamera.throttleClick {
            callback?.invoke(TYPE_CAMERA)
            disMissDialog()
        }


    }

    companion object {
        const val TYPE_CAMERA = 1
        const val TYPE_ALBUM = 2
    }

}
