/*
 * Draws one circle for each unit of count reported by the attached ViewFlow, filling the circle at
 * the current position and outlining the rest. The ViewFlow hands itself over through setViewFlow,
 * which triggers a new measure. It then calls onSwitched when the selection changes and onScrolled
 * on every scroll, and each of these redraws the row.
 */
package com.example.kun.kxxfind.bannerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.kun.kxxfind.R;

/**
 * ViewFlow的圆点指示器:每个广告一个圆圈,当前的实心
 */
public class CircleFlowIndicator extends View implements FlowIndicator {
    private ViewFlow mViewFlow;
    private int mCurrent;
    private float mRadius;
    private float mSeparation;
    private Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mInactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        mActivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF));
        mInactivePaint.setColor(a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0x88FFFFFF));
        // When the layout sets no attributes, the radius defaults to 4dp and the distance between
        // circle centres defaults to three radii.
        mRadius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * getResources().getDisplayMetrics().density);
        mSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation, 3 * mRadius);
        a.recycle();
        mInactivePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        mViewFlow = view;
        requestLayout();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        int count = getCount();
        // The position is wrapped by the circle count, so position 3 with 2 circles lights circle
        // 1. With no ViewFlow attached the count is 0, and the index falls back to 0.
        mCurrent = count == 0 ? 0 : position % count;
        invalidate();
    }

    private int getCount() {
        return mViewFlow == null ? 0 : mViewFlow.getViewsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (getPaddingLeft() + getPaddingRight() + getCount() * mSeparation);
        // The height is the circle diameter plus padding plus two extra pixels. The width allows
        // one separation per circle.
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // Centres the row of circles. With width 100, 2 circles and separation 12, left is (100 -
        // 24) / 2 + 6 = 44, so the circles are drawn at x = 44 and x = 56.
        float left = (getWidth() - count * mSeparation) / 2 + mSeparation / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * mSeparation, y, mRadius, i == mCurrent ? mActivePaint : mInactivePaint);
        }
    }
}
