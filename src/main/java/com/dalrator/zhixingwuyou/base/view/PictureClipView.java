/*
 * Lets the user position an image under a square crop frame and export the framed pixels. init
 * stores the bitmap, and onSizeChanged then calls computeBitmapRectF. That method makes the frame
 * a square as wide as the view, sizes the bitmap so it covers the square, and centres both. Drags
 * and pinches in onTouchEvent only move or resize bitmapRectF. onDraw stretches the bitmap into
 * that rectangle and shades everything outside the frame. saveBitmap renders the part under
 * clipRectF into a new bitmap. A bitmap must be set through init before layout, because
 * onSizeChanged reads it.
 */
package com.dalrator.zhixingwuyou.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.dalrator.zhixingwuyou.util.AlbumUtil;
import com.dalrator.zhixingwuyou.util.NumUtil;

public class PictureClipView extends View {

    /**
     * During a pinch, the drawn width divided by the fitted width (bitmapWidth) is held between
     * these two bounds.
     */
    private static final float MINIMUM_SCALE = 0.1F;
    private static final float MAXIMUM_SCALE = 2.0F;
    private static final int DRAG_WIDTH = 0;
    private static final int BORDER_WIDTH = 2;
    private static final int CORNER_LENGTH = 50;
    private static final int CORNER_WIDTH = 5;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A scratch matrix: every use first calls reset, setRotate or setScale, so it only ever holds
     * the current single step and never an accumulated transform.
     */
    private Matrix pcMatrix = new Matrix();
    /**
     * The crop square in view coordinates; saveBitmap exports exactly this area.
     */
    private RectF clipRectF = new RectF();
    private RectF clipRectF2 = new RectF();
    /**
     * Where the bitmap is drawn in view coordinates. Dragging offsets it and zooming rescales it,
     * while the bitmap's pixels stay untouched.
     */
    private RectF bitmapRectF = new RectF();

    // x:选择屏幕触碰点的横坐标x y:选择屏幕触碰点的纵坐标y
    private float x, y;
    /**
     * Grows more negative by 90 on each rotate and is never wrapped, so after five turns it reads
     * -450.
     */
    private int degrees;

    private Context context;
    // 视图宽度
    private int viewWidth = 0;

    // 视图高度
    private int viewHeight = 0;

    // 图片宽度
    private int bitmapWidth = 0;

    // 图片高度
    private int bitmapHeight = 0;

    // 裁剪区域宽度
    private int clipWidth = 0;

    // 裁剪区域高度
    private int clipHeight = 0;
    /**
     * The clip centre saved by rotate; setBitmapResource reuses it as its rotation pivot.
     */
    private float clipX, clipY;

    private boolean isScaling = false;
    private boolean isBitmapDrag = false;
    /**
     * True from the first ACTION_MOVE until the finger lifts, when resetState clears it.
     */
    private boolean isMoved = false;

    private Bitmap bitmap;
    private ScaleGestureDetector scaleGestureDetector;
    /**
     * Pixel values converted from dp once, at construction.
     */
    private float dpOf1 = SizeUtils.dp2px(1F);
    private int clipColor = Color.parseColor("#60000000");
    private int clipGridColor = Color.parseColor("#66FFFFFF");
    private int valueOf16 = SizeUtils.dp2px(16F);

    public PictureClipView(Context context) {
        this(context, null);
    }

    public PictureClipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureClipView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PictureClipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Uses the stored context-free path; reset relies on this overload after a context has already
     * been kept.
     */
    public void init(Context context, String picture) {
        init(context, AlbumUtil.INSTANCE.rotateBitmap(picture));
    }

    /**
     * Stores the source size in bitmapWidth and bitmapHeight, which computeBitmapRectF later
     * overwrites with the fitted size. It also builds the scale detector that onTouchEvent needs.
     */
    public void init(Context context, Bitmap src) {

        bitmap = src;
        bitmapWidth = src.getWidth();
        bitmapHeight = src.getHeight();
        init(context);
        invalidate();
    }

