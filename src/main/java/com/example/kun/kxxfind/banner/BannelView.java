/*
 * Shows a swipeable banner of advert images in a ViewPager with a row of dots, and advances it
 * from a background thread. After construction, setCircleEntity supplies the data: it builds one
 * ImageView and one dot per Advert, wires each image's tap to a screen chosen by its link type,
 * installs the adapter and page listener, then starts the rotation thread. That thread shares the
 * page index in what and the pause flag isContinue with the touch and paging code. It only posts
 * indexes, and viewHandler applies them on its own Looper's thread.
 */
package com.example.kun.kxxfind.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.activity.FindActive;
import com.example.kun.kxxfind.activity.FindVideoPackage;
import com.example.kun.kxxfind.bean.advert.Advert;
import com.example.kun.kxxfind.bean.advert.AdvertBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("NewApi")
public class BannelView extends RelativeLayout implements
		View.OnClickListener {

	private static final String TAG = "BannelView";
	private RelativeLayout headviewpager_layout;
	private ViewPager mViewPager;

	public List<Advert> advertiseList;
	private List<ImageView> imageViewsList;
	private DisplayImageOptions options ;
	private LinearLayout dotLayout;
	private List<View> dotViewsList;
	private Activity mActivity; 
	private Context mContext;
	private static final boolean isAutoPlay = true;
	private int currentItem = 0; // 当前图片的索引号
	/**
	 * Next page index the rotation thread will post; whatOption keeps it in 0..size-1 after each
	 * advance.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	/**
	 * Cleared by a drag on the ViewPager so rotation stops posting, and set again on release;
	 * volatile because the rotation thread reads it.
	 */
	private volatile boolean isContinue = true;
	private AdvertBean adverbean;
	/** 正在轮换的线程; 再次设置数据时停止,换成新的 */
	private Thread rotation;

	public BannelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public BannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public BannelView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {

		View view = LayoutInflater.from(this.mContext).inflate(
				R.layout.head_viewpager, this, true);
		mViewPager = (ViewPager) view.findViewById(R.id.headviewpager);
		dotLayout = (LinearLayout) view.findViewById(R.id.dotLayout);
		headviewpager_layout = (RelativeLayout) view.findViewById(R.id.headviewpager_layout);
		initListener();

	}



	private void initListener() {
	}

	public void initValue() {
	}

	public AdvertBean getCircleEntity() {
		return adverbean;
	}

	/**
	 * 
	 * @param adverbean
	 *            广告源数据
	 * @param options 
	 * @param imageLoader 
	 */
	public void setCircleEntity(AdvertBean adverbean, DisplayImageOptions options, ImageLoader imageLoader, final Activity activity) {
		this.adverbean = adverbean;
		this.options=options;
		this.mActivity = activity;
		// Fresh lists on each call, so a second call replaces the old pages and dots; dotLayout is
		// emptied to match.
		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();
		advertiseList = adverbean.getResult();
		dotLayout.removeAllViews();
		// Index i in imageViewsList, dotViewsList and advertiseList always refers to the same
		// advert.
		for (int i = 0; i < advertiseList.size(); i++) {
			ImageView view = new ImageView(activity);
			final Advert entity = advertiseList.get(i);
			view.setTag(entity.getPic());
			imageLoader.displayImage(entity.getPic(), view, options);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViewsList.add(view);

			ImageView dotView = new ImageView(activity);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.leftMargin = 4;
			layoutParams.rightMargin = 4;
			dotLayout.addView(dotView, layoutParams);
			dotViewsList.add(dotView);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Link types: 2 opens FindActive with linkRel as the id extra, 1 opens
					// FindVideoPackage with linkRel converted through Long.valueOf to a primitive
					// long, 3 starts an activity by class name, and 0 or any other value does
					// nothing.
					if (entity.getLinkRelType() == 2) {
						// 跳到活动详情页面
						Intent intent = new Intent(activity, FindActive.class);
						intent.putExtra("id",entity.linkRel);
						activity.startActivity(intent);
					}else if (entity.getLinkRelType() == 1) {
						// 跳转到影集
						Intent intent = new Intent(activity, FindVideoPackage.class);
						intent.putExtra("id", Long.valueOf(entity.linkRel).longValue());
						activity.startActivity(intent);
					}else if (entity.getLinkRelType() == 0) {
						
					}else if (entity.getLinkRelType() == 3) {
						// 跳到个人空间
						try
						{
							// Exception and Error are both caught here, so a target that cannot be
							// started is only logged and nothing propagates out of the click
							// handler.
							Intent intent = new Intent();
							intent.setClassName(activity, "com.valletro.view.activity.member.Member");
							activity.startActivity(intent);
						}catch(Exception e)
						{
							e.printStackTrace();
						}
						catch(Error e)
						{
							e.printStackTrace();
						}
						
					}
				}
			});
		}
		// With a single image neither dot_focus nor dot_blur is set, so the lone dot shows no
		// drawable.
		if (imageViewsList.size() > 1) {
			currentItem = 0;
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == currentItem) {
					dotViewsList.get(i).setBackgroundResource(
							R.drawable.dot_focus);
				} else {
					dotViewsList.get(i)
							.setBackgroundResource(R.drawable.dot_blur);
				}
			}
		}
		// viewPager
		mViewPager.setFocusable(true);
		mViewPager.setAdapter(new MyPagerAdapter());
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		// Returns false so the ViewPager still gets every event; this only toggles isContinue,
		// pausing rotation while the finger moves and resuming on release or any other action.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 按下时
					break;
				case MotionEvent.ACTION_UP: // 点击后释放时
					isContinue = true;
					break;
				case MotionEvent.ACTION_MOVE:// 移动时
					isContinue = false;
					break;
				default:
					isContinue = true;
					break;
				}
				return false;
			}
		});
		// 开启线程定时轮换
		if (rotation != null) {
			// Stops the previous rotation thread: whatOption keeps the interrupt flag, so the old
			// loop's isInterrupted check ends it after its current pass.
			rotation.interrupt();
		}
		rotation = new Thread(new Runnable() {
			@Override
			public void run() {
				// Each pass posts the current what, then advances it and sleeps, so index 0 is
				// shown at once, index 1 after 3 s, and so on.
				while (!Thread.currentThread().isInterrupted()) {
					if (isContinue) {
						viewHandler.sendEmptyMessage(what.get());
						whatOption();
					}
				}
			}
		});
		rotation.start();
	}

	/**
	 * Handler() binds to the Looper of the thread that constructs this view, so setCurrentItem
	 * runs there and not on the rotation thread.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		default:
			break;
		}

	}

	/**
	 * 执行轮换图片
	 */
	private void whatOption() {
		// Wraps by subtraction: with 3 images, what goes from 2 to 3, which is above 2, so it
		// drops to 0.
		what.incrementAndGet();
		if (what.get() > imageViewsList.size() - 1) {
			what.getAndAdd(-imageViewsList.size());
		}
		try {
			// This 3000 ms sleep sets the interval between posted pages.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			// 保留中断,轮换线程据此结束
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 
	 * ViewPager适配器
	 * 
	 */
	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * Removes the same list entry that instantiateItem added for this position.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViewsList.get(position));
		}

		/**
		 * Pages are the prebuilt ImageViews, and the view itself is returned as the key, which is
		 * why isViewFromObject compares by identity.
		 */
		@Override
		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(imageViewsList.get(position));
			return imageViewsList.get(position);
		}

		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}
	}

	/**
	 * ViewPager动作监听器
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Shadows the outer isAutoPlay; it is true only when the latest scroll reached SETTLING,
		 * meaning the pager really changed page.
		 */
		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int arg0) {
			switch (arg0) {
			case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
				isAutoPlay = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
				isAutoPlay = true;
				break;
			// Reaching IDLE straight from DRAGGING means the drag could not move the page because
			// the user pushed past an end. With 3 pages, a leftward drag on page 2 jumps to page
			// 0, and a rightward drag on page 0 jumps to page 2.
			case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
					// 当前为最后一张，此时从右向左滑，则切换到第一张
				if (mViewPager.getCurrentItem() == mViewPager.getAdapter()
						.getCount() - 1 && !isAutoPlay) {
					mViewPager.setCurrentItem(0);
				}
				// 当前为第一张，此时从左向右滑，则切换到最后一张
				else if (mViewPager.getCurrentItem() == 0 && !isAutoPlay) {
					mViewPager.setCurrentItem(mViewPager.getAdapter()
							.getCount() - 1);
				}
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		// 滑动后自动播放小圆点
		@Override
		public void onPageSelected(int pos) {
			// currentItem follows the selected page; the dot at pos gets dot_focus and every other
			// dot gets dot_blur.
			currentItem = pos;
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == pos) {
					dotViewsList.get(pos)
							.setBackgroundResource(R.drawable.dot_focus);
				} else {
					dotViewsList.get(i)
							.setBackgroundResource(R.drawable.dot_blur);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下时
			break;
		case MotionEvent.ACTION_UP: // 点击后释放时
			break;
		default:
			break;
		}
		// Returns false, so this layout never consumes a touch that reaches it directly.
		return false;
	}
}
