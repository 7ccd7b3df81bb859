/*
 * Builds the rows of a video detail list from one main video record and a list of related videos.
 * Row 0 is a header with the cover image and watch or buy buttons. Row 1 is a two-tab panel with
 * the video and teacher details. The last row is a "more" footer, and every other row is a
 * related-video card drawn from the matching `datas` entry. `type` picks the access rules: 0
 * checks membership and 1 checks purchase. Clicks go either to the externally supplied watch
 * listener or to an internal listener that switches tabs, opens videos or reports to a
 * `FragmentFindListener`, using row-1 views and tab state kept in fields.
 */
package com.example.kun.kxxfind.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.example.kun.kxxfind.bean.videoinfo.VideoinfoMainResult;
import com.example.kun.kxxfind.bean.videolist.VideoResult;
import com.example.kun.kxxfind.expandabletextview.ExpandableTextView;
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

public class VideoInfoAdapter extends BaseAdapter {
    private String LOG = "VideoInfoAdapter";
    private Boolean flag = true;
    /**
     * Selects the access rules: 0 checks the stored membership level, 1 checks the per-video
     * purchase flags; both getView and the card button handler branch on it.
     */
    private int type;
    private Context context;
    private VideoinfoMainResult videoinfoMainResult;
    private List<VideoResult> datas;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater layoutInflater;
    /**
     * Index of the footer row, kept at `datas.size() - 1` by both the constructor and setData; an
     * empty list gives -1, which no row position matches.
     */
    private int end;
    private DisplayImageOptions options;
    private ImageUtils imageUtils;
    /**
     * Both sizes are replaced in the constructor by what `CommUtils.Dip2Px` returns for 150 and
     * 100, so these initializers never reach the image resizing.
     */
    private int imagewidth_dp = 300;
    private int imageheight_dp = 450;
    private RelativeLayout rl_leftright, rl_right, rl_left;

    /**
     * `datas` must be non-null, because its size is read at once to compute `end`.
     */
    public VideoInfoAdapter(VideoInfo activity, VideoinfoMainResult videoinfoMainResult,
                            List<VideoResult> datas, int type) {
        this.context = activity;
        this.layoutInflater = activity.getLayoutInflater();
        this.type = type;
        this.videoinfoMainResult = videoinfoMainResult;
        this.datas = datas;
        end = this.datas.size() - 1;
        options = ImageLoadOption.getImageLoadOption();
        imageUtils = ImageUtils.getInstance();
        imagewidth_dp = CommUtils.Dip2Px(context, 150);
        imageheight_dp = CommUtils.Dip2Px(context, 100);
    }

