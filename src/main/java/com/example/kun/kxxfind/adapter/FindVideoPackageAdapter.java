/*
 * Builds the rows of a list screen for one video package: row 0 is a header describing the package
 * itself, and every later row describes one video of that package. The constructor inserts an
 * empty placeholder at the front of the bean's own video list, so list positions line up with rows
 * and getCount includes the header. getView switches on position, inflating the header layout for
 * 0 and the item layout otherwise. Item rows start asynchronous cover loads through the shared
 * ImageLoader, and each load's completion callback resizes its image view.
 */
package com.example.kun.kxxfind.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.bean.videolist.VideoResult;
import com.example.kun.kxxfind.bean.videopack.VideoPackBean;
import com.example.kun.kxxfind.expandabletextview.ExpandableTextView;
import com.example.kun.kxxfind.tools.dataconfig.Translate;
import com.example.kun.kxxfind.tools.img.CommUtils;
import com.example.kun.kxxfind.tools.img.ImageLoadOption;
import com.example.kun.kxxfind.tools.img.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class FindVideoPackageAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private VideoPackBean data;
    private Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Holds the cover view of the row most recently bound; getView reassigns it on every item row,
     * so a load callback cannot rely on it later.
     */
    private ImageView iv_current;
    private DisplayImageOptions options;
    private int imagewidth_dp = 300;
    private int imageheight_dp = 450;
    private ImageUtils imageUtils;

    public FindVideoPackageAdapter(Context context, LayoutInflater layoutInflater, VideoPackBean data) {
        this.context = context;
        this.layoutInflater = layoutInflater;
        // Only a reference is kept, so the insertion below changes the caller's bean; building a
        // second adapter over the same bean inserts a second placeholder.
        this.data = data;
        // placeholder entry for the package header row
        this.data.getResult().getVideos().add(0, new VideoResult());
        this.options = ImageLoadOption.getImageLoadOption();
        this.imageUtils = ImageUtils.getInstance();
        // These are the target sizes passed to setBgImageHeight, taken from CommUtils.Dip2Px for
        // 150 and 100, replacing the 300 and 450 field defaults.
        imagewidth_dp = CommUtils.Dip2Px(context, 150);
        imageheight_dp = CommUtils.Dip2Px(context, 100);
    }

    @Override
    public int getCount() {
        // The count includes the header placeholder, so a package with 3 videos yields 4 rows.
        return data.getResult().getVideos().size();
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the empty placeholder VideoResult, not package data.
        return data.getResult().getVideos().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row 0 always gets the header layout; both branches inflate a fresh view on every call,
        // so the passed convertView is not reused.
        if (position == 0) {
            convertView = layoutInflater.inflate(R.layout.find_videopakage_optiontop, null);

            TextView tv_title = (TextView) convertView.findViewById(R.id.vpackage_option_tvname);
            tv_title.setText(data.getResult().getName());

            TextView tv_zkj = (TextView) convertView.findViewById(R.id.vpackage_option_tvzkj);
            // The sale price and the original price are written only when a discount is set. With
            // a discount of 0 those TextViews keep the layout's text, while the discount label
            // below is still filled.
            if (data.getResult().getDiscount() != 0) {//打折活动
                tv_zkj.setText("￥" + data.getResult().getPayPrice());
            }

            TextView tv_zk = (TextView) convertView.findViewById(R.id.vpackage_option_tvzk);
            // The discount is multiplied by ten and shown inside full-width parentheses followed
            // by 折.
            tv_zk.setText("（" + data.getResult().getDiscount() * 10 + "折）");

            TextView tv_yj = (TextView) convertView.findViewById(R.id.vpackage_option_tvyj);
            if (data.getResult().getDiscount() != 0) {
                tv_yj.setText("原价：￥" + data.getResult().getPrice());
            }
            // Strike-through is applied to the original-price label whether or not a price was
            // written into it.
            tv_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            TextView tv_nj = (TextView) convertView.findViewById(R.id.vpackage_option_tvsynj);
            // Grade section and discipline codes are turned into display text by Translate before
            // being shown.
            tv_nj.setText(Translate.getGradeSection(data.getResult().getGradeSection()));

            TextView tv_xk = (TextView) convertView.findViewById(R.id.vpackage_option_tvsyxk);
            tv_xk.setText(Translate.TranslateDiscipline(data.getResult().getDiscipline()));


            ExpandableTextView expandableTextView = (ExpandableTextView) convertView.findViewById(R.id.expand_text_view);
            expandableTextView.setText(data.getResult().getInfo());

        } else {
            convertView = layoutInflater.inflate(R.layout.find_video_option, null);
            // The holder only groups this call's view lookups; it is not stored as a tag, so
            // nothing carries over between calls.
            HoldviewOption holdviewOption = new HoldviewOption();

            holdviewOption.tv_title = ((TextView) convertView.findViewById(R.id.find_video_name));
            holdviewOption.tv_teachername = (TextView) convertView.findViewById(R.id.video_option_tname);
            holdviewOption.tv_tuoxian = (TextView) convertView.findViewById(R.id.video_option_tx);
            holdviewOption.bt_price = (Button) convertView.findViewById(R.id.video_option_bt_xx);
            holdviewOption.im_pic = (ImageView) convertView.findViewById(R.id.video_option_iv);
            holdviewOption.tv_yj = (TextView) convertView.findViewById(R.id.find_option_tvyj);
            holdviewOption.tv_studycount = (TextView) convertView.findViewById(R.id.video_option_peoplecount);
            holdviewOption.tv_pricered = (TextView) convertView.findViewById(R.id.video_option_tv_xx);
            holdviewOption.im_money = (ImageView) convertView.findViewById(R.id.video_option_immoney);

            iv_current = holdviewOption.im_pic;

            // A tag of 1 gives the cover the play background drawable; since the view is freshly
            // inflated, other rows need no reset.
            if (data.getResult().getVideos().get(position).tag == 1) {
                iv_current.setBackgroundResource(R.drawable.background_clas_play);
            }
            // Without a picture URL no load is started, and the view keeps its layout default.
            if (data.getResult().getVideos().get(position).getPic() != null) {
                imageLoader.displayImage(data.getResult().getVideos().get(position).getPic(), iv_current, options, new ImageLoadingListener() {
                    // The listener copies the current view when it is created, so a load that
                    // finishes later resizes this row's image even after iv_current has moved to
                    // another row.
                    private ImageView iv = iv_current;

                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // Once the bitmap arrives, setBgImageHeight sizes the view using the
                        // dimensions computed in the constructor.
                        imageUtils.setBgImageHeight(context, iv, imagewidth_dp, imageheight_dp, bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }

            holdviewOption.tv_title.setText(data.getResult().getVideos().get(position).getName());
            holdviewOption.tv_teachername.setText(data.getResult().getVideos().get(position).getTeacher().getName());
            // Only the first segment of the teacher title is shown. For example "A<br/>B" splits
            // into {"A","B"} and "A" is kept, while a title without the marker is shown whole.
            String[] str = data.getResult().getVideos().get(position).getTeacher().getTeacherTitle().split("<br/>");
            holdviewOption.tv_tuoxian.setText(str[0]);
            // Concatenating with an empty string turns the study count into text.
            holdviewOption.tv_studycount.setText("" + data.getResult().getVideos().get(position).getStudyCount());

            //判断是否已经购买
            if (data.getResult().getVideos().get(position).buyType == 1) {
                // A buyType of 1 shows the button in red with the already-purchased text; any
                // other value hides the button entirely.
                holdviewOption.bt_price.setVisibility(View.VISIBLE);
                holdviewOption.bt_price.setTextColor(Color.RED);
                holdviewOption.bt_price.setText("已购买");
            } else {
                holdviewOption.bt_price.setVisibility(View.GONE);
            }

            // Every item row shows the struck-through original price and hides the red price and
            // the money icon, whatever the purchase state.
            holdviewOption.tv_yj.setVisibility(View.VISIBLE);
            holdviewOption.tv_yj.setText("原价：￥" + data.getResult().getVideos().get(position).getPrice());
            holdviewOption.tv_yj.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            holdviewOption.tv_pricered.setVisibility(View.GONE);
            holdviewOption.im_money.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds one item row's child views, and lives only for a single getView call.
     */
    class HoldviewOption {
        TextView tv_title;//视频名称
        TextView tv_teachername;//老师名字
        TextView tv_tuoxian;//老师头衔
        TextView tv_yj;//原价
        TextView tv_studycount;//学习人数
        ImageView im_pic;//图片
        Button bt_price;
        TextView tv_pricered;
        ImageView im_money;
    }
}
