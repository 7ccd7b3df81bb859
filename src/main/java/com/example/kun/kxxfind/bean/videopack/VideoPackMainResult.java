/*
 * A video pack, with list and payable prices, a discount, validity, grade section, discipline,
 * info text and the videos it contains.
 */
package com.example.kun.kxxfind.bean.videopack;

import com.example.kun.kxxfind.bean.videolist.VideoResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频包
 **/
public class VideoPackMainResult {
    public long id;
    public String name;
    public float price;
    /**
     * FindBuyWindow charges payPrice and payPriceGuoke when a whole pack is bought. The price
     * field is not used there.
     */
    public float payPrice;
    public int payPriceGuoke;
    public float discount;//0.8为8折
    /**
     * FindBuyWindow shows this value as a number of days.
     */
    public int validity;
    public String gradeSection;
    public String discipline;
    public String info;
    public List<VideoResult> videos = new ArrayList<VideoResult>();

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public float getDiscount() {
        return discount;
    }

    public String getGradeSection() {
        return gradeSection;
    }

    public String getDiscipline() {
        return discipline;
    }

    public String getInfo() {
        return info;
    }

    public List<VideoResult> getVideos() {
        return videos;
    }
}
