/*
 * Draws a scanning overlay: it dims the whole view, clears a rounded square hole in the centre,
 * strokes rounded corner marks around it, sweeps a bar up and down inside it and shows a hint line
 * below. onSizeChanged sizes frameRect and rebuilds cornerPath, and every drawing step and the
 * animator's update listener read that shared frameRect. startScan builds a ValueAnimator whose
 * updates move scanBarY and invalidate, so onDraw repaints the bar at its new place. Attaching to
 * a window starts the animation and detaching stops it. The bar is a supplied bitmap scaled to the
 * frame, or a plain green rectangle when no bitmap is set.
 */
package com.dalrator.zhixingwuyou.business.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.dalrator.zhixingwuyou.R

/**
 * 自定义扫码扫描界面
 */
class ScanView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Shared colour for the frame and corner paints; the init block copies it into both after
     * reading attributes.
     */
    private var frameColor = Color.WHITE
    private var frameWidth = 4f
    /**
     * Defaults to 22dp in pixels, but when attributes are supplied the fallback is 60 px, so an
     * XML-inflated view without cornerLength gets 60 px.
     */
    private var cornerLength = SizeUtils.dp2px(22f).toFloat()
    private var frameRect = RectF()
    /**
     * This literal is used only when no attributes are given; with attributes, a missing hintText
     * falls back to the string resource.
     */
    private var hintText = "请对准需要识别的二维码"
    private var hintTextColor = Color.WHITE
    /**
     * Pixels, as Paint.textSize takes them; the value is not converted from sp or dp.
     */
    private var hintTextSize = 36f
    /**
     * Stroke width of the corner marks; it is not read from attributes, and half of it is the
     * inset used in calculateCornerPath.
     */
    private var cornerWidth = SizeUtils.dp2px(3f).toFloat()
    /**
     * Also the radius of the hole cleared in drawMask, so the hole's corners follow the corner
     * marks; init recomputes it when attributes change cornerLength.
     */
    private var cornerRadius = cornerLength / 3

    // 圆角边角路径
    private val cornerPath = Path()

    /**
     * Paints are built from the defaults during field initialisation, which runs before init; init
     * then writes back the colour and text size read from attributes.
     */
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = frameColor
        style = Paint.Style.STROKE
        strokeWidth = frameWidth
    }

    /**
     * Round cap and join give the corner marks rounded ends and bends.
     */
    private val cornerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = frameColor
        style = Paint.Style.STROKE
        strokeWidth = cornerWidth
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    /**
     * Alpha 0x66 is 102 of 255, so the mask is black at about 40% opacity.
     */
    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#66000000")
        style = Paint.Style.FILL
    }

    /**
     * CENTER alignment makes the x passed to drawText the middle of the text, so width / 2 centres
     * it on the view.
     */
    private val hintPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = hintTextColor
        textSize = hintTextSize
        textAlign = Paint.Align.CENTER
    }

    /**
     * Null selects the green rectangle fallback in drawScanBar.
     */
    private var scanBarBitmap: Bitmap? = null
    /**
     * Top edge of the bar in view coordinates; onSizeChanged and the animator write it.
     */
    private var scanBarY = 0f
    private var scanAnimator: ValueAnimator? = null
    private var isScanBarMovingDown = true
    /**
     * setScanSpeed keeps this between 1 and 10. The animator duration is 10000 / scanSpeed ms, so
     * 1 gives 10000 ms and 10 gives 1000 ms per sweep.
     */
    private var scanSpeed = 5f // 默认扫描速度

    init {
        // Attributes are read only when the view is inflated with an AttributeSet; the TypedArray
        // is recycled once all values are copied out.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.ScanView)
            frameColor = typedArray.getColor(R.styleable.ScanView_frameColor, Color.WHITE)
            frameWidth = typedArray.getDimension(R.styleable.ScanView_frameWidth, 4f)
            cornerLength = typedArray.getDimension(R.styleable.ScanView_cornerLength, 60f)
            hintText = typedArray.getString(R.styleable.ScanView_hintText)
                ?: StringUtils.getString(R.string.str_focus_q_code)
            hintTextColor = typedArray.getColor(R.styleable.ScanView_hintTextColor, Color.WHITE)
            hintTextSize = typedArray.getDimension(R.styleable.ScanView_hintTextSize, 36f)
            // With the 60 px fallback this gives 20 px.
            cornerRadius = cornerLength / 3 // 圆角半径设为边角长度的1/3
            typedArray.recycle()
        }

        // 初始化画笔
        framePaint.color = frameColor
        cornerPaint.color = frameColor
        hintPaint.color = hintTextColor
        hintPaint.textSize = hintTextSize
    }

    /**
     * 设置扫描条图片
     */
    fun setScanBarImage(bitmap: Bitmap) {
        // The new bitmap also changes the bar-height offset the animator subtracts, starting from
        // its next update.
        scanBarBitmap = bitmap
        invalidate()
    }

    /**
     * 设置扫描条图片（通过资源ID）
     */
    fun setScanBarImage(resId: Int) {
        // BitmapFactory returns null when the resource cannot be decoded, which leaves the
        // fallback bar in use.
        scanBarBitmap = BitmapFactory.decodeResource(resources, resId)
        invalidate()
    }

    /**
     * 开始扫描动画
     */
    fun startScan() {
        // Cancelling first keeps at most one animator updating scanBarY.
        stopScan() // 停止之前的动画

        // Runs 0 to 1 and back again without end, so the bar sweeps down and up at constant speed;
        // speed 5 takes 2000 ms a sweep. The animator is rebuilt on each start.
        scanAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = (10000 / scanSpeed).toLong() // 动画时长
            repeatCount = ValueAnimator.INFINITE
            // REVERSE makes every second cycle run from 1 back to 0, which gives the upward sweep.
            repeatMode = ValueAnimator.REVERSE
            interpolator = LinearInterpolator()

            addUpdateListener { animation ->
                val fraction = animation.animatedValue as Float
                // Subtracting the bar height makes the bar's bottom edge track the fraction, so at
                // 0 the bar sits just above the frame and at 1 its bottom meets the frame bottom.
                // The bar is drawn 80% of the frame wide, so its height is scaled the same way.
                scanBarY = frameRect.top + (frameRect.height() * fraction) -
                    (scanBarBitmap?.let { it.height * frameRect.width() * 0.8f / it.width } ?: 0f)
                invalidate()
            }

            start()
        }
    }

    /**
     * 停止扫描动画
     */
    fun stopScan() {
        // Setting the field to null is how setScanSpeed tells that no animation is running.
        scanAnimator?.cancel()
        scanAnimator = null
    }

    /**
     * The frame is a centred square 60% of the shorter side. For example, 1080 × 1920 gives
     * frameSize 648, left 216, top 636, right 864 and bottom 1284.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 计算扫描框位置
        val frameSize = Math.min(w, h) * 0.6f
        val left = (w - frameSize) / 2
        val top = (h - frameSize) / 2
        val right = left + frameSize
        val bottom = top + frameSize

        frameRect.set(left, top, right, bottom)
        // Parks the bar at the frame top until the animator's next update.
        scanBarY = top
        // The path depends on frameRect, so it must be rebuilt after every resize.
        calculateCornerPath() // 预计算圆角路径
    }

    /**
     * The order matters. The mask must be drawn before its hole is cleared, and the corners, bar
     * and text come after so the clear does not erase them.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 绘制半透明遮罩
        drawMask(canvas)

        // 绘制圆角边角
        drawCorners(canvas)

        // 绘制扫描条
        drawScanBar(canvas)

        // 绘制提示文字
        drawHintText(canvas)
    }

    private fun drawMask(canvas: Canvas) {
        // 绘制全屏半透明遮罩
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), maskPaint)

        // 绘制扫描框区域（透明）
        val clearPaint = Paint().apply {
            // CLEAR sets covered pixels to transparent, so this punches the frame area out of the
            // mask just drawn; the rounded rect uses cornerRadius to match the corner marks.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        canvas.drawRoundRect(frameRect, cornerRadius, cornerRadius, clearPaint)
    }

    private fun drawScanFrame(canvas: Canvas) {
        // 绘制扫描框边框
        canvas.drawRect(frameRect, framePaint)
    }

    /**
     * Builds four separate subpaths, each started by moveTo. Each is a straight run along one
     * edge, a quadratic curve whose control point is the frame's exact corner, then a run along
     * the other edge. With frame left and top at 0, offset 2, cornerLength 60 and cornerRadius 20,
     * the top-left mark runs from (60,2) to (22,2), curves to (2,22) and ends at (2,60).
     */
    private fun calculateCornerPath() {
        // 清空之前的路径
        cornerPath.reset()

        // 计算边角位置
        // Inset by half the stroke width so the thick corner stroke stays inside frameRect rather
        // than being half clipped at the edge.
        val offset = cornerWidth / 2

        // 左上角
        cornerPath.moveTo(frameRect.left + cornerLength, frameRect.top + offset)
        cornerPath.lineTo(frameRect.left + offset + cornerRadius, frameRect.top + offset)
        cornerPath.quadTo(
            frameRect.left,
            frameRect.top,
            frameRect.left + offset,
            frameRect.top + offset + cornerRadius
        )
        cornerPath.lineTo(frameRect.left + offset, frameRect.top + cornerLength)

        // 右上角
        cornerPath.moveTo(frameRect.right - cornerLength, frameRect.top + offset)
        cornerPath.lineTo(frameRect.right - offset - cornerRadius, frameRect.top + offset)
        cornerPath.quadTo(
            frameRect.right,
            frameRect.top,
            frameRect.right - offset,
            frameRect.top + cornerRadius
        )
        cornerPath.lineTo(frameRect.right - offset, frameRect.top + cornerLength)

        // 左下角
        cornerPath.moveTo(frameRect.left + offset, frameRect.bottom - cornerLength)
        cornerPath.lineTo(frameRect.left + offset, frameRect.bottom - offset - cornerRadius)
        cornerPath.quadTo(
            frameRect.left,
            frameRect.bottom,
            frameRect.left + offset + cornerRadius,
            frameRect.bottom - offset
        )
        cornerPath.lineTo(frameRect.left + cornerLength, frameRect.bottom - offset)

        // 右下角
        cornerPath.moveTo(frameRect.right - cornerLength, frameRect.bottom - offset)
        cornerPath.lineTo(frameRect.right - offset - cornerRadius, frameRect.bottom - offset)
        cornerPath.quadTo(
            frameRect.right,
            frameRect.bottom,
            frameRect.right - offset,
            frameRect.bottom - cornerRadius
        )
        cornerPath.lineTo(frameRect.right - offset, frameRect.bottom - cornerLength)
    }

    /**
     * cornerPath is empty until the first onSizeChanged, so nothing is drawn before then.
     */
    private fun drawCorners(canvas: Canvas) {
        // 绘制预计算的圆角路径
        canvas.drawPath(cornerPath, cornerPaint)
    }

    private fun drawScanBar(canvas: Canvas) {
        scanBarBitmap?.let { bitmap ->
            // 计算缩放后的扫描条尺寸
            val scaledWidth = frameRect.width() * 0.8f
            // Keeps the bitmap's aspect ratio: a 500 × 20 bitmap in a 648 px frame becomes 518.4 ×
            // 20.736.
            val scaledHeight = bitmap.height * scaledWidth / bitmap.width

            // 居中放置
            val left = frameRect.centerX() - scaledWidth / 2
            val top = scanBarY

            // The source Rect covers the whole bitmap, which is stretched into the destination
            // rectangle; a null paint draws it without extra effects.
            canvas.drawBitmap(
                bitmap,
                Rect(0, 0, bitmap.width, bitmap.height),
                RectF(left, top, left + scaledWidth, top + scaledHeight),
                null
            )
        } ?: run {
            // 如果没有设置位图，绘制简单的线条扫描条
            val scanBarPaint = Paint().apply {
                color = Color.GREEN
                style = Paint.Style.FILL
                alpha = 200
            }

            // The fallback bar is 20 px tall and inset 20 px from each side. The animator
            // subtracts no height for it, so at fraction 1 it lies just below the frame bottom.
            val barHeight = 20f
            canvas.drawRect(
                frameRect.left + 20f,
                scanBarY,
                frameRect.right - 20f,
                scanBarY + barHeight,
                scanBarPaint
            )
        }
    }

    private fun drawHintText(canvas: Canvas) {
        // 绘制提示文字
        val textY = frameRect.bottom + 100f
        canvas.drawText(hintText, width / 2f, textY, hintPaint)
    }

    /**
     * 设置扫描速度（1-10）
     */
    fun setScanSpeed(speed: Float) {
        // Out-of-range values are clamped, so 20 becomes 10. The animator is rebuilt only if one
        // is running, so the new duration applies at once without starting a stopped scan.
        scanSpeed = speed.coerceIn(1f, 10f)
        if (scanAnimator != null) {
            startScan()
        }
    }

    /**
     * The animation runs only while the view is attached, so a detached view holds no running
     * animator.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startScan()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopScan()
    }
}
