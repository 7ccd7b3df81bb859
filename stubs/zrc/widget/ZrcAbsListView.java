/*
 * Stand-in for the zrc.widget pull-to-refresh list library, which can't be had here. Only the members
 * this project calls: a ListView whose header (setHeadable) opens when the list is pulled down at its
 * top or on refresh(), and whose footer (setFootable) shows while more is loading. Positions given to
 * the listeners are adapter indexes: the header is not counted.
 */
package zrc.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

public class ZrcAbsListView extends ListView {
    private SimpleHeader mHeader;
    private SimpleFooter mFooter;
    private OnStartListener mRefreshListener, mLoadMoreListener;
    private OnItemClickListener mItemClickListener;
    private OnScrollListener mScrollListener;
    private boolean mRefreshing, mLoadMoreOn, mLoading, mPulling;
    private float mDownY;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    public interface OnScrollListener {
        void onScrollStateChanged(ZrcAbsListView view, int scrollState);

        void onScroll(ZrcAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    public ZrcAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - getHeaderViewsCount();
                if (mItemClickListener != null && index >= 0 && index < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                    mItemClickListener.onItemClick((ZrcListView) ZrcAbsListView.this, view, index, id);
                }
            }
        });
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(ZrcAbsListView.this, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
                if (mScrollListener != null) {
                    mScrollListener.onScroll(ZrcAbsListView.this, Math.max(0, firstVisibleItem - getHeaderViewsCount()),
                            visibleItemCount, rows);
                }
                // the last row is on screen: ask for more once
                if (mLoadMoreOn && !mLoading && !mRefreshing && mLoadMoreListener != null && rows > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount - getFooterViewsCount()) {
                    mLoading = true;
                    if (mFooter != null) {
                        mFooter.show("正在加载...", -1);
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mLoadMoreListener.onStart();
                        }
                    });
                }
            }
        });
    }

    public void setHeadable(SimpleHeader header) {
        mHeader = header;
        addHeaderView(header, null, false);
    }

    public void setFootable(SimpleFooter footer) {
        mFooter = footer;
        addFooterView(footer, null, false);
    }

    public void setFirstTopOffset(int offset) {
        setPadding(getPaddingLeft(), offset, getPaddingRight(), getPaddingBottom());
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * 主动下拉刷新: the refresh listener is called from the message queue
     */
    public void refresh() {
        if (mHeader == null || mRefreshing) {
            return;
        }
        mRefreshing = true;
        mHeader.show("正在刷新...", -1);
        setSelection(0);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshListener != null) {
                    mRefreshListener.onStart();
                }
            }
        });
    }

    public void setRefreshSuccess() {
        setRefreshSuccess("加载成功");
    }

    public void setRefreshSuccess(String msg) {
        endRefresh(msg);
    }

    public void setRefreshFail() {
        setRefreshFail("加载失败");
    }

    public void setRefreshFail(String msg) {
        endRefresh(msg);
    }

    /** shows the message in the header for a moment, then closes it */
    private void endRefresh(String msg) {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        mHeader.show(msg, -1);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mRefreshing) {
                    mHeader.close();
                }
            }
        }, 800);
    }

    public void startLoadMore() {
        mLoadMoreOn = true;
        setLoadMoreSuccess();
    }

    public void stopLoadMore() {
        mLoadMoreOn = false;
        setLoadMoreSuccess();
    }

    public void setLoadMoreSuccess() {
        mLoading = false;
        if (mFooter != null) {
            mFooter.close();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int pull = (int) (ev.getY() - mDownY) / 2;
                boolean atTop = getFirstVisiblePosition() == 0
                        && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
                if (mHeader != null && !mRefreshing && pull > 0 && (atTop || mPulling)) {
                    mPulling = true;
                    mHeader.show(pull >= getRefreshDistance() ? "释放立即刷新" : "下拉刷新", pull);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    if ((int) (ev.getY() - mDownY) / 2 >= getRefreshDistance()) {
                        refresh();
                    } else {
                        mHeader.close();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int getRefreshDistance() {
        return (int) (50 * getResources().getDisplayMetrics().density);
    }
}
