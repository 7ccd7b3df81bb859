/*
 * Draws a row of dot indicators for BannerView. Each addDotsView call appends one dot, and
 * setCurrentDot marks one dot by disabling it, so banner_point_selector can draw the current dot
 * through its disabled state.
 */
package com.example.kun.kxxfind.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.kun.kxxfind.R;

public class BannerPageIndicator extends LinearLayout {

	private Context mContext = null;
	private LinearLayout mLinearLayout = null;

	public BannerPageIndicator(Context context) {
		super(context);

		mContext = context;
		initPageIndicatorViews();
	}

	public BannerPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initPageIndicatorViews();
	}

	private void initPageIndicatorViews() {
		// Dots go into this inner horizontal layout, so child indexes follow the order of
		// addDotsView calls.
		mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mLinearLayout);
	}

	public void addDotsView() {
		ImageView imageView = new ImageView(mContext);
		imageView.setImageDrawable(mContext.getResources().getDrawable(
				R.drawable.banner_point_selector));

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 10, 10, 10);
		mLinearLayout.addView(imageView, layoutParams);
	}

	public void setCurrentDot(int index) {
		int dotCount = mLinearLayout.getChildCount();
		for (int i = 0; i < dotCount; i++) {
			// An index outside 0..count-1 leaves every dot enabled.
			if (i == index)
				mLinearLayout.getChildAt(i).setEnabled(false);
			else
				mLinearLayout.getChildAt(i).setEnabled(true);
		}
	}
}
