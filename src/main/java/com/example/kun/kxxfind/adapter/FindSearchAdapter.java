/*
 * Binds a list of VideoResult items into rows of the find_video_option layout. Each row shows the
 * title, teacher, study count and price, and its cover image is loaded through Universal Image
 * Loader and resized once the bitmap arrives. getView picks the button label and which price views
 * are visible from each item's tag and buyType, and stores the row position on the button as its
 * view tag. One shared click listener reads that position back, looks the item up in the current
 * list, and opens VideoInfo, a membership screen or the optional BuyListener. setData only swaps
 * the list reference; it does not call notifyDataSetChanged.
 */
package com.example.kun.kxxfind.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.activity.VideoInfo;
import com.example.kun.kxxfind.bean.videolist.VideoResult;
import com.example.kun.kxxfind.listener.BuyListener;
import com.example.kun.kxxfind.tools.img.CommUtils;
import com.example.kun.kxxfind.tools.img.ImageLoadOption;
import com.example.kun.kxxfind.tools.img.ImageUtils;
import com.example.kun.kxxfind.tools.sharepre.FactorySharePreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class FindSearchAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private List<VideoResult> datas = new ArrayList<VideoResult>();
    private ImageUtils imageUtils;
    /**
     * The constructor replaces 300 and 450 with CommUtils.Dip2Px of 150 and 100, so after
     * construction these hold converted sizes despite the _dp suffix.
     */
    private int imagewidth_dp = 300;
    private int imageheight_dp = 450;
    /**
     * Overwritten on every getView call, so code that needs a particular row's image must copy it
     * at the time that row is built.
     */
    private ImageView iv_current;
    /**
     * Stays null until setBuyListener is called; the click handler checks for null before using
     * it.
     */
    private BuyListener buyListener;

    public FindSearchAdapter(Context mcontext, LayoutInflater mlayoutInflater,
                             List<VideoResult> mdatas) {
        this.imageLoader = ImageLoader.getInstance();
        this.context = mcontext;
        this.layoutInflater = mlayoutInflater;
        this.datas = mdatas;
        options = ImageLoadOption.getImageLoadOption();
        imageUtils = ImageUtils.getInstance();// 图片处理类
        imagewidth_dp = CommUtils.Dip2Px(context, 150);
        imageheight_dp = CommUtils.Dip2Px(context, 100);
    }

    public void setData(List<VideoResult> mdatas) {
        this.datas = mdatas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so setData(null) leaves getCount at 0 and getView is not
        // asked for rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? 0 : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and a new holder is filled on every call, so every row gets its
        // own views regardless of convertView.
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
        // Items with tag 1 get the play background behind their cover image.
        if (datas.get(position).tag == 1) {
            iv_current.setBackgroundResource(R.drawable.background_clas_play);
        }
        if (datas.get(position).getPic() != null) {
            imageLoader.displayImage(datas.get(position).getPic(), iv_current,
                    options, new ImageLoadingListener() {
                        // Copies iv_current when the listener is created, so a later getView that
                        // overwrites the shared field does not redirect this row's completed
                        // image.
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
                            // Uses the pixel width and height set in the constructor together with
                            // the loaded bitmap to size this row's ImageView.
                            imageUtils.setBgImageHeight(context, iv,
                                    imagewidth_dp, imageheight_dp, loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {

                        }
                    });

        }
        holdviewOption.tv_studycount.setText("" + datas.get(position).getStudyCount());
        holdviewOption.tv_title.setText(datas.get(position).getName());
        holdviewOption.tv_teachername.setText(datas.get(position).getTeacher().getName());
        String teachertx = datas.get(position).getTeacher().getTeacherTitle();
        holdviewOption.tv_pricered.setText("" + datas.get(position).getPrice());
        if (teachertx != null) {
            // Only the text before the first "<br/>" is shown; a title with no separator gives a
            // one-element array whose only entry is the whole string.
            String[] tx = teachertx.split("<br/>");
            holdviewOption.tv_tuoxian.setText(tx[0]);
        }
        holdviewOption.tv_price.setText("" + datas.get(position).getPrice());
        // The position stored here is cast back to Integer in onClick and used to index datas at
        // click time.
        holdviewOption.bt_price.setTag(position);
        // For tag 0 the label depends on buyType: 0 shows the price, 1 and 2 show fixed labels,
        // and any other value leaves the layout's default text. For tag 1 the button is shown and
        // every price view is hidden.
        if (datas.get(position).getTag() == 0) {
            if (datas.get(position).buyType == 0) {
                holdviewOption.bt_price.setText("￥" + datas.get(position).getPrice() + "购买视频");
            } else if (datas.get(position).buyType == 1) {
                holdviewOption.bt_price.setText("已购买");
            } else if (datas.get(position).buyType == 2) {
                holdviewOption.bt_price.setText("已过期");
            }
        } else if (datas.get(position).getTag() == 1) {
            holdviewOption.bt_price.setVisibility(View.VISIBLE);
            holdviewOption.tv_price.setVisibility(View.GONE);
            holdviewOption.im_money.setVisibility(View.GONE);
            holdviewOption.tv_pricered.setVisibility(View.GONE);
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
            // This listener is set only on the video_option_bt_xx button, so this case is the only
            // one that runs.
            switch (v.getId()) {
                case R.id.video_option_bt_xx:
                    if (datas.get((Integer) v.getTag()).getTag() == 1) {
                        // For tag 1, a VIP level other than -1 opens VideoInfo with videotype 0;
                        // -1 opens the membership activity named by its class string.
                        if (FactorySharePreferences.getMemberInfoSharepreInstence(context).getVipLevel() != -1) {
                            Intent intent = new Intent(context, VideoInfo.class);
                            intent.putExtra("videotype", 0);
                            intent.putExtra("code",
                                    datas.get((Integer) v.getTag()).getCode());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClassName(context, "com.valletro.view.activity.member.Member");
                            context.startActivity(intent);
                        }
                    } else if (datas.get((Integer) v.getTag()).getTag() == 0) {
                        // For tag 0, buyType 0 opens VideoInfo with videotype 1. Any other buyType
                        // passes the row position to buyListener, and the click does nothing if no
                        // listener is set.
                        if (datas.get((Integer) v.getTag()).buyType == 0) {
                            Intent intent = new Intent(context, VideoInfo.class);
                            intent.putExtra("videotype", 1);
                            intent.putExtra("code",
                                    datas.get((Integer) v.getTag()).getCode());
                            context.startActivity(intent);
                        } else {
                            if(buyListener!=null){
                                buyListener.buy((Integer) v.getTag());
                            }
                        }
                    }
            }
        }
    };

    public void setBuyListener(BuyListener buyListener) {
        this.buyListener = buyListener;
    }
}
