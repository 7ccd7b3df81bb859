/*
 * Fills the same row layout as the search list, but price display comes from one discount string
 * shared by all rows instead of each item's buyType. The constructor captures that discount.
 * getView then shows a free label, a discount value with the original price struck through, or
 * leaves the price views as laid out when the discount is null. On a click, the handler builds a
 * VideoInfo intent in a shared field. When the button shows the free label, addToMyVideo sends the
 * user account and video code to the network instance first, and opens the intent only when a
 * result comes back.
 */
package com.example.kun.kxxfind.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.activity.VideoInfo;
import com.example.kun.kxxfind.bean.simple.SimpleResult;
import com.example.kun.kxxfind.bean.videolist.VideoResult;
import com.example.kun.kxxfind.inte.GetBeanListener;
import com.example.kun.kxxfind.tools.img.CommUtils;
import com.example.kun.kxxfind.tools.img.ImageLoadOption;
import com.example.kun.kxxfind.tools.img.ImageUtils;
import com.example.kun.kxxfind.tools.net.FactoryNet;
import com.example.kun.kxxfind.tools.sharepre.FactorySharePreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class FindVideoAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private List<VideoResult> datas = new ArrayList<VideoResult>();
    private ImageUtils imageUtils;
    private int imagewidth_dp = 300;
    private int imageheight_dp = 450;
    private ImageView iv_current;
    /**
     * Holds a decimal string such as "0.85". Null skips every price branch, and exactly "0.00"
     * selects the free label.
     */
    private String discount;
    /**
     * Rebuilt on each click and read by addToMyVideo.
     */
    private Intent intent;

    public FindVideoAdapter(Context mcontext, LayoutInflater mlayoutInflater,
                            List<VideoResult> mdatas, String mdiscount) {
        this.imageLoader = ImageLoader.getInstance();
        this.context = mcontext;
        this.layoutInflater = mlayoutInflater;
        this.datas = mdatas;
        options = ImageLoadOption.getImageLoadOption();
        this.discount = mdiscount;
        imageUtils = ImageUtils.getInstance();// 图片处理类
        imagewidth_dp = CommUtils.Dip2Px(context, 150);
        imageheight_dp = CommUtils.Dip2Px(context, 100);
    }

    @Override
    public int getCount() {
        // There is no null check here, so datas must be non-null from the constructor on.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.find_video_option, null);
        HoldviewOption holdviewOption = new HoldviewOption();
        holdviewOption.tv_title = (TextView) view
                .findViewById(R.id.find_video_name);
        holdviewOption.tv_teachername = (TextView) view
                .findViewById(R.id.video_option_tname);
        holdviewOption.tv_tuoxian = (TextView) view
                .findViewById(R.id.video_option_tx);
        holdviewOption.bt_price = (Button) view
                .findViewById(R.id.video_option_bt_xx);
        holdviewOption.im_pic = (ImageView) view
                .findViewById(R.id.video_option_iv);
        holdviewOption.tv_studycount = (TextView) view
                .findViewById(R.id.video_option_peoplecount);
        holdviewOption.tv_price = (TextView) view
                .findViewById(R.id.find_option_tvyj);
        holdviewOption.tv_pricered = (TextView) view
                .findViewById(R.id.video_option_tv_xx);
        holdviewOption.im_money = (ImageView) view
                .findViewById(R.id.video_option_immoney);
        iv_current = holdviewOption.im_pic;
        if (datas.get(position).getPic() != null)
            imageLoader.displayImage(datas.get(position).getPic(), iv_current,
                    options, new ImageLoadingListener() {
                        // Copies iv_current at creation, so a later getView that overwrites the
                        // shared field cannot retarget this row's completed image.
                        private ImageView iv = iv_current;

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            imageUtils.setBgImageHeight(context, iv,
                                    imagewidth_dp, imageheight_dp, loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {

                        }
                    });
        holdviewOption.tv_title.setText(datas.get(position).getName());
        holdviewOption.tv_studycount.setText("" + datas.get(position).getStudyCount());
        // The teacher is checked for null here, so items without a teacher keep the layout's
        // default teacher text.
        if (datas.get(position).getTeacher() != null) {
            holdviewOption.tv_teachername.setText(datas.get(position).getTeacher().getName());
            String teachertx = datas.get(position).getTeacher().getTeacherTitle();
            if (teachertx != null) {
                String[] tx = teachertx.split("<br/>");
                holdviewOption.tv_tuoxian.setText(tx[0]);
            }
        }
        holdviewOption.bt_price.setTag(position);
        if (discount != null) {
            // This is an exact string match, so "0" or "0.0" skips it and falls into the discount
            // branch, where it is shown as 0.0.
            if (discount.equals("0.00")) {
                holdviewOption.bt_price.setText("限时免费");
                holdviewOption.bt_price.setVisibility(View.VISIBLE);
                holdviewOption.tv_pricered.setVisibility(View.GONE);
                holdviewOption.im_money.setVisibility(View.GONE);
                if (datas.get(position).tag == 1) {
                    iv_current
                            .setBackgroundResource(R.drawable.background_clas_play);
                } else if (datas.get(position).tag == 0) {

                }
            } else if (discount != null) {
                // Turns the fraction into a tenths value, e.g. "0.85" gives 0.85f × 100 = 85,
                // rounded to 85, divided by 10 = 8.5, shown as "8.5折".
                float dis = (float) Math.round(Float.valueOf(discount)
                        * 100f) / 10f;
                holdviewOption.bt_price.setText(dis + "折");
                holdviewOption.bt_price.setVisibility(View.VISIBLE);
                holdviewOption.tv_price.setText("原价：" + datas.get(position).price
                        + "元");
                // Strike-through is added to the paint's other flags, such as anti-aliasing.
                holdviewOption.tv_price.getPaint().setFlags(
                        holdviewOption.tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holdviewOption.tv_price.setVisibility(View.VISIBLE);
                holdviewOption.im_money.setVisibility(View.GONE);
                holdviewOption.tv_pricered.setVisibility(View.GONE);
                // The play background is applied only inside the two discount branches, so with a
                // null discount no row gets it.
                if (datas.get(position).tag == 1) {
                    iv_current
                            .setBackgroundResource(R.drawable.background_clas_play);
                } else if (datas.get(position).tag == 0) {

                }
            }
        }
        holdviewOption.bt_price.setOnClickListener(ontopClickListener);
        return view;
    }

    class HoldviewOption {
        ImageView im_pic;
        ImageView im_money;
        TextView tv_title;
        TextView tv_teachername;
        TextView tv_tuoxian;
        TextView tv_price;
        TextView tv_pricered;
        TextView tv_studycount;
        Button bt_price;
    }

    private View.OnClickListener ontopClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.video_option_bt_xx:
                    // The intent goes into the shared field before branching; addToMyVideo keeps
                    // its own reference, so a second click before the result does not replace it.
                    intent = new Intent(context, VideoInfo.class);
                    // Tag 1 maps to videotype 0; tag 0 or any other tag maps to 1.
                    intent.putExtra(
                            "videotype",
                            datas.get((Integer) v.getTag()).getTag() == 1 ? 0
                                    : 1);
                    intent.putExtra("code", datas.get((Integer) v.getTag())
                            .getCode());
                    // Routing depends on the label getView wrote. Only the free label goes through
                    // addToMyVideo first; every other label opens VideoInfo directly.
                    if (((Button) v).getText().toString().equals("限时免费")) {
                        addToMyVideo((Integer) v.getTag());
                    } else {
                        context.startActivity(intent);
                    }
                    break;
            }
        }
    };

    public void addToMyVideo(int clickposi) {
        final Intent intent = this.intent;
        // The result listener is registered before the request is sent, so it is in place when the
        // response is delivered.
        FactoryNet.getGetVideoToMyVideoInstence().setResultListener(
                new GetBeanListener() {
                    @Override
                    public void resultbean(Object obj) {
                        // The result is cast to SimpleResult without a type check.
                        SimpleResult mResult = (SimpleResult) obj;
                        if (mResult.resultCode == 200) {

                        }
                        // Runs for every result code, so the video screen opens whether or not the
                        // add succeeded.
                        context.startActivity(intent);
                    }
                });
        // Sends the logged-in account from user preferences together with the clicked item's code,
        // indexed by the position that was stored on the button.
        FactoryNet
                .getGetVideoToMyVideoInstence()
                .seveVideoToMyVideo(
                        FactorySharePreferences
                                .getUserInfoSharePreferencesInstence(context)
                                .getUserAccount(),
                        datas.get(clickposi).getCode());
    }

}
