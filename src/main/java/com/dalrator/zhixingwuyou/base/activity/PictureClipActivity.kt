/*
 * Crops an image whose path arrives in the intent, using the PictureClipView found in the layout.
 * initViews first wires throttled click handlers for rotate, confirm, close and reset, then finds
 * the clip view and initializes it with the path. The handlers dereference mPictureClipView with
 * !!, so they depend on that assignment, which is made in onCreate before any click can arrive.
 * Confirming saves the clipped bitmap through AlbumUtil and returns its file path with RESULT_OK.
 * Closing finishes without a result.
 */
package com.dalrator.zhixingwuyou.base.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import com.dalrator.zhixingwuyou.R
import com.dalrator.zhixingwuyou.base.BaseActivity
import com.dalrator.zhixingwuyou.base.view.PictureClipView
import com.dalrator.zhixingwuyou.databinding.ActivityPictureClipBinding
import com.dalrator.zhixingwuyou.util.AlbumUtil
import com.dalrator.zhixingwuyou.util.throttleClick

/**
 * 图片裁剪
 * 接收：
 *  INTENT_KEY_OF_IMG_PATH 图片路径
 *
 * 回传：
 *  RESULT_KEY_OF_CLIP_IMG_PATH 裁剪后的图片文件路径
 */
class PictureClipActivity : BaseActivity() {
    companion object {
        const val INTENT_KEY_OF_IMG_PATH = "INTENT_KEY_OF_IMG_PATH"
        const val RESULT_KEY_OF_CLIP_IMG_PATH = "RESULT_KEY_OF_CLIP_IMG_PATH"
    }

    //获取图片路径
    private val mImagePath by lazy { intent.getStringExtra(INTENT_KEY_OF_IMG_PATH) }

    //图层管理
    private var mBitmap: Bitmap? = null
    private var mBitmapList: MutableList<Bitmap>? = null
    private var mPictureClipView: PictureClipView? = null
    override val showTitleView = false

    private val binding by lazy { ActivityPictureClipBinding.inflate(LayoutInflater.from(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
    }

    /**
     * 初始化控件
     */
    private fun initViews() {
        //旋转
        binding.ivRotate.throttleClick {
            rotate()
        }

        //确定
        binding.ivSure.throttleClick {
            // While the clip view reports isMoved, tapping confirm does nothing and the screen
            // stays open.
            if (mPictureClipView!!.isMoved)
                return@throttleClick
            with(mPictureClipView) {
                if (this != null) {
                    // If saveBitmap returns null, no result is set and the activity stays open.
                    saveBitmap()?.let {
                        val path = AlbumUtil.saveBitmap(it)
                        val intent = Intent()
                        // The caller reads the saved file's path under
                        // RESULT_KEY_OF_CLIP_IMG_PATH.
                        intent.putExtra(RESULT_KEY_OF_CLIP_IMG_PATH, path)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            }
        }

        //关闭
        binding.ivClose.throttleClick {
            // Finishing without setResult leaves the caller with the default RESULT_CANCELED.
            finish()
        }

        //重置
        binding.tvRecover.throttleClick {
            // Reset reloads from the same intent path, discarding the current rotation and
            // cropping.
            mPictureClipView!!.reset(mImagePath)
        }

        //设置图片
        mPictureClipView = findViewById(R.id.pic_clip)
        // Receives the activity and the image path; this runs after the handlers above are
        // registered.
        mPictureClipView!!.init(this, mImagePath)
    }

    /**
     * 旋转
     */
    private fun rotate() {
        mPictureClipView!!.rotate()
    }

    /**
     * 镜像翻转
     */
    private fun mirrorRotation() {
        mPictureClipView!!.mirrorRotation()
    }
}
