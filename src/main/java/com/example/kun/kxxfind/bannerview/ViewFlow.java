/*
 * A horizontal paging AdapterView that keeps the current adapter item, plus up to sidebuffer
 * neighbours on each side, as children laid out side by side. The view is scrolled so that only
 * the current child shows. setSelection is the one place that rebuilds the children, records both
 * indexes and notifies the FlowIndicator; swipes, the timer and setAdapter all go through it. The
 * timer runnable runs on the main looper and reposts itself.
 */
package com.example.kun.kxxfind.bannerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.example.kun.kxxfind.R;

/**
 * 横向翻页的AdapterView:一次显示一个adapter的view,左右滑动或每隔timeSpan毫秒翻到下一个。
 * 当前位置两边各保留sidebuffer个view,指示器显示的圆点数也是sidebuffer。
 */
public class ViewFlow extends AdapterView<Adapter> {
    private Adapter mAdapter;
    private int mSideBuffer = 2;
    /**
     * The adapter index is the item's position in the adapter. The buffer index is the same item's
     * position among the children, and the two differ when items before it lie outside the buffer.
     */
    private int mCurrentAdapterIndex;
    private int mCurrentBufferIndex;
    private FlowIndicator mIndicator;
    private long mTimeSpan = 3000;
    private boolean mAutoFlow;
    private float mDownX;
    private boolean mSwiping;
    private int mTouchSlop;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mFlowRunnable = new Runnable() {
        @Override
        public void run() {
            // setSelection clamps the index, so once the last item is reached the timer keeps
            // reposting but the view stays on that item.
            setSelection(mCurrentAdapterIndex + 1);
            mHandler.postDelayed(this, mTimeSpan);
        }
    };

    /**
     * 当前位置改变时通知
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
        mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, 2);
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setmSideBuffer(int sideBuffer) {
        mSideBuffer = sideBuffer;
    }

    /**
     * Returns the side buffer size, not the adapter count. CircleFlowIndicator draws this many
     * circles.
     */
    public int getViewsCount() {
        return mSideBuffer;
    }

    public void setFlowIndicator(FlowIndicator indicator) {
        mIndicator = indicator;
        mIndicator.setViewFlow(this);
    }

    public void setTimeSpan(long timeSpan) {
        mTimeSpan = timeSpan;
    }

    public void startAutoFlowTimer() {
        mAutoFlow = true;
        // Removing any pending run first stops a repeated call from scheduling two timers.
        mHandler.removeCallbacks(mFlowRunnable);
        mHandler.postDelayed(mFlowRunnable, mTimeSpan);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mAutoFlow stays set while the view is detached, so onAttachedToWindow can restart the
        // timer.
        mHandler.removeCallbacks(mFlowRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoFlow) {
            startAutoFlowTimer();
        }
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        setSelection(0);
    }

    @Override
    public View getSelectedView() {
        return getChildAt(mCurrentBufferIndex);
    }

    @Override
    public int getSelectedItemPosition() {
        return mCurrentAdapterIndex;
    }

    /**
     * 显示adapter中的第position个,并重建两边的缓存
     */
    @Override
    public void setSelection(int position) {
        // With no adapter, or an empty one, the current children and indexes are left unchanged.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        mCurrentAdapterIndex = Math.max(0, Math.min(position, mAdapter.getCount() - 1));
        removeAllViewsInLayout();
        // For example, with 5 items, a side buffer of 2 and position 4, first is 2 and last is 4.
        // Three children are added and the buffer index is 2.
        int first = Math.max(0, mCurrentAdapterIndex - mSideBuffer);
        int last = Math.min(mAdapter.getCount() - 1, mCurrentAdapterIndex + mSideBuffer);
        for (int i = first; i <= last; i++) {
            // Each child comes from getView with a null convertView, so the adapter creates new
            // views on every selection.
            addViewInLayout(mAdapter.getView(i, null, this), -1,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
        }
        mCurrentBufferIndex = mCurrentAdapterIndex - first;
        requestLayout();
        invalidate();
        if (mIndicator != null) {
            mIndicator.onSwitched(getSelectedView(), mCurrentAdapterIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Each child takes a full-width slot starting at x = i * width. Scrolling to the
            // buffer index brings the current child into view; for example, index 2 at width 720
            // scrolls to 1440.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        scrollTo(mCurrentBufferIndex * width, 0);
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            mIndicator.onScrolled(h, v, oldh, oldv);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mSwiping = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            // Once the finger moves horizontally past the touch slop, the gesture is taken from
            // the children and the remaining events go to onTouchEvent.
            mSwiping = true;
        }
        return mSwiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - mDownX;
            // A leftward swipe (negative dx) moves to the next item and a rightward swipe moves to
            // the previous one. setSelection clamps the index at either end.
            if (dx < -mTouchSlop) {
                setSelection(mCurrentAdapterIndex + 1);
            } else if (dx > mTouchSlop) {
                setSelection(mCurrentAdapterIndex - 1);
            }
            if (mAutoFlow) {
                // Restarting the timer resets its delay, so an automatic page turn does not follow
                // right after a manual swipe.
                startAutoFlowTimer();
            }
        }
        return true;
    }
}
