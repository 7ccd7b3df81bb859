/*
 * Stand-in for the header of the zrc.widget pull-to-refresh list library, which can't be had here.
 * Only what this project calls: a text line with a coloured circle, hidden until the list is pulled
 * down or refreshing.
 */
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.TextView;

public class SimpleHeader extends TextView {
    private boolean mOpen;
    private int mPull = -1;
    private Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void setCircleColor(int color) {
        mCirclePaint.setColor(color);
    }

    /** shows the text at full height, or with pull >= 0 only that many pixels of it */
    void show(CharSequence text, int pull) {
        mOpen = true;
        mPull = pull;
        setText(text);
        requestLayout();
    }

    void close() {
        mOpen = false;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = !mOpen ? 0 : mPull >= 0 ? Math.min(mPull, getMeasuredHeight()) : getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 6f;
        canvas.drawCircle(getPaddingLeft() + r, getHeight() / 2f, r, mCirclePaint);
    }
}
