/*
 * Shows a purchase dialog anchored at the bottom of the screen for a video, a video detail or a
 * whole pack. Each constructor reduces its source to one code, name, validity and two prices. In
 * showAlertDialog a single click listener handles every control: the radio buttons refresh the
 * total, the cancel view dismisses the dialog, and the confirm view calls PayService.pay and
 * reports the outcome in the title.
 */
package com.example.kun.kxxfind.tools.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.bean.videoinfo.VideoinfoMainResult;
import com.example.kun.kxxfind.bean.videolist.VideoResult;
import com.example.kun.kxxfind.bean.videopack.VideoPackMainResult;

import billing.PayService;

/**
 * 购买提示框:名称、有效期、果核和人民币价格,选择果核或微信支付后确定
 */
public class FindBuyWindow {
	private AlertDialog myDialog;
	private Window pop_window;
	private Activity activity;
	private String code, name, packageid;
	private int validity, priceGuoke;
	private float price;
	private TextView tv_title, tv_total;
	private RadioButton rb_gh, rb_wx;

	public FindBuyWindow(Activity activity, VideoinfoMainResult data, String packageid) {
		this(activity, data.getCode(), data.getName(), data.getValidity(), data.getPrice(), data.getPriceGuoke(), packageid);
	}

	public FindBuyWindow(Activity activity, VideoResult data, String packageid) {
		this(activity, data.getCode(), data.getName(), data.validity, data.getPrice(), data.priceGuoke, packageid);
	}

	/**
	 * 购买整个视频包,packageid为视频包id
	 */
	public FindBuyWindow(Activity activity, VideoPackMainResult data, String packageid) {
		// Pack purchases pass a null code, so packageid is the only id sent to PayService and must
		// be non-null.
		this(activity, null, data.getName(), data.validity, data.getPayPrice(), data.payPriceGuoke, packageid);
	}

	private FindBuyWindow(Activity activity, String code, String name, int validity, float price, int priceGuoke, String packageid) {
		this.activity = activity;
		this.code = code;
		this.name = name;
		this.validity = validity;
		this.price = price;
		this.priceGuoke = priceGuoke;
		this.packageid = packageid;
	}

	public void showAlertDialog() {
		myDialog = new AlertDialog.Builder(activity).create();
		myDialog.show();
		pop_window = myDialog.getWindow();
		// The layout is set on the window after show(). The view fields stay null until this
		// method runs, so updataTotal and the click listener depend on it having run first.
		pop_window.setContentView(R.layout.find_buy);
		pop_window.setGravity(Gravity.BOTTOM);
		tv_title = (TextView) pop_window.findViewById(R.id.buy_tv_title);
		tv_total = (TextView) pop_window.findViewById(R.id.buy_tv_total);
		rb_gh = (RadioButton) pop_window.findViewById(R.id.buy_tv_gh);
		rb_wx = (RadioButton) pop_window.findViewById(R.id.buy_tv_wx);
		((TextView) pop_window.findViewById(R.id.buy_tv_name)).setText(name);
		((TextView) pop_window.findViewById(R.id.buy_tv_kcyxq)).setText("有效期：" + validity + "天");
		rb_gh.setText("果核支付：" + priceGuoke + "果核");
		rb_wx.setText("微信支付：￥" + price);
		rb_gh.setOnClickListener(onClickListener);
		rb_wx.setOnClickListener(onClickListener);
		pop_window.findViewById(R.id.buy_im_cancer).setOnClickListener(onClickListener);
		pop_window.findViewById(R.id.buy_tv_qd).setOnClickListener(onClickListener);
		updataTotal();
	}

	private void updataTotal() {
		// When neither radio button is checked, the WeChat price is shown. Once 果核 is chosen with
		// priceGuoke 50, the total reads "合计：50果核".
		tv_total.setText(rb_gh.isChecked() ? "合计：" + priceGuoke + "果核" : "合计：￥" + price);
	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.buy_im_cancer:
					hideDailog();
					break;
				case R.id.buy_tv_qd:
					// 订单交给支付服务,未支付时提示,不改变购买状态
					String amount = rb_gh.isChecked() ? priceGuoke + "" : price + "";
					// A non-null packageid takes precedence over code. The amount is sent as text,
					// so an int of 50 becomes "50" and a float price of 9.9 becomes "9.9".
					if (PayService.pay(rb_gh.isChecked() ? PayService.GUOKE : PayService.WECHAT,
							packageid != null ? packageid : code, amount)) {
						tv_title.setText("支付成功");
					} else {
						tv_title.setText("支付未完成，购买没有成功");
					}
					break;
				default:
					// Any other view registered with this listener, which here means the two radio
					// buttons, only refreshes the total.
					updataTotal();
					break;
			}
		}
	};

	public void hideDailog() {
		// Does nothing if the dialog was never shown.
		if (myDialog != null) {
			myDialog.dismiss();
		}
	}
}
