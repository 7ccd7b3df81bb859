/*
 * Shows a right-aligned filter dialog with three groups of toggle buttons and reports the chosen
 * option of each group to a listener. The selected button of each group is kept as an index into
 * textViews, whose order matches ids: positions 0–2 are video types, 3–9 grades and 10–20
 * subjects. One click handler serves every button. A group button moves the pressed background,
 * the reset button goes back to the first button of each group, and the confirm button turns the
 * indexes into codes, calls the listener and dismisses. showAlertDialog must run before any click,
 * since it builds the dialog and binds the views, and later calls reuse that dialog.
 */
package com.example.kun.kxxfind.tools.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.kun.kxxfind.R;

public class FindSelectWindow {
	private AlertDialog myDialog;
	private Window pop_window;
	private LayoutInflater layoutInflater;
	private TextView[] textViews;
	private TextView tv_videotype,tv_gradetype,tv_xktype;
	private TextView tv_qd,tv_cz;
	/**
	 * Indexes into textViews of the selected button in each group; the defaults are the first
	 * button of each group, which stands for unrestricted.
	 */
	private int type_video=0,type_grade=3,type_xk=10;
	private Activity activity;
	private Context context;
	private int bt_paddingwidth,bt_paddingheight;
	private int[] types,ids;
	private FindSelectWindowListener findSelectWindowListener;
	public FindSelectWindow(Activity activity) {
		context=activity;
		layoutInflater=activity.getLayoutInflater();
		this.activity=activity;
		// Button padding in pixels, computed once and applied again in onClick after background
		// changes.
		bt_paddingwidth=dip2px(context, 11);
		bt_paddingheight=dip2px(context, 5);
		initData();
	}
	/**
	 * 选择结果回调:intarr依次为视频类型、年级、学科,-1表示不限;strarr为对应的显示文字
	 */
	public interface FindSelectWindowListener{
		void getSelect(int [] intarr,String [] strarr);
	}
	private void initData() {
		types=new int[] {0,1,2,
				10,11,12,13,14,15,16
				,20,21,22,23,24,25,26,27,28,29,30};
		// ids follows the same order as the textViews array in initWinListener, so the position of
		// a matching id in onClick is also the clicked button's index, and the group boundaries
		// there depend on this order.
		ids=new int[] {R.id.select_bt_0,R.id.select_bt_1,R.id.select_bt_2,
				R.id.select_bt_10,R.id.select_bt_11,R.id.select_bt_12,R.id.select_bt_13,R.id.select_bt_14,
				R.id.select_bt_15,R.id.select_bt_16,R.id.select_bt_20,R.id.select_bt_21,R.id.select_bt_22,
				R.id.select_bt_23,R.id.select_bt_24,R.id.select_bt_25,R.id.select_bt_26,R.id.select_bt_27,
				R.id.select_bt_28,R.id.select_bt_29,R.id.select_bt_30};
	}
	public void showAlertDialog(){
		// 再次打开时显示同一个对话框,按钮的选中状态与记下的选择一致
		if(myDialog!=null){
			myDialog.show();
			return;
		}
		myDialog=new AlertDialog.Builder(context).create();
		myDialog.show();
		pop_window=myDialog.getWindow();
		// The content view is set after show() so it replaces the dialog's default layout; the
		// findViewById calls below need it in place.
		pop_window.setContentView(R.layout.find_searchselect);
		pop_window.setGravity(Gravity.RIGHT);
		pop_window.setWindowAnimations(R.style.ActionSheetDialogAnimationleftright);//增加动画效果
		WindowManager wm = activity.getWindowManager();
		Display display=wm.getDefaultDisplay();
		int width=display.getWidth();
		WindowManager.LayoutParams lp=pop_window.getAttributes();
		// Dialog width is 90% of the screen width, e.g. 1080 px gives 972 px.
		lp.width=width*9/10;
		pop_window.setAttributes(lp);
		
		tv_qd=(TextView) pop_window.findViewById(R.id.searchv_select_btqd);
		tv_cz=(TextView) pop_window.findViewById(R.id.searchv_select_btcz);
		tv_videotype=(TextView) pop_window.findViewById(R.id.searchv_select_type);
		tv_gradetype=(TextView) pop_window.findViewById(R.id.searchv_select_grade);
		tv_xktype=(TextView) pop_window.findViewById(R.id.searchv_select_xk);
		// Listeners are attached only when the dialog is first created, because later calls return
		// early above.
		initWinListener();
	}
	private void initWinListener() {
		textViews=new TextView[] {
				(TextView) pop_window.findViewById(R.id.select_bt_0),
				(TextView) pop_window.findViewById(R.id.select_bt_1),
				(TextView) pop_window.findViewById(R.id.select_bt_2),
				(TextView) pop_window.findViewById(R.id.select_bt_10),
				(TextView) pop_window.findViewById(R.id.select_bt_11),
				(TextView) pop_window.findViewById(R.id.select_bt_12),
				(TextView) pop_window.findViewById(R.id.select_bt_13),
				(TextView) pop_window.findViewById(R.id.select_bt_14),
				(TextView) pop_window.findViewById(R.id.select_bt_15),
				(TextView) pop_window.findViewById(R.id.select_bt_16),
				(TextView) pop_window.findViewById(R.id.select_bt_20),
				(TextView) pop_window.findViewById(R.id.select_bt_21),
				(TextView) pop_window.findViewById(R.id.select_bt_22),
				(TextView) pop_window.findViewById(R.id.select_bt_23),
				(TextView) pop_window.findViewById(R.id.select_bt_24),
				(TextView) pop_window.findViewById(R.id.select_bt_25),
				(TextView) pop_window.findViewById(R.id.select_bt_26),
				(TextView) pop_window.findViewById(R.id.select_bt_27),
				(TextView) pop_window.findViewById(R.id.select_bt_28),
				(TextView) pop_window.findViewById(R.id.select_bt_29),
				(TextView) pop_window.findViewById(R.id.select_bt_30)
		};
		tv_qd.setOnClickListener(onClickListener);
		tv_cz.setOnClickListener(onClickListener);
		for(int i=0;i<textViews.length;i++){
			textViews[i].setOnClickListener(onClickListener);
		}
	}
	private OnClickListener onClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.searchv_select_btqd){
				if(findSelectWindowListener!=null){
					int[] arr=new int[3];
					int a;
					// Video code: index 0 gives -1, index 1 gives 1 and index 2 gives 0.
					if(type_video==0){
						a=-1;
					}else if(type_video==1){
						a=1;
					}else{
						a=0;
					}
					arr[0]=a;
					String[] str=new String[3];
					str[0]=tv_videotype.getText().toString();
					// Grade code is the button index plus 3, e.g. index 4 gives 7, while index 3
					// gives -1.
					if(type_grade==3){
						a=-1;
					}else{
						a=type_grade+3;
					}
					arr[1]=a;
					str[1]=tv_gradetype.getText().toString();
					// Subject code is the index minus 10, e.g. index 13 gives 3, while index 10
					// gives -1.
					if(type_xk==10){
						a=-1;
					}else{
						a=type_xk-10;
					}
					arr[2]=a;
					str[2]=tv_xktype.getText().toString();
					findSelectWindowListener.getSelect(arr, str);
				}
				// The dialog closes even when no listener is set.
				myDialog.dismiss();
			}else if(v.getId()==R.id.searchv_select_btcz){
				// Video buttons 1 and 2 get their padding set again because setBackgroundResource
				// can replace it with the drawable's own padding.
				if(type_video==1||type_video==2){
					textViews[type_video].setBackgroundResource(R.drawable.button_bg_unpress);
					textViews[type_video].setPadding(bt_paddingwidth, bt_paddingheight, bt_paddingwidth, bt_paddingheight);
				}
				// Old selections are unpressed before the indexes are reset, or those buttons
				// would keep the pressed background.
				textViews[type_grade].setBackgroundResource(R.drawable.button_bg_unpress);
				textViews[type_xk].setBackgroundResource(R.drawable.button_bg_unpress);
				type_video=0;
				type_grade=3;
				type_xk=10;
				textViews[type_video].setBackgroundResource(R.drawable.button_bg_pressed);
				textViews[type_grade].setBackgroundResource(R.drawable.button_bg_pressed);
				textViews[type_xk].setBackgroundResource(R.drawable.button_bg_pressed);
			}else{
				for(int i=0;i<ids.length;i++){
					if (v.getId()==ids[i]) {
						// In each group the old button is unpressed before the index moves, so
						// only one button per group shows as pressed.
						if(i<=2){
							if(type_video==0){
								textViews[type_video].setBackgroundResource(R.drawable.button_bg_unpress);
							}else{
								textViews[type_video].setBackgroundResource(R.drawable.button_bg_unpress);
								textViews[type_video].setPadding(bt_paddingwidth, bt_paddingheight, bt_paddingwidth, bt_paddingheight);
							}
							type_video=i;
							if(type_video==0){
								textViews[type_video].setBackgroundResource(R.drawable.button_bg_pressed);
							}else{
								textViews[type_video].setBackgroundResource(R.drawable.button_bg_pressed);
								textViews[type_video].setPadding(bt_paddingwidth, bt_paddingheight, bt_paddingwidth, bt_paddingheight);
							}
						}else if(i>2&&i<=9){
							textViews[type_grade].setBackgroundResource(R.drawable.button_bg_unpress);
							type_grade=i;
							textViews[type_grade].setBackgroundResource(R.drawable.button_bg_pressed);
						}else{
							textViews[type_xk].setBackgroundResource(R.drawable.button_bg_unpress);
							type_xk=i;
							textViews[type_xk].setBackgroundResource(R.drawable.button_bg_pressed);
						}
					}
				}
			}
			// Runs after every click, including confirm after dismissal, so the summary labels
			// match the selected buttons.
			updataText();
		}

	};
	private void updataText(){
		// Copies the text of each group's selected button into that group's summary label.
		tv_videotype.setText(textViews[type_video].getText());
		tv_gradetype.setText(textViews[type_grade].getText());
		tv_xktype.setText(textViews[type_xk].getText());
	}

	/**
	 * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before truncating, e.g.
	 * 11 dp at density 1.5 is 16.5 + 0.5 = 17 px.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		// Uses the same rounding in reverse, e.g. 33 px at density 2 is 16.5 + 0.5 = 17 dp.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	/**
	 * The listener is read at each confirm click, so it can be set before or after the dialog
	 * opens.
	 */
	public void setFindSelectWindowListener(FindSelectWindowListener findSelectWindowListener) {
		this.findSelectWindowListener = findSelectWindowListener;
	}

}
