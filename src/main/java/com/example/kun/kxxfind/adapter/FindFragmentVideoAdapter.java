/*
 * Feeds a ListView with one advert banner row, one two-tab selector row, a run of video rows and a
 * closing "more" row, choosing the row kind purely by position. Video rows read their content from
 * the VideoResult list. Rows 0, 1 and the last index do not read the list, but they still count
 * toward its size. One click listener serves the selector tabs and each video row's price button:
 * it reports tab choices and purchases to the FragmentFindListener, or opens VideoInfo when the
 * video may be watched. The type field (0 or 1) decides the price layout, the button text and the
 * click outcome, and setType can change it after construction.
 */
package com.example.kun.kxxfind.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.activity.VideoInfo;
import com.example.kun.kxxfind.bannerview.CircleFlowIndicator;
import com.example.kun.kxxfind.bannerview.ImagePagerAdapter;
import com.example.kun.kxxfind.bannerview.ViewFlow;
import com.example.kun.kxxfind.bean.advert.Advert;
import com.example.kun.kxxfind.bean.advert.AdvertBean;
import com.example.kun.kxxfind.bean.videolist.VideoResult;
import com.example.kun.kxxfind.listener.FragmentFindListener;
import com.example.kun.kxxfind.tools.img.CommUtils;
import com.example.kun.kxxfind.tools.img.ImageLoadOption;
import com.example.kun.kxxfind.tools.img.ImageUtils;
import com.example.kun.kxxfind.tools.sharepre.FactorySharePreferences;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class FindFragmentVideoAdapter extends BaseAdapter {
   /**
    * Views of the selector row from the most recent getView call at position 1; the click listener
    * recolours this row's background when a tab is tapped.
    */
   private  HoldviewSelect holdviewSelect;
    private List<VideoResult> datas;
    private LayoutInflater layoutInflater;
    private Context context;
    private List<Advert> adverts;
    /**
     * Index of the closing "more" row, fixed at construction as the list's last index; later
     * changes to the list's size do not move it.
     */
    private int end;
    private FragmentFindListener fragmentFindListener;
    private int type = 0;//1本课程视频0会员视频
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private ImageUtils imageUtils;
    /**
     * Both defaults are overwritten in the constructor with 150 dp and 100 dp converted to pixels,
     * which are the sizes handed to setBgImageHeight.
     */
    private int imagewidth_dp=300;
    private int imageheight_dp=450;
    public FindFragmentVideoAdapter(LayoutInflater layoutInflater, Activity activity, List<VideoResult> datas, AdvertBean advertBean, int type) {
        this.layoutInflater = layoutInflater;
        context = activity;
        this.type = type;
        this.datas = datas;
        // A null result leaves adverts null, and the banner row is then inflated with no pager or
        // indicator set up.
        if (advertBean.getResult() != null) {
            adverts = advertBean.getResult();
        }
        // With 10 entries end is 9: row 0 is the banner, row 1 the selector, rows 2 to 8 are
        // videos and row 9 is the "more" row. With 2 entries end is 1, but the position==1 test
        // comes first, so no "more" row appears.
        end = this.datas.size() - 1;
        options = ImageLoadOption.getImageLoadOption();
        imageUtils = ImageUtils.getInstance();
        imagewidth_dp = CommUtils.Dip2Px(context, 150);
        imageheight_dp = CommUtils.Dip2Px(context, 100);
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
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
        // convertView is never reused: every call inflates a fresh row, so each row kind always
        // gets its own layout whatever view the list offers for recycling.
        View itemView=null;
        if (position == 0) {
            //广告视图
            itemView = layoutInflater.inflate(R.layout.findbanner, parent, false);
            if (adverts != null && adverts.size() != 0) {
                ViewFlow mViewFlow = (ViewFlow) itemView.findViewById(R.id.viewflow);
                CircleFlowIndicator mFlowIndicator = (CircleFlowIndicator) itemView.findViewById(R.id.viewflowindic);
                mViewFlow.setAdapter(new ImagePagerAdapter(context, adverts).setInfiniteLoop(true));
                // A single advert gets a side buffer of 0; otherwise the buffer equals the advert
                // count, e.g. 4 for 4 adverts.
                if (adverts.size() == 1) {
                    mViewFlow.setmSideBuffer(0);
                } else {
                    mViewFlow.setmSideBuffer(adverts.size());
                }
                mViewFlow.setFlowIndicator(mFlowIndicator);
                mViewFlow.setTimeSpan(3000);
                // Starts at the advert count times 1000, e.g. 3000 for 3 adverts, which is a
                // multiple of the count; the auto-advance timer then starts with the span set
                // above.
                mViewFlow.setSelection(adverts.size() * 1000);
                mViewFlow.startAutoFlowTimer();
            }
        } else if(position==1) {
            //选择视图
            itemView = layoutInflater.inflate(R.layout.select_leftright, parent,false);
            // Replaces the shared holder, so ontopClickListener acts on this newly built selector
            // row.
            holdviewSelect=new HoldviewSelect();
            holdviewSelect.rl_select=(RelativeLayout)itemView.findViewById(R.id.select_leftright);
            // The left-tab drawable is used for type 1 and the right-tab drawable for type 0; any
            // other type keeps the layout's own background.
            if(type==1){
                holdviewSelect.rl_select.setBackgroundResource(R.drawable.w_tab_bg_left);
            }else if(type==0){
                holdviewSelect.rl_select.setBackgroundResource(R.drawable.w_tab_bg_right);
            }
            holdviewSelect.tv_left=(TextView)itemView.findViewById(R.id.select_lt_left);
            // Both tabs share one listener, which tells them apart by view id.
            holdviewSelect.tv_left.setOnClickListener(ontopClickListener);
            holdviewSelect.tv_right=(TextView)itemView.findViewById(R.id.select_lt_right);
            holdviewSelect.tv_right.setOnClickListener(ontopClickListener);
        }else if (position != end) {
            //视频列表
            itemView = layoutInflater.inflate(R.layout.find_video_option, parent, false);
            HoldviewOption holdviewOption = new HoldviewOption();
            holdviewOption.tv_title = (TextView) itemView.findViewById(R.id.find_video_name);
            holdviewOption.tv_teachername = (TextView) itemView.findViewById(R.id.video_option_tname);
            holdviewOption.tv_tuoxian = (TextView) itemView.findViewById(R.id.video_option_tx);
            holdviewOption.bt_price = (Button) itemView.findViewById(R.id.video_option_bt_xx);
            holdviewOption.im_pic = (ImageView) itemView.findViewById(R.id.video_option_iv);
            holdviewOption.tv_price = (TextView) itemView.findViewById(R.id.find_option_tvyj);
            holdviewOption.tv_pricered=(TextView)itemView.findViewById(R.id.video_option_tv_xx);
            holdviewOption.im_money=(ImageView)itemView.findViewById(R.id.video_option_immoney);
            holdviewOption.tv_studycount=(TextView)itemView.findViewById(R.id.video_option_peoplecount);
            // Kept in a local so the anonymous listener below can capture it; the listener copies
            // it into its own field iv.
            ImageView iv_current = holdviewOption.im_pic;
            if (type == 0) {//0会员视频
                iv_current.setBackgroundResource(R.drawable.background_clas_play);
            }
            // A null picture URL skips loading, and the row keeps whatever background was set
            // above.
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
                                // Once the bitmap arrives, setBgImageHeight receives it along with
                                // the 150 x 100 dp pixel sizes computed in the constructor.
                                imageUtils.setBgImageHeight(context,iv,imagewidth_dp,imageheight_dp,loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
            }
            holdviewOption.tv_title.setText(datas.get(position).getName());
            holdviewOption.tv_teachername.setText(datas.get(position).getTeacher().getName());
            // Only the text before the first "<br/>" is shown, e.g. "A<br/>B" shows "A"; a title
            // with no marker is shown whole.
            String[] titleParts = datas.get(position).getTeacher().getTeacherTitle().split("<br/>");
            holdviewOption.tv_tuoxian.setText(titleParts[0]);
            String studyCount=""+datas.get(position).getStudyCount();
            holdviewOption.tv_studycount.setText(studyCount);
            // The row position stored here is read back in ontopClickListener to index datas for
            // the clicked video.
            holdviewOption.bt_price.setTag(position);


            String pricestr = "" + datas.get(position).getPrice();
            holdviewOption.tv_price.setText(pricestr);

            // Both price views get the same value; type 0 rows hide both further down.
            String pricestrred = "" + datas.get(position).getPrice();
            holdviewOption.tv_pricered.setText(pricestrred);

            if (type == 1) {//本课程视频
                // buyType 0, 1 and 2 each get their own button text; any other value leaves the
                // layout's text.
                if (datas.get(position).buyType == 0) {
                    //未购买
                    String prt = "￥" + datas.get(position).getPrice() + "购买视频";
                    holdviewOption.bt_price.setText(prt);
                } else if (datas.get(position).buyType == 1) {
                    //已购买 有效期内
                    holdviewOption.bt_price.setText("已购买");
                } else if (datas.get(position).buyType == 2) {
                    //过有效期
                    holdviewOption.bt_price.setText("已过期");
                }

            } else if (type == 0) {
                //会员视频
                holdviewOption.bt_price.setVisibility(View.VISIBLE);
                // Member rows keep only the button; GONE removes the price texts and the currency
                // icon from the layout.
                holdviewOption.tv_price.setVisibility(View.GONE);
                holdviewOption.im_money.setVisibility(View.GONE);
                holdviewOption.tv_pricered.setVisibility(View.GONE);
            }
            holdviewOption.bt_price.setOnClickListener(ontopClickListener);
        }else {
            //更多视频
            itemView = layoutInflater.inflate(R.layout.find_lvoption_more, parent, false);
            TextView tv = (TextView) itemView.findViewById(R.id.lvoption_moretv);
            // Any type other than 1 gets the member wording.
            if (type == 1) {
                tv.setText("更多精品视频");
            } else {
                tv.setText("更多会员视频");
            }
        }
        return itemView;
    }

    /**
     * Handles the two selector tabs and each video button, told apart by view id.
     * fragmentFindListener is called directly, so it must be set through setFragmentFindListener
     * before a tab or an unbought video is tapped.
     */
    private View.OnClickListener ontopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.select_lt_left:
                    // Tab clicks first recolour the most recently built selector row, then report
                    // type 1 (left) or 0 (right) to the listener; the adapter's own type is not
                    // changed here.
                    holdviewSelect.rl_select.setBackgroundResource(R.drawable.w_tab_bg_left);
                    fragmentFindListener.selectVideoType(1);//精品视频
                    break;
                case R.id.select_lt_right:
                    holdviewSelect.rl_select.setBackgroundResource(R.drawable.w_tab_bg_right);
                    fragmentFindListener.selectVideoType(0);//会员视频
                    break;
                case R.id.video_option_bt_xx:
                    if (type == 0) {//会员 视频直接选择
                        // A VIP level of -1 in the stored member info starts a member activity by
                        // its class name; any exception from the launch is caught and printed
                        // instead of propagating.
                        if(FactorySharePreferences.getMemberInfoSharepreInstence(context).getVipLevel()==-1){//未购买
                            try{
                                Intent intent = new Intent();
                                intent.setClassName(context, "com.valletro.view.activity.member.Member");
                                context.startActivity(intent);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{//购买
                            // Otherwise VideoInfo opens with videotype 0 and the code of the video
                            // at the tagged position.
                            Intent intent = new Intent(context, VideoInfo.class);
                            intent.putExtra("videotype", 0);
                            intent.putExtra("code", datas.get((Integer) v.getTag()).getCode());
                            context.startActivity(intent);
                        }
                    } else if (type == 1) {
                        // For type 1, only buyType 1 opens VideoInfo with videotype 1; buyType 0,
                        // 2 or any other value hands the position to the listener's buy.
                        if (datas.get((Integer) v.getTag()).buyType == 1) {
                            //已经购买
                            Intent intent = new Intent(context, VideoInfo.class);
                            intent.putExtra("videotype", 1);
                            intent.putExtra("code", datas.get((Integer) v.getTag()).getCode());
                            context.startActivity(intent);
                        } else {
                            //未购买
                            fragmentFindListener.buy((Integer)v.getTag());
                        }

                    }
                    break;
            }
        }
    };

    public void setFragmentFindListener(FragmentFindListener fragmentFindListener) {
        this.fragmentFindListener = fragmentFindListener;
    }

    /**
     * Affects rows built afterwards and later clicks; rows already on screen keep what they were
     * built with.
     */
    public void setType(int Type) {
        this.type = Type;
    }

    class HoldviewOption {
        TextView tv_title;
        TextView tv_teachername;
        TextView tv_tuoxian;
        Button bt_price;
        ImageView im_pic;
        TextView tv_price;
        TextView tv_studycount;
        TextView tv_pricered;
        ImageView im_money;
    }
    class HoldviewSelect{
        TextView tv_left;
        TextView tv_right;
        RelativeLayout rl_select;
    }
}
