/*
 * Feeds a banner with one full-size image per advert and opens an activity chosen by the advert's
 * link type when an image is tapped. Images load through Universal Image Loader. With infinite
 * looping on, getCount reports Integer.MAX_VALUE and getPosition folds every position back into
 * the list, so a few adverts scroll without end. A separate static helper stores request values in
 * Global, asks the server for a play address, and opens the player when the reply decodes.
 */
package com.example.kun.kxxfind.bannerview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.dezhi_player_jar.DownLoader;
import com.example.dezhi_player_jar.Play;
import com.example.dezhi_player_jar.common.MyUtil;
import com.example.dezhi_player_jar.common.TispToastFactory;
import com.example.dezhi_player_jar.entity.Global;
import com.example.dezhi_player_jar.jsonfor.JsonForVideoPlayer;
import com.example.dezhi_player_jar.net.Err;
import com.example.dezhi_player_jar.net.PostManager;
import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.activity.FindActive;
import com.example.kun.kxxfind.activity.FindVideoPackage;
import com.example.kun.kxxfind.bean.advert.Advert;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Simple image pager adapter<br/>
 * 
 * ImageLoader
 **/
public class ImagePagerAdapter extends BaseAdapter {

    private Context context;
    private List<Advert> datas=new ArrayList<Advert>();
    /**
     * Set once in the constructor and used as the divisor in getPosition, so later changes to the
     * list's length are not reflected here.
     */
    private int size;
    private List<String> urlTitlesList;
    private boolean isInfiniteLoop;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    public ImagePagerAdapter(Context context, List<Advert> datas) {
        this.context = context;
        this.datas=datas;
        if(datas!=null){
            this.size=datas.size();
        }
        isInfiniteLoop = false;
        //初始化
        imageLoader=ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // Shows a placeholder while loading and a fallback picture when the URL is empty or the
        // load fails. Results are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.meinv)
                .showImageOnFail(R.drawable.meinv)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : datas.size();
    }
    /**
     * Maps a looping position back into the list. For example, with three adverts, position 7
     * becomes 7 % 3 = 1, the second advert. The list must be non-empty while looping.
     */
    private  int getPosition(int position) {
        return isInfiniteLoop ? position % size : position;
    }

    /**
     * Returns the raw position boxed as an Integer, not the Advert, so callers must map it to an
     * advert themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        // A recycled view is the ImageView itself, and its tag holds the holder, so it is not
        // rebuilt on each bind.
        if (view == null) {
            holder = new ViewHolder();
            view = holder.imageView = new ImageView(context);
            holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        imageLoader.displayImage(datas.get(getPosition(position)).getPic(), holder.imageView, options);

        // The listener is set again on every bind because a recycled view may still carry the
        // listener of an earlier position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Advert entity=datas.get(getPosition(position));

                // Type 2 passes linkRel as a String extra, type 1 as a long, and type 3 opens an
                // activity by class name. Any other type does nothing.
                if(entity.getLinkRelType()==2){//活动
                    Intent intent=new Intent(context, FindActive.class);
                    intent.putExtra("id",entity.getLinkRel());
                    context.startActivity(intent);
                }else if(entity.getLinkRelType()==1){//视频包
                    Intent intent=new Intent(context, FindVideoPackage.class);
                    // linkRel must parse as a decimal long here, or Long.valueOf throws
                    // NumberFormatException out of the click handler.
                    intent.putExtra("id",Long.valueOf(entity.getLinkRel()).longValue());
                    context.startActivity(intent);
                }else if(entity.getLinkRelType()==3){//跳转到购买会员
                    // The target class is resolved only at run time, so failures in starting it
                    // are caught and printed instead of ending the tap handler.
                    try{
                        Log.v("ImagePagerAdapter", "跳转到购买会员");
                        Intent intent = new Intent();
                        intent.setClassName(context, "com.valletro.view.activity.member.Member");
                        context.startActivity(intent);
                    }catch(Exception e){
                        e.printStackTrace();
                    }catch(Error e){
                        e.printStackTrace();
                    }
                }
            }
        });

        return view;
    }

    /**
     * Writes its inputs and the device phone number into Global before sending, so code reading
     * Global sees these values even when the request fails.
     */
    public static void getplayurl(final String userid,String videoid,final String paytype,
                                  final Context context){
        Global.VIDEOID=videoid;
        Global.USERID=userid;
        Global.PAYTYPE=paytype;
        Global.PHONE = DownLoader.getNativePhoneNumber(context);

        // The TreeMap keeps the parameters sorted by key before MyUtil.addSigned is applied.
        TreeMap<String,String> map=new TreeMap<String,String>();
        map.put("commandid", "getnewplayurl");
        map.put("phone", Global.PHONE);
        map.put("videoid", Global.VIDEOID);
        map.put("userid", Global.USERID);
        map.put("type", "1");
        map.put("paytype", Global.PAYTYPE);
        map.put("channel", Global.CHANNEL);
        PostManager postManager=new PostManager();
        postManager.doInBackground(MyUtil.addSigned(map), new PostManager.ICallBack() {
            @Override
            public void onSuccess(String response) {
                Log.v("hhhhhhhhhh",response);
                JsonForVideoPlayer jsonForVideoPlayer=new JsonForVideoPlayer();
                // If decoding fails, nothing happens: no activity starts and no message is shown.
                if(jsonForVideoPlayer.decodeVido(response)){
                    Intent intent=new Intent(context,Play.class);
                    Uri data=Uri.parse(jsonForVideoPlayer.getVideo_address());
                    intent.setData(data);
                    context.startActivity(intent);
                    Log.v("hhhhhhhhhh",jsonForVideoPlayer.getVideo_address());
                }

            }

            @Override
            public void onFailed(Integer error) {
                TispToastFactory.getToast(context, Err.formatError(error)).show();
            }
        });

    }



    private static class ViewHolder {
        ImageView imageView;
    }

    /**
     * @return the isInfiniteLoop
     */
    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * @param isInfiniteLoop
     *            the isInfiniteLoop to set
     */
    public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        // Returns this so the call can be chained after the constructor.
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }
}
