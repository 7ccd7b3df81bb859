/*
 * Shows a banner of drawables in a ViewFlipper with a BannerPageIndicator drawn over it, flipping
 * automatically and on horizontal swipes. Each addBannerItemView call adds one page and one dot,
 * keeping their indexes in step. setAutoPlayBanner runs a Timer whose task posts message 1 to
 * mHandler every 2 s, and the handler animates showNext and moves the dot. onTouchEvent stops that
 * timer for the whole gesture and decides on release between a swipe and a tap. It then restarts
 * auto play only if the caller last turned it on.
 */
package com.example.kun.kxxfind.banner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.example.kun.kxxfind.R;

import java.util.Timer;
import java.util.TimerTask;

public class BannerView extends RelativeLayout {

	private Context mContext = null;

	private ViewFlipper mViewFlipper;
	private BannerPageIndicator mPageIndicator;
	/**
	 * Minimum horizontal travel in pixels for a release to count as a swipe; any smaller travel
	 * counts as a tap.
	 */
	private int mPositonClickOffset = 10;
	private BannerItemClickListener mListener = null;

	private Timer mTimer;
	private TimerTask autoRunTask;
	/** 调用方最后一次设置的自动播放 */
	private boolean isAutoPlay;

	/**
	 * Created with the constructing thread's Looper; the Timer thread cannot touch views, so it
	 * only sends message 1 here. ViewFlipper.showNext wraps from the last child back to the first.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 向左滚动效果
				mViewFlipper.setInAnimation(mContext, R.anim.banner_in_fromright_toleft);
				mViewFlipper.setOutAnimation(mContext, R.anim.banner_out_fromright_toleft);
				mViewFlipper.showNext();

				// 关于小圆点的变化
				int index = mViewFlipper.getDisplayedChild();
				mPageIndicator.setCurrentDot(index);
				
				break;

			default:
				break;
			}
		}
	};

	public BannerView(Context context) {
		super(context);

		mContext = context;
		InitBannerContentView();
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		InitBannerContentView();
	}

	public BannerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;
		InitBannerContentView();
	}

	/**
	 * 初始化Banner View
	 */
	private void InitBannerContentView() {
		// 创建主容器
		RelativeLayout basicRelativeLayout = new RelativeLayout(mContext);
		LayoutParams basicLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		basicRelativeLayout.setLayoutParams(basicLayoutParams);
		addView(basicRelativeLayout);

		// 创建ViewFlipper
		mViewFlipper = new ViewFlipper(mContext);
		LayoutParams viewFlipperLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mViewFlipper.setLayoutParams(viewFlipperLayoutParams);
		basicRelativeLayout.addView(mViewFlipper);

		// 创建PageIndicator容器
		mPageIndicator = new BannerPageIndicator(mContext);
		LayoutParams pageIndicatorLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mPageIndicator.setLayoutParams(pageIndicatorLayoutParams);
		// Added after the flipper, so the indicator is drawn over the pages.
		basicRelativeLayout.addView(mPageIndicator);

		// 小圆点默认显示在父容器的底部居中位置
		setBannerPageIndicatorPosition(BannerPageIndicatorPosition.K_PARENT_BUTTOM_CENTER);
	}

	/**
	 * 添加banner view
	 * 
	 * @param aDrawable
	 */
	public void addBannerItemView(Drawable aDrawable) {
		// Each call appends one flipper child and one dot, so item index i and dot index i match.
		ImageView imageView = new ImageView(mContext);

		LayoutParams aLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(aLayoutParams);
		imageView.setBackgroundDrawable(aDrawable);
		mViewFlipper.addView(imageView, aLayoutParams);

		// 增加小圆点数目
		mPageIndicator.addDotsView();
	}

	/**
	 * 修改指定的banner view 内容
	 * 
	 * @param index
	 * @param aDrawable
	 */
	public void updateBannerItemView(int index, Drawable aDrawable) {
		// index must refer to an item already added; getChildAt returns null otherwise.
		mViewFlipper.getChildAt(index).setBackgroundDrawable(aDrawable);
	}

	/**
	 * 设置position click offset, 这是判断用户是否有拖动动作用的, 单位是像素,默认为10个像素
	 * 
	 * @param aOffset
	 */
	public void setPositionClickOffset(int aOffset) {
		// Math.abs makes -20 and 20 the same threshold.
		mPositonClickOffset = Math.abs(aOffset);
	}

	/**
	 * 设置banner view item监听器
	 * 
	 * @param aListener
	 */
	public void setBannerItemClickListener(BannerItemClickListener aListener) {
		mListener = aListener;
	}

