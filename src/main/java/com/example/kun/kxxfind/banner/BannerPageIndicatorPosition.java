/*
 * Integer codes for BannerView.setBannerPageIndicatorPosition; only their equality with its switch
 * cases matters, not the numbers themselves.
 */
package com.example.kun.kxxfind.banner;

public class BannerPageIndicatorPosition {

	// 小圆点默认显示在父容器的底部居中位置
	public final static int K_PARENT_TOP_LEFT = 90000;
	public final static int K_PARENT_TOP_CENTER = 90001;
	public final static int K_PARENT_TOP_RIGHT = 90002;
	public final static int K_PARENT_BUTTOM_LEFT = 90003;
	public final static int K_PARENT_BUTTOM_CENTER = 90004;
	public final static int K_PARENT_BUTTOM_RIGHT = 90005;
}
