package com.dalrator.zhixingwuyou.business.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * 首页能量流向曲线：在视图两端之间画一条三次贝塞尔曲线（单色或渐变），并有一个圆点沿曲线移动。
 *
 * The curve runs from the top-left corner to the bottom-right corner; with revert it is mirrored
 * to run from the top-right corner to the bottom-left corner. Control points are fractions of the
 * width and height (in the unmirrored frame).
 */
class GradientCurvePathView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Chooses which color sits at the start of the curve.
     */
    enum class GradientDirection {
        START_TO_END,
        END_TO_START
    }

    private var dotColor = Color.WHITE
    private var radius = 8f
    /**
     * Stroke width in pixels; half of it counts toward the end inset.
     */
    private var curveWidth = 4
    private var gradientStartColor = Color.GRAY
    private var gradientEndColor = Color.GRAY
    private var gradientDirection = GradientDirection.START_TO_END
    private var useGradient = false
    /**
     * The defaults (0.5, 0) and (0.5, 1) give an S-curve that leaves the start and reaches the end
     * horizontally.
     */
    private var control1X = 0.5f
    private var control1Y = 0f
    private var control2X = 0.5f
    private var control2Y = 1f
    private var revert = false

    /** true: the dot runs from the end back to the start. */
    private var dotReverse = false
    private var dotVisible = true
    /** Whether the dot should be moving; kept across detach so it resumes on attach. */
    private var animating = false
    /**
     * Animator value in 0..1; onDraw turns it into a distance along the curve.
     */
    private var progress = 0f
    private var animator: ValueAnimator? = null

    private val path = Path()
    private val pathMeasure = PathMeasure()
    private val dotPos = FloatArray(2)

    private val curvePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    /**
     * Only the dot's paint changes, so the path is not rebuilt.
     */
    fun setDotColor(color: Int) {
        dotColor = color
        invalidate()
    }

    /**
     * The radius feeds the end inset, so the path must be rebuilt.
     */
    fun setRadius(radius: Float) {
        this.radius = radius
        buildPath()
    }

    fun setCurveWidth(width: Int) {
        curveWidth = width
        buildPath()
    }

    fun setGradientStartColor(color: Int) {
        gradientStartColor = color
        buildPath()
    }

    fun setGradientEndColor(color: Int) {
        gradientEndColor = color
        buildPath()
    }

    fun setGradientDirection(direction: GradientDirection) {
        gradientDirection = direction
        buildPath()
    }

    fun setUseGradient(use: Boolean) {
        useGradient = use
        buildPath()
    }

    fun setControlPoints(x1: Float, y1: Float, x2: Float, y2: Float) {
        control1X = x1
        control1Y = y1
        control2X = x2
        control2Y = y2
        buildPath()
    }

    fun setRevert(revert: Boolean) {
        this.revert = revert
        buildPath()
    }

    /** The dot runs from the end to the start, and moves. */
    fun animationRevert() {
        dotReverse = true
        startAnimation()
    }

    /** The dot runs from the start to the end, and moves. */
    fun animationNormal() {
        dotReverse = false
        startAnimation()
    }

    fun hideDot() {
        dotVisible = false
        invalidate()
    }

    fun showDot() {
        dotVisible = true
        invalidate()
    }

    fun startAnimation() {
        animating = true
        // A second call while running keeps the current progress; a direction change makes the dot
        // jump, e.g. from 0.3 to 0.7 of the length.
        if (animator?.isRunning == true) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            // One pass takes 2000 ms; with the linear interpolator and distance-based positions,
            // the dot moves at constant speed along the curve.
            duration = 2000
            repeatCount = ValueAnimator.INFINITE
            // RESTART sends the dot back to its first end after each pass.
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopAnimation() {
        animating = false
        // Progress is not reset, so a visible dot stays drawn at its last position.
        animator?.cancel()
        animator = null
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        buildPath()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes the movement that was stopped by a detach.
        if (animating) startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The animator is released while detached; `animating` keeps the wish to move.
        animator?.cancel()
        animator = null
    }

    /**
     * Rebuilds the curve and its shader for the current size. The ends are inset by the larger of
     * the dot radius and half the stroke, so neither is clipped at the view's edge.
     */
    private fun buildPath() {
        path.reset()
        val w = width.toFloat()
        val h = height.toFloat()
        // Before layout the size is 0; the path stays empty and onDraw draws nothing.
        if (w <= 0f || h <= 0f) {
            invalidate()
            return
        }
        // With radius 8 and width 4 the inset is max(8, 2) = 8, so on a 200×100 view the curve
        // runs from (8, 8) to (192, 92).
        val inset = maxOf(radius, curveWidth / 2f)
        val left = inset
        val top = inset
        val right = w - inset
        val bottom = h - inset
        val spanX = right - left
        val spanY = bottom - top
        // Only x is mirrored, control points included; with revert, x(0) is the right edge.
        fun x(fraction: Float) = if (revert) right - spanX * fraction else left + spanX * fraction
        fun y(fraction: Float) = top + spanY * fraction

        val startX = x(0f)
        val startY = y(0f)
        val endX = x(1f)
        val endY = y(1f)
        path.moveTo(startX, startY)
        path.cubicTo(
            x(control1X), y(control1Y),
            x(control2X), y(control2Y),
            endX, endY
        )
        pathMeasure.setPath(path, false)

        curvePaint.strokeWidth = curveWidth.toFloat()
        if (useGradient) {
            val (fromColor, toColor) = when (gradientDirection) {
                GradientDirection.START_TO_END -> gradientStartColor to gradientEndColor
                GradientDirection.END_TO_START -> gradientEndColor to gradientStartColor
            }
            // The gradient follows the straight line between the two ends, not the curve; CLAMP
            // holds the end colors beyond them.
            curvePaint.shader = LinearGradient(
                startX, startY, endX, endY, fromColor, toColor, Shader.TileMode.CLAMP
            )
        } else {
            curvePaint.shader = null
            // A solid curve uses gradientStartColor.
            curvePaint.color = gradientStartColor
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Empty until a size is known.
        if (path.isEmpty) return
        canvas.drawPath(path, curvePaint)

        if (!dotVisible) return
        val length = pathMeasure.length
        // A zero-length path has no point to place the dot on.
        if (length <= 0f) return
        // With dotReverse, progress 0.25 puts the dot at 0.75 of the length, so it runs from end
        // to start.
        val fraction = if (dotReverse) 1f - progress else progress
        pathMeasure.getPosTan(length * fraction, dotPos, null)
        dotPaint.color = dotColor
        canvas.drawCircle(dotPos[0], dotPos[1], radius, dotPaint)
    }
}
