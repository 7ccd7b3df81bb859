/*
 * Lists search history keywords from a String array as simple one-line rows, and stores each
 * keyword as its row's tag so a click handler can read the keyword from the view.
 */
package com.example.kun.kxxfind.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 搜索记录,每行的tag是它的关键词
 */
public class FindVideoSearchHistoryAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private String[] datas;

    public FindVideoSearchHistoryAdapter(LayoutInflater layoutInflater, String[] datas) {
        this.layoutInflater = layoutInflater;
        this.datas = datas;
    }

    /**
     * Only the array is replaced. The list redraws once notifyDataSetChanged is called.
     */
    public void setDatas(String[] datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // The array must be non-null here, because its length is read directly.
        return datas.length;
    }

    @Override
    public Object getItem(int position) {
        return datas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        tv.setText(datas[position]);
        tv.setTag(datas[position]);
        return tv;
    }
}
