/*
 * Feeds a list of learning records into a ListView, one row per record with a name, a video-type
 * label, a validity value and a cover image. Rows are recycled through a HoldView stored as the
 * view's tag, so every shown field is set again on each call. That includes resetting the cover
 * background and image when a record has none. Covers load asynchronously through the shared
 * ImageLoader and are resized by ImageUtils when the bitmap arrives.
 */
package com.example.kun.kxxfind.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.bean.learningrecord.LearningRecordBean;
import com.example.kun.kxxfind.tools.img.CommUtils;
import com.example.kun.kxxfind.tools.img.ImageLoadOption;
import com.example.kun.kxxfind.tools.img.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class FindXXJlAdapter extends BaseAdapter {
    private List<LearningRecordBean> datas = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;
    private ImageView iv_current;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private int imagewidth_dp = 300;
    private int imageheight_dp = 450;
    private ImageUtils imageUtils;

    /**
     * Only the list reference is replaced; the caller must call notifyDataSetChanged for the
     * ListView to redraw.
     */
    public void setDatas(List<LearningRecordBean> datas) {
        this.datas = datas;
    }

    public FindXXJlAdapter(Context context, LayoutInflater layoutInflater, List<LearningRecordBean> datas) {
        this.layoutInflater = layoutInflater;
        this.datas = datas;
        this.context = context;
        options = ImageLoadOption.getImageLoadOption();
        this.imageUtils = ImageUtils.getInstance();
        imagewidth_dp = CommUtils.Dip2Px(context, 150);
        imageheight_dp = CommUtils.Dip2Px(context, 100);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the boxed Integer 0 instead of a record.
        return datas == null ? 0 : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        // New rows are inflated once and their child views are cached in a HoldView tag; recycled
        // rows skip the inflation and the lookups.
        if (convertView == null) {
            holdView = new HoldView();
            convertView = layoutInflater.inflate(R.layout.find_xxjl_lv_item, null);
            holdView.tv_name = (TextView) convertView.findViewById(R.id.xxjl_option_name);
            holdView.tv_videotype = (TextView) convertView.findViewById(R.id.xxjl_video_type);
            holdView.tv_vilidily = (TextView) convertView.findViewById(R.id.xxjl_option_timelive);
            holdView.im = (ImageView) convertView.findViewById(R.id.xxjl_option_iv);
            convertView.setTag(holdView);
        }
        // The holder is read back from the tag for both new and recycled views, so the binding
        // below serves both cases.
        holdView = (HoldView) convertView.getTag();

        holdView.tv_name.setText(datas.get(position).getName());
        // Tag 0 is labelled as a boutique video and any other value as a member video.
        holdView.tv_videotype.setText(datas.get(position).getTag() == 0 ? "精品视频" : "会员视频");
        // Validity is converted to text by concatenation with an empty string.
        holdView.tv_vilidily.setText("" + datas.get(position).getValidity());

        // iv_current is shared across calls, so the listener below keeps its own copy before the
        // asynchronous load completes.
        iv_current = holdView.im;

        if (datas.get(position).tag == 1) {
            iv_current.setBackgroundResource(R.drawable.background_clas_play);
        } else {
            // 复用的行可能还带着会员视频的背景
            iv_current.setBackgroundResource(0);
        }
        if (datas.get(position).getPic() != null) {
            imageLoader.displayImage(datas.get(position).getPic(), iv_current, options, new ImageLoadingListener() {
                // This captures the row's view at creation, because by the time the callback runs
                // iv_current may point at a later row's view.
                private ImageView iv = iv_current;

                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The view is resized with the pixel sizes set in the constructor from Dip2Px
                    // of 150 and 100.
                    imageUtils.setBgImageHeight(context, iv, imagewidth_dp, imageheight_dp, bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            // 没有图片的记录: 停止这个视图上还在进行的加载,清掉上一条记录的图片
            imageLoader.cancelDisplayTask(iv_current);
            iv_current.setImageDrawable(null);
        }
        return convertView;
    }

    class HoldView {
        TextView tv_name;
        TextView tv_vilidily;
        TextView tv_videotype;
        ImageView im;
    }
}
