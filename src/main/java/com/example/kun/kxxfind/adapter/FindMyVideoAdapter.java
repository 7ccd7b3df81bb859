/*
 * Shows the user's videos, one freshly inflated row per VideoResult, each with a cover image,
 * name, teacher, the first segment of the teacher title, a premium or member label and the
 * validity value. Covers load through the shared ImageLoader, and once a cover arrives
 * ImageUtils.setBgImageHeight gets it with 150 by 100 dp in pixels. setDatas swaps the backing
 * list without refreshing the view itself.
 */
package com.example.kun.kxxfind.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.bean.videolist.VideoResult;
import com.example.kun.kxxfind.tools.img.CommUtils;
import com.example.kun.kxxfind.tools.img.ImageLoadOption;
import com.example.kun.kxxfind.tools.img.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FindMyVideoAdapter extends BaseAdapter {
    private List<VideoResult> datas = new ArrayList<VideoResult>();
    private LayoutInflater layoutInflater;
    private Context context;
    private String TAG="FindMyVideoAdapter";
    /**
     * Reassigned on every getView call; each load listener copies the current value into its own
     * field when created, so a later row cannot redirect an earlier callback.
     */
    private ImageView iv_current;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private ImageUtils imageUtils;
    private int imagewidth_dp=300;
    private int imageheight_dp=450;
    public FindMyVideoAdapter(Context context, LayoutInflater layoutInflater, List<VideoResult> datas) {
        this.context = context;
        this.layoutInflater = layoutInflater;
        this.datas = datas;
        options = ImageLoadOption.getImageLoadOption();
        imageUtils = ImageUtils.getInstance();
        // Replaces the 300 and 450 defaults with 150 and 100 dp converted to pixels for the
        // device's density.
        imagewidth_dp = CommUtils.Dip2Px(context, 150);
        imageheight_dp = CommUtils.Dip2Px(context, 100);
    }

    /**
     * Does not notify observers; getCount and getView read the new list only when the list view
     * next asks for rows.
     */
    public void setDatas(List<VideoResult> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // A null list yields the boxed Integer 0 instead of an item; otherwise the element is
        // returned cast to Serializable.
        return datas == null ? 0 : (Serializable) datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call inflates a new row with no parent.
        View itemView=layoutInflater.inflate(R.layout.find_myvideo_option,null);
        HoldviewOption holdviewOption =new HoldviewOption();
        holdviewOption.tv_title=(TextView)itemView.findViewById(R.id.mvideo_option_name);
        holdviewOption.tv_teachername=(TextView)itemView.findViewById(R.id.mvideo_option_tname);
        holdviewOption.tv_tuoxian=(TextView)itemView.findViewById(R.id.mvideo_option_tx);
        holdviewOption.tv_videotype=(TextView)itemView.findViewById(R.id.mvideo_tv_videotype);
        holdviewOption.tv_timelive=(TextView)itemView.findViewById(R.id.mvideo_option_timelive);
        holdviewOption.im_pic=(ImageView)itemView.findViewById(R.id.mvideo_option_iv);
        iv_current=holdviewOption.im_pic;
        Log.v(TAG,"图片地址为="+datas.get(position).getPic());
        // Videos with tag 1 get the play background behind the cover before it loads.
        if(datas.get(position).tag==1){
            iv_current.setBackgroundResource(R.drawable.background_clas_play);
        }
        if (datas.get(position).getPic() != null) {
            imageLoader.displayImage(datas.get(position).getPic(),
                    iv_current,options, new ImageLoadingListener() {
                        private  ImageView iv = iv_current;
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            // The loaded bitmap and the pixel sizes from the constructor go to
                            // setBgImageHeight for the image view captured when this row was
                            // built.
                            imageUtils.setBgImageHeight(context,iv,imagewidth_dp,imageheight_dp,loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }
        holdviewOption.tv_title.setText(datas.get(position).getName());
        holdviewOption.tv_teachername.setText(datas.get(position).getTeacher().getName());

        String teachertx = datas.get(position).getTeacher().getTeacherTitle();
        // A null teacher title leaves the text as inflated; otherwise only the text before the
        // first "<br/>" appears.
        if (teachertx != null) {
            String[] str = teachertx.split("<br/>");
            holdviewOption.tv_tuoxian.setText(str[0]);
        }

        // Tag 0 marks a premium video. Any other tag is shown as a member video.
        if(datas.get(position).getTag()==0){
            //精品视频
            holdviewOption.tv_videotype.setText("精品视频");
        }else{
            //会员视频
            holdviewOption.tv_videotype.setText("会员视频");
        }

        // validity is shown through string concatenation, e.g. 30 becomes "30".
        holdviewOption.tv_timelive.setText(""+datas.get(position).validity);
        return itemView;
    }
    class HoldviewOption{
        TextView tv_title;
        TextView tv_teachername;
        TextView tv_tuoxian;
        TextView tv_videotype;
        TextView tv_timelive;
        ImageView im_pic;
    }
}
