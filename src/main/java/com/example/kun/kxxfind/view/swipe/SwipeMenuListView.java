/*
 * Extends ListView so that a leftward drag on a row shows a strip of image buttons at the row's
 * right edge, and a rightward drag or a tap on a button hides it again. setAdapter wraps the given
 * adapter, and the wrapper's getView adds the menu to the row that matches mOpenPosition.
 * onTouchEvent decides when a drag becomes a swipe and sets that position, and setOpenPosition
 * redraws the rows, so at most one row is open at a time.
 */
package com.example.kun.kxxfind.view.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 左滑一行时在行的右边显示菜单,右滑或点菜单项后收起;点行本身仍是普通的点击
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private BaseAdapter mWrapAdapter;
    /**
     * -1 means no row shows its menu.
     */
    private int mOpenPosition = -1;
    /**
     * Start of the current gesture; it measures the drag and, on release, picks the row under the
     * starting point.
     */
    private float mDownX, mDownY;
    private boolean mSwiping;
    private int mTouchSlop;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // Clears the open row, which would otherwise put a menu on a row of the new data.
        mOpenPosition = -1;
        mWrapAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                // The inner adapter always gets a null convertView, because any recycled view here
                // would be a wrapper row; width 0 with weight 1 gives the content whatever space
                // the menu leaves.
                row.addView(adapter.getView(position, null, row),
                        new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                if (position == mOpenPosition && mMenuCreator != null) {
                    row.addView(createMenuView(position), new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                }
                return row;
            }
        };
        // The list observes only the wrapper, so changes in the inner adapter are passed on here.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                mWrapAdapter.notifyDataSetChanged();
            }
        });
        super.setAdapter(mWrapAdapter);
    }

    private View createMenuView(final int position) {
        final SwipeMenu menu = new SwipeMenu();
        // The creator runs again each time the open row is drawn, so each build gets its own
        // SwipeMenu.
        mMenuCreator.create(menu);
        LinearLayout menuView = new LinearLayout(getContext());
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            ImageView itemView = new ImageView(getContext());
            itemView.setBackgroundDrawable(item.background);
            itemView.setImageResource(item.icon);
            itemView.setScaleType(ImageView.ScaleType.CENTER);
            final int index = i;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the menu before the listener runs; position is the row this menu was
                    // built for.
                    setOpenPosition(-1);
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                }
            });
            menuView.addView(itemView, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
        }
        return menuView;
    }

    private void setOpenPosition(int position) {
        mOpenPosition = position;
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Example: a press at x 300 that moves to x 200 with no vertical change gives |dx|
                // 100, which is above the slop and above |dy| 0, so the swipe starts.
                if (!mSwiping && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    // 横向滑动不再算作点击
                    mSwiping = true;
                    // The list gets a cancel event so it drops the pressed row and reports no
                    // click or long press for this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                // Skipping super keeps the list from scrolling during a swipe.
                if (mSwiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mSwiping) {
                    // A release left of the start opens the row under the starting point, or no
                    // row when pointToPosition finds nothing there and returns -1; a release to
                    // the right closes any open menu.
                    setOpenPosition(ev.getX() < mDownX ? pointToPosition((int) mDownX, (int) mDownY) : -1);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