    /**
     * Adopts the caller's RectF objects as its own live state, so later drags and zooms change
     * those same objects. The bitmap is rotated by degrees around the clip centre.
     */
    public void init(Context context, Bitmap src, RectF bitmapRectF, RectF clipRectF, int degrees) {

        this.context = context;
        this.bitmap = src;
        this.bitmapRectF = bitmapRectF;
        this.clipRectF = clipRectF;
        this.degrees = degrees;
        this.pcMatrix.setRotate(degrees, clipRectF.centerX(), clipRectF.centerY());
        this.bitmap = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), this.pcMatrix, true);
    }

    /**
     * Resizes the new bitmap to the current fitted size and applies the saved rotation.
     * bitmapRectF is left as it is, so the current pan and zoom are kept.
     */
    public void setBitmapResource(Bitmap bitmap) {

        Bitmap newBitmap = AlbumUtil.INSTANCE.scaleBitmap(bitmap, bitmapWidth, bitmapHeight);
        this.pcMatrix.setRotate(degrees, clipX, clipY);
        this.bitmap = Bitmap.createBitmap(newBitmap, 0, 0, bitmapWidth, bitmapHeight, this.pcMatrix, true);
        invalidate();
    }

    /**
     * Turns the image a quarter turn counter-clockwise. computeBitmapRectF afterwards refits and
     * recentres both rectangles, so any earlier pan or zoom is dropped.
     */
    public void rotate() {

        degrees -= 90;
        clipX = clipRectF.centerX();
        clipY = clipRectF.centerY();
        pcMatrix.reset();
        pcMatrix.setRotate(-90, clipRectF.centerX(), clipRectF.centerY());
        pcMatrix.mapRect(bitmapRectF);
        pcMatrix.mapRect(clipRectF);
        // createBitmap with a -90 rotation swaps the sides, for example 1440x1080 becomes
        // 1080x1440, which is why the size fields are read back afterwards.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, pcMatrix, true);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        computeBitmapRectF();
        invalidate();
    }

    /**
     * Clears all geometry and touch state, then reloads from newURL using the context kept by the
     * earlier init.
     */
    public void reset(String newURL) {

        degrees = 0;
        pcMatrix = new Matrix();
        clipX = 0;
        clipY = 0;
        bitmapWidth = 0;
        bitmapHeight = 0;
        clipRectF = new RectF();
        clipRectF2 = new RectF();
        bitmapRectF = new RectF();
        clipWidth = 0;
        clipHeight = 0;
        isScaling = false;
        isBitmapDrag = false;
        isMoved = false;
        init(context, newURL);
        // The view size has not changed, so onSizeChanged will not fire again; the layout has to
        // be recomputed here from the stored viewWidth and viewHeight.
        computeBitmapRectF();
    }

    public void mirrorRotation() {
        // Mirror flip

        pcMatrix.reset();
        // Flips the image horizontally around x = 0. degrees is left unchanged, so getDegrees does
        // not reflect a mirror. computeBitmapRectF then recentres both rectangles.
        pcMatrix.setScale(-1, 1);
        pcMatrix.mapRect(bitmapRectF);
        pcMatrix.mapRect(clipRectF);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, pcMatrix, true);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        computeBitmapRectF();
        invalidate();
    }

    /**
     * Renders the bitmap into a new image exactly the size of clipRectF. It offsets both live
     * rectangles so the clip corner sits at the origin, draws, and then moves them back.
     */
    public Bitmap saveBitmap() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        // New bitmap the size of the clipping area
        int targetBitmapWidth = (int) clipRectF.width();
        int targetBitmapHeight = (int) clipRectF.height();
        // The clip width and height are truncated to whole pixels; RGB_565 has no alpha channel.
        Bitmap targetBitmap = Bitmap.createBitmap(targetBitmapWidth, targetBitmapHeight, Bitmap.Config.RGB_565);
        Canvas targetCanvas = new Canvas(targetBitmap);

        // Add rectangular box
        float xTranslate = -clipRectF.left;
        float yTranslate = -clipRectF.top;
        // For example, with the clip at (0, 420), both rectangles shift by (0, -420), so the
        // bitmap lands relative to the crop's top-left corner.
        clipRectF.offset(xTranslate, yTranslate);
        targetCanvas.drawRect(clipRectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        bitmapRectF.offset(xTranslate, yTranslate);
        targetCanvas.drawBitmap(bitmap, null, bitmapRectF, paint);
        // These offsets must be undone, because onDraw and later touches use the same rectangle
        // objects.
        clipRectF.offset(-xTranslate, -yTranslate);
        bitmapRectF.offset(-xTranslate, -yTranslate);
        return targetBitmap;
    }

    public boolean isMoved() {
        return isMoved;
    }

    /**
     * Both getters return the live rectangles, so a caller sees every later change unless it
     * copies them.
     */
    public RectF getBitmapRectF() {
        return bitmapRectF;
    }

    public RectF getClipRectF() {
        return clipRectF;
    }

    public int getDegrees() {
        return degrees;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first so that onScale can set isScaling before the ACTION_MOVE branch
        // decides whether to drag.
        scaleGestureDetector.onTouchEvent(event);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x = event.getX();
            y = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            isMoved = true;
            // While a pinch is active no drag is applied; onScale sets isScaling and ACTION_UP
            // clears it.
            if (!isScaling) {
                // Scale the image before it can be dragged
                if (!isBitmapDrag) {
                    // Only on the first move of a drag: it grows the image so that it is at least
                    // as wide and as tall as the frame.
                    scaleBitmapRectF();
                }
                // The judging point is within the drawn image and drag it
                if (bitmapRectF.contains(x, y)) {
                    isBitmapDrag = true;
                    bitmapRectF.offset(event.getX() - x, event.getY() - y);
                    x = event.getX();
                    y = event.getY();
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Restore the marking position
            resetState();
            // Make sure the boundary is not exceeded
            resetBitmapRectF();
        }
        // Redraws after every event, including ACTION_DOWN, which changes nothing.
        invalidate();
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The first layout pass lands here, so the view needs a bitmap before it is measured.
        computeBitmapRectF();
    }

    private void init(Context context) {
        this.context = context;
        scaleGestureDetector = new ScaleGestureDetector(context, simpleOnScaleGestureListener);
    }

    /**
     * Image attributes calculation
     */
    private void computeBitmapRectF() {

        // Adaptive display screen size
        clipAdaptive(viewWidth, viewHeight, viewWidth, viewHeight);
        // Image size adaptation to clipping area
        bitmapAdaptive(clipWidth, clipHeight, bitmapWidth, bitmapHeight);

        // Replaces the bitmap with one at the fitted size, so later createBitmap calls that use
        // bitmapWidth and bitmapHeight match its real size.
        bitmap = AlbumUtil.INSTANCE.scaleBitmap(bitmap, bitmapWidth, bitmapHeight);

        // Center the picture
        int bitmapRectFLeft = (viewWidth - bitmapWidth) / 2;
        // A bitmap wider than the view gets a negative left. For example, 1440 wide in a 1080 view
        // gives left = -180.
        int bitmapRectFTop = (viewHeight - bitmapHeight) / 2;
        int bitmapRectFRight = bitmapRectFLeft + bitmapWidth;
        int bitmapRectFBottom = bitmapRectFTop + bitmapHeight;
        bitmapRectF.set(bitmapRectFLeft, bitmapRectFTop, bitmapRectFRight, bitmapRectFBottom);

        // Layout crop area
        computeClip();
    }

    /**
     * Clipping area calculation
     */
    private void computeClip() {

        // The square is as wide as the view, so left is 0. For example, a 1080x1920 view gives top
        // = 420 and bottom = 1500.
        int clipRectFLeft = (viewWidth - clipWidth) / 2;
        int clipRectFTop = (viewHeight - clipHeight) / 2;
        int clipRectFRight = clipRectFLeft + clipWidth;
        int clipRectFBottom = clipRectFTop + clipHeight;
        clipRectF.set(clipRectFLeft, clipRectFTop, clipRectFRight, clipRectFBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // With a null source rectangle, the whole bitmap is stretched into bitmapRectF.
        canvas.drawBitmap(bitmap, null, bitmapRectF, null);
        canvas.restore();

        // The drawn frame is inset 16dp on the left and right, while its top and bottom match
        // clipRectF.
        float clipRectFLeft = clipRectF.left + valueOf16;
        float clipRectFTop = clipRectF.top;
        float clipRectFRight = clipRectF.right - valueOf16;
        float clipRectFBottom = clipRectF.bottom;

        // Drawing shadow
        paint.setColor(clipColor);
        // Four bands cover the top, the bottom, and the left and right strips beside the frame,
        // leaving only the frame area unshaded.
        canvas.drawRect(0, 0, viewWidth, clipRectFTop, paint);
        canvas.drawRect(0, clipRectFBottom, viewWidth, viewHeight, paint);
        canvas.drawRect(0, clipRectFTop, clipRectFLeft, clipRectFBottom, paint);
        canvas.drawRect(clipRectFRight, clipRectFTop, viewWidth, clipRectFBottom, paint);
        paint.setColor(clipGridColor);
        paint.setStrokeWidth(dpOf1);

        // Draw border
        clipRectF2.set(clipRectFLeft, clipRectFTop, clipRectFRight, clipRectFBottom);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(clipRectF2, paint);
        // The style goes back to FILL so that the shadow rectangles of the next onDraw are filled,
        // not stroked.
        paint.setStyle(Paint.Style.FILL);

        // The grid lines split the frame into thirds horizontally and vertically, drawn at half
        // the border width.
        paint.setStrokeWidth(dpOf1 / 2);
        // Draw baseline
        canvas.drawLine(clipRectFLeft, clipRectFTop + ((clipRectFBottom - clipRectFTop) / 3), clipRectFRight, clipRectFTop + ((clipRectFBottom - clipRectFTop) / 3), paint);
        canvas.drawLine(clipRectFLeft, clipRectFTop + ((clipRectFBottom - clipRectFTop) / 3 * 2), clipRectFRight, clipRectFTop + ((clipRectFBottom - clipRectFTop) / 3 * 2), paint);
        canvas.drawLine(clipRectFLeft + ((clipRectFRight - clipRectFLeft) / 3), clipRectFTop, clipRectFLeft + ((clipRectFRight - clipRectFLeft) / 3), clipRectFBottom, paint);
        canvas.drawLine(clipRectFLeft + ((clipRectFRight - clipRectFLeft) / 3 * 2), clipRectFTop, clipRectFLeft + ((clipRectFRight - clipRectFLeft) / 3 * 2), clipRectFBottom, paint);
    }

    /**
     * Scale the image
     */
    private void scaleBitmapRectF() {

        // Scales uniformly, so the aspect ratio is kept. For example, a 540-wide image under a
        // 1080-wide frame is scaled by 2 and then shifted so its left edge meets the frame.
        if (bitmapRectF.width() < clipRectF.width()) {
            // Keep the same scale
            float scaleWidth = clipRectF.width() / bitmapRectF.width();
            pcMatrix.setScale(scaleWidth, scaleWidth, bitmapRectF.centerX(), bitmapRectF.top + clipRectF.centerY());
            pcMatrix.mapRect(bitmapRectF);
            // Align with the left edge of the clipping area
            bitmapRectF.offset(clipRectF.left - bitmapRectF.left, 0);
        }

        if (bitmapRectF.height() < clipRectF.height()) {
            // Keep the same scale
            float scaleHeight = clipRectF.height() / bitmapRectF.height();
            pcMatrix.setScale(scaleHeight, scaleHeight, bitmapRectF.left + clipRectF.centerX(), bitmapRectF.centerY());
            pcMatrix.mapRect(bitmapRectF);
            // Align with the top edge of the clipping area
            bitmapRectF.offset(0, clipRectF.top - bitmapRectF.top);
        }
    }

    /**
     * Make sure the picture does not exceed the clipping box
     */
    private void resetBitmapRectF() {

        // Scale to fit clipping area
        if (bitmapRectF.width() < clipRectF.width() || bitmapRectF.height() < clipRectF.height()) {
            // The larger ratio makes both sides cover the frame. For example, 900x1200 under a
            // 1080 square gives max(1.2, 0.9) = 1.2, which becomes 1080x1440 around the same
            // centre.
            float resetScale = Math.max(clipRectF.width() / bitmapRectF.width(), clipRectF.height() / bitmapRectF.height());
            pcMatrix.setScale(resetScale, resetScale, bitmapRectF.centerX(), bitmapRectF.centerY());
            pcMatrix.mapRect(bitmapRectF);
        }

        // Align left
        if (bitmapRectF.left > clipRectF.left) {
            // With the image now at least frame-sized, each shift below closes a gap on one side
            // without opening one on the opposite side.
            bitmapRectF.offset(clipRectF.left - bitmapRectF.left, 0);
        }

        // Align top
        if (bitmapRectF.top > clipRectF.top) {
            bitmapRectF.offset(0, clipRectF.top - bitmapRectF.top);
        }

        // Align right
        if (bitmapRectF.right < clipRectF.right) {
            bitmapRectF.offset(clipRectF.right - bitmapRectF.right, 0);
        }

        // Align bottom
        if (bitmapRectF.bottom < clipRectF.bottom) {
            bitmapRectF.offset(0, clipRectF.bottom - bitmapRectF.bottom);
        }
    }

    /**
     * Image size adapts clipping size
     */
    private void bitmapAdaptive(int clipWidth, int clipHeight, int bitmapWidth, int bitmapHeight) {

        // The larger of the two ratios wins, so the fitted image covers the square. For example, a
        // 1080 square and a 4000x3000 bitmap give ratios of 0.27 and 0.36, so the image becomes
        // 1440x1080.
        float scaleWidth = NumUtil.INSTANCE.divide(clipWidth, bitmapWidth);
        float scaleHeight = NumUtil.INSTANCE.divide(clipHeight, bitmapHeight);
        if (scaleHeight > scaleWidth) {
            this.bitmapWidth = (int) (scaleHeight * bitmapWidth);
            this.bitmapHeight = clipHeight;
        } else {
            this.bitmapWidth = clipWidth;
            this.bitmapHeight = (int) (scaleWidth * bitmapHeight);
        }
    }

    /**
     * 裁剪区域为正方形，边长取最大宽度
     */
    private void clipAdaptive(int clipMaxWidth, int clipMaxHeight, int uiContanitnerWidth, int uiContanitnerHeight) {
        //这里正方形
        clipHeight = clipWidth = clipMaxWidth;
    }

    /**
     * Reset the touch state flags
     */
    private void resetState() {
        // Called on ACTION_UP so that the next gesture starts fresh and scaleBitmapRectF runs
        // again on its first move.
        isScaling = false;
        isBitmapDrag = false;
        isMoved = false;
    }

    /**
     * Only index 0 (scale X) is of use: the matrix holds the last single step, not the total zoom.
     */
    private float[] getMatrixValues() {
        float[] values = new float[9];
        pcMatrix.getValues(values);
        return values;
    }

    // Scaling event
    private ScaleGestureDetector.SimpleOnScaleGestureListener simpleOnScaleGestureListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Clamp the scale factor between the minimum and maximum scale; the current scale is
            // the drawn width against the fitted width, as the matrix only holds the last step.
            isScaling = true;
            // The current zoom is measured against the fitted width. The clamp only holds during
            // the pinch, because resetBitmapRectF on release enlarges an image smaller than the
            // frame.
            float scale = Math.max(bitmapRectF.width() / bitmapWidth, MINIMUM_SCALE);
            float f = detector.getScaleFactor();
            // Clamps the product of the current scale and this gesture's factor to [0.1,
            // 2.0]; e.g. current 1.5 and factor 1.6 gives 2.4, so f becomes 2.0 / 1.5 ≈ 1.33.
            if (scale * f <= MINIMUM_SCALE) {
                f = MINIMUM_SCALE / scale;
            }
            if (scale * f >= MAXIMUM_SCALE) {
                f = MAXIMUM_SCALE / scale;
            }
            // Scales around the fingers' focus point; onTouchEvent skips dragging while isScaling
            // is set.
            pcMatrix.setScale(f, f, detector.getFocusX(), detector.getFocusY());
            pcMatrix.mapRect(bitmapRectF);
            return true;
        }
    };

}
