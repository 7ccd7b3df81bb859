/*
 * Callback that BannerView invokes with the displayed item's index when a touch ends without a
 * swipe.
 */
package com.example.kun.kxxfind.banner;

public interface BannerItemClickListener {
	public void onBannerItemClickListener(int aCurrentIndex);
}
