// Stand-in for com.bigkoo.quicksidebar.QuickSideBarView (the QuickSideBar library), which no
// registry serves: a vertical bar of letters that reports the letter under the finger.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

public class QuickSideBarView extends View {
    private final String[] mLetters;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mBackgroundColor;
    private final float mItemHeight;
    private final int mTextColor;
    private final int mTextColorChoose;
    private final float mTextSize;
    private final float mTextSizeChoose;
    private int mChoose = -1;
    private OnQuickSideBarTouchListener mListener;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = context.getResources();
        mLetters = res.getStringArray(R.array.quickSideBarLetters);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QuickSideBarView, defStyleAttr, 0);
        mBackgroundColor = a.getColor(R.styleable.QuickSideBarView_sidebarBackgroundColor, Color.TRANSPARENT);
        mItemHeight = a.getDimension(R.styleable.QuickSideBarView_sidebarItemHeight,
                res.getDimension(R.dimen.height_quicksidebaritem));
        mTextColor = a.getColor(R.styleable.QuickSideBarView_sidebarTextColor, Color.GRAY);
        mTextColorChoose = a.getColor(R.styleable.QuickSideBarView_sidebarTextColorChoose, Color.BLACK);
        mTextSize = a.getDimension(R.styleable.QuickSideBarView_sidebarTextSize,
                res.getDimension(R.dimen.textSize_quicksidebar));
        mTextSizeChoose = a.getDimension(R.styleable.QuickSideBarView_sidebarTextSizeChoose,
                res.getDimension(R.dimen.textSize_quicksidebar_choose));
        a.recycle();
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        mListener = listener;
    }

    /** Clears the highlighted letter. */
    public void cancelSelected() {
        if (mChoose != -1) {
            mChoose = -1;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(mTextSizeChoose * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(mItemHeight * mLetters.length) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** The top of the first letter: the letters sit as a block in the middle of the bar. */
    private float lettersTop() {
        float free = getHeight() - getPaddingTop() - getPaddingBottom() - mItemHeight * mLetters.length;
        return getPaddingTop() + Math.max(0f, free / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mBackgroundColor);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float top = lettersTop();
        for (int i = 0; i < mLetters.length; i++) {
            boolean chosen = i == mChoose;
            mPaint.setColor(chosen ? mTextColorChoose : mTextColor);
            mPaint.setTextSize(chosen ? mTextSizeChoose : mTextSize);
            mPaint.setFakeBoldText(chosen);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            float baseline = top + mItemHeight * i + mItemHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mLetters[i], centerX, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onLetterTouching(true);
                }
                choose(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                choose(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onLetterTouching(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void choose(float y) {
        int index = (int) Math.floor((y - lettersTop()) / mItemHeight);
        index = Math.max(0, Math.min(mLetters.length - 1, index));
        if (index == mChoose) {
            return;
        }
        mChoose = index;
        invalidate();
        if (mListener != null) {
            mListener.onLetterChanged(mLetters[index], index, lettersTop() + mItemHeight * index + mItemHeight / 2);
        }
    }
}