    /**
     * Only swaps the list and recomputes `end`; it does not call notifyDataSetChanged, so the
     * caller has to do that for the list to redraw.
     */
    public void setData(List<VideoResult> datas) {
        this.datas = datas;
        end = this.datas.size() - 1;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        TextView tv_kthyorbuy;
        TextView tv_play;
        if (position == 0) {
            view = layoutInflater.inflate(R.layout.find_ltvideo, null);
            tv_kthyorbuy = (TextView) view.findViewById(R.id.ltvideo_bt_kthyorbuy);
            // Both header buttons share the listener from setWatchListener, read at bind time, so
            // it has to be set before the header row is first built.
            tv_kthyorbuy.setOnClickListener(watchListener);
            tv_play = (TextView) view.findViewById(R.id.ltvideo_bt_play);
            tv_play.setOnClickListener(watchListener);
            iv_head = (ImageView) view.findViewById(R.id.ltvideo_im);
            iv_head.setMaxHeight(CommUtils.Dip2Px(context, 300));
            // Lays a translucent black filter over the cover so the header text stays readable on
            // top of it.
            iv_head.setColorFilter(Color.parseColor("#77000000"));
            TextView tv_studycount = (TextView) view.findViewById(R.id.ltvideo_tvpeoplecount);
            tv_studycount.setText(videoinfoMainResult.getStudyCount()+"");
            // For type 0 the play button replaces the join-or-buy button when the stored VIP level
            // is anything but -1 or the price type is 4; for type 1 it does so when buyType is 1
            // or the price type is 4.
            if (type==0){
                if (FactorySharePreferences.getMemberInfoSharepreInstence(context).getVipLevel()!=-1
                        ||videoinfoMainResult.payPriceType==4) {
                    tv_kthyorbuy.setVisibility(View.GONE);
                    tv_play.setVisibility(View.VISIBLE);
                }
            }else {
                if (videoinfoMainResult.getBuyType()==1
                        ||videoinfoMainResult.payPriceType==4) {
                    tv_kthyorbuy.setVisibility(View.GONE);
                    tv_play.setVisibility(View.VISIBLE);
                }
                // Only type 1 rewrites the buy button with the price; for type 0 it keeps the
                // layout's own text.
                tv_kthyorbuy.setText("￥"+videoinfoMainResult.getPrice()+"现在购买");
            }
                // 两种视频的头部都显示图片
                if (videoinfoMainResult.getPic() != null) {
                    imageLoader.displayImage(videoinfoMainResult.getPic(), iv_head,
                            options, new ImageLoadingListener() {
                                // Copies the field at the moment the listener is created, so a
                                // later getView that reassigns `iv_head` cannot redirect this
                                // pending load.
                                private ImageView iv = iv_head;

                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    // The bitmap is set by hand on completion; the empty callbacks
                                    // leave whatever the display options show while loading or
                                    // after a failure.
                                    iv.setImageBitmap(bitmap);
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                }
        } else if (position == 1) {
            view = layoutInflater.inflate(R.layout.find_info, null);

            TextView select_lt_left = (TextView) view.findViewById(R.id.select_lt_left);
            select_lt_left.setOnClickListener(ontopClickListener);
            TextView select_lt_right = (TextView) view.findViewById(R.id.select_lt_right);
            select_lt_right.setOnClickListener(ontopClickListener);
            // These three views are stored in fields so `ontopClickListener` can switch tabs on
            // the most recently built info row.
            rl_leftright = (RelativeLayout) view.findViewById(R.id.select_leftright);
            rl_left = (RelativeLayout) view.findViewById(R.id.find_info_ltleft);
            rl_right = (RelativeLayout) view.findViewById(R.id.find_info_ltright);
            // Restores the tab last picked through `ontopClickListener`, so a redrawn info row
            // keeps the user's selection instead of going back to the left tab.
            if (type_left) {
                rl_left.setVisibility(View.VISIBLE);
                rl_right.setVisibility(View.GONE);
                rl_leftright.setBackgroundResource(R.drawable.w_tab_bg_left);
            } else {
                rl_left.setVisibility(View.GONE);
                rl_right.setVisibility(View.VISIBLE);
                rl_leftright.setBackgroundResource(R.drawable.w_tab_bg_right);
            }
            ExpandableTextView
                    expandableTextView = (ExpandableTextView) view.findViewById(R.id.expand_text_view);
            TextView tv_title = (TextView) view.findViewById(R.id.find_info_videoname);
            TextView tv_teacher = (TextView) view.findViewById(R.id.find_info_techer);
            im_teacher = (ImageView) view.findViewById(R.id.find_info_imhead);
            TextView tv_rightteachername = (TextView) view.findViewById(R.id.find_info_tvteachername);
            ExpandableTextView tv_teacherinfo = (ExpandableTextView) view.findViewById(R.id.find_info_tvteacherinfo);

            // Skips every text and image on this row when there is no main record, leaving the
            // layout defaults.
            if (videoinfoMainResult != null) {
                expandableTextView.setText("视频简介：" + videoinfoMainResult.getInfo());
                tv_title.setText(videoinfoMainResult.getName());
                if (videoinfoMainResult.getTeacher() != null) {
                    tv_teacher.setText(videoinfoMainResult.getTeacher().getName());
                    tv_rightteachername.setText(videoinfoMainResult.getTeacher().getName());
                    String teacherinfo = videoinfoMainResult.getTeacher().getInfo();
                    if (teacherinfo != null) {
                        // `Html.fromHtml(...).toString()` drops the markup and formatting, so the
                        // expandable view gets plain text.
                        tv_teacherinfo.setText(Html.fromHtml(teacherinfo).toString() + "");
                    }
                    if (videoinfoMainResult.getTeacher().getPhoto() != null) {
                        imageLoader.displayImage(videoinfoMainResult.getTeacher().getPhoto(), im_teacher,
                                options, new ImageLoadingListener() {
                                    private ImageView iv = im_teacher;

                                    @Override
                                    public void onLoadingStarted(String s, View view) {

                                    }

                                    @Override
                                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                                    }

                                    @Override
                                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                        iv.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onLoadingCancelled(String s, View view) {

                                    }
                                });
                    }
                }
            }
        } else if (position == end) {
            view = layoutInflater.inflate(R.layout.find_lvoption_more,
                    null);
            TextView tv = (TextView) view.findViewById(R.id.lvoption_moretv);
            // Both branches set the same footer text, so `type` has no visible effect on this row.
            if (type == 0) {
                tv.setText("更多相关视频");
            } else {
                tv.setText("更多相关视频");
            }

        } else {

            view = layoutInflater.inflate(R.layout.find_video_option,
                    null);
            // The holder is built fresh for each call and never stored as the view's tag; it only
            // groups lookups for this one bind.
            HoldviewOption holdviewOption = new HoldviewOption();
            holdviewOption.tv_title = (TextView) view.findViewById(R.id.find_video_name);
            holdviewOption.tv_teachername = (TextView) view.findViewById(R.id.video_option_tname);
            holdviewOption.tv_tuoxian = (TextView) view.findViewById(R.id.video_option_tx);
            holdviewOption.bt_price = (Button) view.findViewById(R.id.video_option_bt_xx);
            holdviewOption.im_pic = (ImageView) view.findViewById(R.id.video_option_iv);
            holdviewOption.tv_price = (TextView) view.findViewById(R.id.video_option_tv_xx);
            holdviewOption.tv_studycount = (TextView) view.findViewById(R.id.video_option_peoplecount);
            holdviewOption.tv_pricered = (TextView) view.findViewById(R.id.video_option_tv_xx);
            holdviewOption.im_money = (ImageView) view.findViewById(R.id.video_option_immoney);

            iv_current = holdviewOption.im_pic;
            // A `tag` of 1 puts a play-style background behind the thumbnail before the picture
            // loads over it.
            if (datas.get(position).tag == 1) {
                iv_current.setBackgroundResource(R.drawable.background_clas_play);
            }
            if (datas.get(position).getPic() != null) {
                imageLoader.displayImage(datas.get(position).getPic(), iv_current,
                        options, new ImageLoadingListener() {
                            // Captures the card's own ImageView when the listener is created,
                            // because `iv_current` is a shared field that the next card's bind
                            // overwrites.
                            private ImageView iv = iv_current;

                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // Instead of setting the bitmap directly, hands it to `ImageUtils`
                                // with the width and height worked out in the constructor.
                                imageUtils.setBgImageHeight(context, iv, imagewidth_dp, imageheight_dp,
                                        bitmap);
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
            }

            holdviewOption.tv_title.setText(datas.get(position).getName());
            holdviewOption.tv_studycount.setText(datas.get(position).getStudyCount() + "");
            if (datas.get(position).getTeacher() != null) {
                holdviewOption.tv_teachername.setText(datas.get(position).getTeacher().getName());
                // Shows only the part of the title before the first `<br/>`; a title without that
                // marker is shown whole. A null title would throw here.
                String[] teachertitle = datas.get(position).getTeacher().getTeacherTitle().split("<br/>");
                holdviewOption.tv_tuoxian.setText(teachertitle[0]);
            }
            holdviewOption.tv_price.setText(datas.get(position).getPrice() + "");
            holdviewOption.tv_pricered.setText(datas.get(position).getPrice() + "");
            // Stores the row position so the shared click handler can find the matching `datas`
            // entry with `(Integer) v.getTag()`.
            holdviewOption.bt_price.setTag(position);
            if (type == 1) {
                if (datas.get(position).buyType == 0) {
                    // With a price that prints as 99 the text is ￥99购买视频, and the span over
                    // indices 0–4 colours ￥99购买 red. The text always has at least five characters,
                    // so `setSpan` stays in range.
                    holdviewOption.bt_price.setText("￥"+datas.get(position).getPrice()+"购买视频");
                    SpannableStringBuilder builder = new SpannableStringBuilder(holdviewOption.bt_price.getText().toString());
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    builder.setSpan(redSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holdviewOption.bt_price.setText(builder);
                } else {
                    holdviewOption.bt_price.setText("已购买");
                }
            } else if (type == 0) {
                // Type 0 cards keep only the button and hide all price views, because access there
                // depends on membership rather than a per-video price.
                holdviewOption.bt_price.setVisibility(View.VISIBLE);
                holdviewOption.tv_price.setVisibility(View.GONE);
                holdviewOption.im_money.setVisibility(View.GONE);
                holdviewOption.tv_pricered.setVisibility(View.GONE);
            }

            holdviewOption.bt_price.setOnClickListener(ontopClickListener);
        }
        return view;
    }

    /**
     * Only stores the listener; a header row that is already built keeps the listener it had when
     * bound.
     */
    public void setWatchListener(View.OnClickListener listener) {
        watchListener = listener;
    }

    /**
     * Current tab of the info row: true for left, false for right. It survives row rebuilds
     * because it lives on the adapter.
     */
    private boolean type_left = true;
    private View.OnClickListener watchListener;
    private TextView tv_m;
    private ImageView iv_head;
    private ImageView iv_current, im_teacher;
    /**
     * Handles clicks for the two tab labels and every card's price button, telling them apart by
     * view id. The tab cases act on whichever info-row views were bound last.
     */
    private View.OnClickListener ontopClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Shows the left panel and reports 1 to the fragment listener, if one is set; the
                // right tab below does the same with 2.
                case R.id.select_lt_left:
                    rl_leftright.setBackgroundResource(R.drawable.w_tab_bg_left);
                    rl_left.setVisibility(View.VISIBLE);
                    rl_right.setVisibility(View.GONE);
                    type_left = true;
                    if (fragmentFindListener != null) {
                        fragmentFindListener.selectVideoType(1);
                    }
                    break;
                case R.id.select_lt_right:
                    rl_leftright.setBackgroundResource(R.drawable.w_tab_bg_right);
                    rl_right.setVisibility(View.VISIBLE);
                    rl_left.setVisibility(View.GONE);
                    type_left = false;
                    if (fragmentFindListener != null) {
                        fragmentFindListener.selectVideoType(2);
                    }
                    break;
                // The button's tag holds its row position from getView, which gives the `datas`
                // entry to open or buy.
                case R.id.video_option_bt_xx:
                    if (type==0){
                        if (FactorySharePreferences.getMemberInfoSharepreInstence(context).getVipLevel()==-1){
                            // Non-members are sent to the membership screen of the host app
                            try {
                                Intent intent = new Intent();
                                // Starts a screen by class name through the context. Both
                                // Exception and Error are caught and printed, so if the target
                                // cannot be started the click does nothing.
                                intent.setClassName(context, "com.valletro.view.activity.member.Member");
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Error e) {
                                e.printStackTrace();
                            }
                        }else {
                            Intent intent = new Intent(context, VideoInfo.class);
                            intent.putExtra("videotype", 0);
                            intent.putExtra("code", datas.get((Integer) v.getTag()).getCode());
                            context.startActivity(intent);
                        }
                    }else if (type==1){
                        // A bought video (buyType 1) opens VideoInfo with videotype 1 and its
                        // code; otherwise the purchase goes to the fragment listener, which must
                        // have been set by then.
                        if (datas.get((Integer) v.getTag()).buyType == 1) {
                             Intent intent = new Intent(context, VideoInfo.class);
                             intent.putExtra("videotype", 1);
                             intent.putExtra("code", datas.get((Integer) v.getTag()).getCode());
                             context.startActivity(intent);
                        } else {
                              fragmentFindListener.buy((Integer) v.getTag());
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Groups one card's views for a single bind.
     */
    class HoldviewOption {
        TextView tv_title, tv_teachername, tv_tuoxian, tv_price,
                tv_pricered, tv_studycount;
        Button bt_price;
        ImageView im_pic, im_money;
    }

    private FragmentFindListener fragmentFindListener;

    /**
     * Receives tab changes (1 or 2) and purchase requests by row position; without it, tab
     * switching still works but type 1 purchases cannot be handed off.
     */
    public void setFragmentFindListener(FragmentFindListener listener) {
        this.fragmentFindListener = listener;
    }
}
