/*
 * One video in a list, with its price fields, purchase state and teacher. Because it is
 * Serializable it can be passed around whole. FindBuyWindow reads its code, name, validity and
 * both prices.
 */
package com.example.kun.kxxfind.bean.videolist;

import com.example.kun.kxxfind.bean.teacher.VideoInfoTeacher;

import java.io.Serializable;

/**
 * 视频列表中的一项
 **/
public class VideoResult implements Serializable {
    public String code;
    public String name;
    public String pic;
    public int tag;//0精品视频 1会员视频
    public float price;
    /**
     * The price in 果核, which FindBuyWindow shows and charges when that payment option is chosen.
     * The price field holds the WeChat amount.
     */
    public int priceGuoke;
    public int studyCount;
    public int validity;
    public int buyType;//0未购买 1已购买 2已过期
    public VideoInfoTeacher teacher;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getTag() {
        return tag;
    }

    public float getPrice() {
        return price;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public VideoInfoTeacher getTeacher() {
        return teacher;
    }
}