	/**
	 * 设置PageIndicator(小圆点)的位置,请从BannerPageIndicatorPosition中获取配置参考
	 * 
	 * @param position
	 */
	public void setBannerPageIndicatorPosition(int position) {
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// An unknown code adds no rules, and RelativeLayout then places the indicator at the top
		// left.
		switch (position) {
		case BannerPageIndicatorPosition.K_PARENT_TOP_LEFT:
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			break;
		case BannerPageIndicatorPosition.K_PARENT_TOP_CENTER:
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			break;
		case BannerPageIndicatorPosition.K_PARENT_TOP_RIGHT:
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			break;
		case BannerPageIndicatorPosition.K_PARENT_BUTTOM_LEFT:
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			break;
		case BannerPageIndicatorPosition.K_PARENT_BUTTOM_CENTER:
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			break;
		case BannerPageIndicatorPosition.K_PARENT_BUTTOM_RIGHT:
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			break;
		}

		// Replaces the indicator's params, so rules from an earlier position are dropped.
		mPageIndicator.setLayoutParams(layoutParams);
	}

	/**
	 * 设置banner 默认的view
	 * 
	 * @param index
	 */
	public void setBannerDefaultView(int index) {
		mViewFlipper.setDisplayedChild(index);
		// Keeps the dot in step with the page shown.
		mPageIndicator.setCurrentDot(index);
	}

	/**
	 * 自动播放图片
	 * 
	 * @param aFlag
	 */
	public void setAutoPlayBanner(boolean aFlag, long delayTime) {
		isAutoPlay = aFlag;
		// 停掉还在运行的Timer: 关闭自动播放,或免得同时有两个在翻动
		if (mTimer != null) {
			// Once auto play has been turned on, mTimer stays non-null even after it is turned
			// off, so onTouchEvent still handles swipes and taps.
			mTimer.cancel();
		}
		if (aFlag) {
			// A cancelled Timer cannot schedule again, so each enable builds a new Timer and task.
			mTimer = new Timer();
			autoRunTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				}
			};

			// The first flip comes after delayTime ms, then one every 2000 ms.
			mTimer.schedule(autoRunTask, delayTime, 2000);
		}
	}

	private float startX;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Until auto play has been turned on once, mTimer is null and touches are consumed with no
		// swipe, flip or click.
		if (null == mTimer) {
			return true;
		}
		// 当画面被点击的时候会执行这个方法
		mTimer.cancel(); // 由于持有此对象，所以在用户持续触摸的情况下不希望Timer有动作。

		switch (event.getAction()) {
		// 开始滑动->判断方向是左还是右
		case MotionEvent.ACTION_DOWN:
			// 记录下按下的x坐标
			startX = event.getX();
			break;
		// Example with offset 10 and DOWN at x=100: UP at 115 (travel 15) shows the previous page,
		// UP at 85 shows the next, and UP at 95 reports a tap on the displayed item.
		case MotionEvent.ACTION_UP:
			// 如果刷动的距离大于mPositonClickOffset，且按下与松开的x坐标差值大于0，向右滑动
			if ((event.getX() - startX) > mPositonClickOffset) {
				// 向右滚动效果
				mViewFlipper.setInAnimation(mContext,
						R.anim.banner_in_fromleft_toright);
				mViewFlipper.setOutAnimation(mContext,
						R.anim.banner_out_fromleft_toright);
				mViewFlipper.showPrevious();
			}
			// 如果刷动的距离大于mPositonClickOffset，且按下与松开的x坐标差值小于0，向左滑动
			else if ((event.getX() - startX) < -mPositonClickOffset) {
				// 向左滚动效果
				mViewFlipper.setInAnimation(mContext,
						R.anim.banner_in_fromright_toleft);
				mViewFlipper.setOutAnimation(mContext,
						R.anim.banner_out_fromright_toleft);
				mViewFlipper.showNext();
			} else {
				if (null != mListener) {
					// Reports the displayed child's index, which is also its dot's index.
					mListener.onBannerItemClickListener(mViewFlipper
							.getDisplayedChild());
				}
			}

			// 关于小圆点的变化
			int index = mViewFlipper.getDisplayedChild();
			// Runs after a swipe or a tap, so the dot always matches the displayed child.
			mPageIndicator.setCurrentDot(index);

			// Every touch cancels the timer, so auto play starts again here only after the finger
			// is lifted or the gesture is cancelled, with a 5 s delay, unless the caller turned it
			// off.
			if (isAutoPlay)
				setAutoPlayBanner(true, 5000);
			break;
		// A cancelled gesture flips nothing and reports no click; it only resumes auto play.
		case MotionEvent.ACTION_CANCEL:
			if (isAutoPlay)
				setAutoPlayBanner(true, 5000);
			break;
		}
		
		// Returning true claims the gesture, so this view keeps getting MOVE, UP and CANCEL after
		// DOWN.
		return true;
	}
}
