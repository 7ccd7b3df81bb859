/*
 * Shows hot search words as a list, one TextView per HotBeanMain, and reports the tapped word to
 * the HotVideoItemOnClick passed to the constructor. getView reads the name from the list, which
 * the adapter holds by reference, and the click listener captures that name. The callback
 * therefore always receives the same text the row displayed.
 */
package com.example.kun.kxxfind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kun.kxxfind.R;
import com.example.kun.kxxfind.bean.hotvideobean.HotBeanMain;

import java.util.List;

/**
 * 热门搜索词,点击一项把词交给HotVideoItemOnClick
 */
public class FindSearchVideoHotAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<HotBeanMain> datas;
    private HotVideoItemOnClick hotVideoItemOnClick;

    public interface HotVideoItemOnClick {
        void positionclick(String value);
    }

    public FindSearchVideoHotAdapter(Context context, List<HotBeanMain> datas, HotVideoItemOnClick hotVideoItemOnClick) {
        this.layoutInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.hotVideoItemOnClick = hotVideoItemOnClick;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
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
        // A new view is inflated on every call and convertView is never reused. The root of
        // search_hot_item must be a TextView for this cast to work.
        TextView tv = (TextView) layoutInflater.inflate(R.layout.search_hot_item, parent, false);
        final String value = datas.get(position).name;
        tv.setText(value);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name was captured when the row was built, so a later change to the list does
                // not change what an existing row reports.
                hotVideoItemOnClick.positionclick(value);
            }
        });
        return tv;
    }
}
