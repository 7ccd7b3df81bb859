/*
 * Data for one activity: its name, its start and end dates as text, a discount string, and the
 * videos it covers.
 */
package com.example.kun.kxxfind.bean.active;

import com.example.kun.kxxfind.bean.videolist.VideoResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动
 **/
public class ActiveMainResult {
    public String name;
    public String dateStart;//年-月-日
    public String dateEnd;
    public String discount;//"0.00"限时免费
    /**
     * Starts as an empty list rather than null.
     */
    public List<VideoResult> videos = new ArrayList<VideoResult>();

    public String getName() {
        return name;
    }

    public String getDateStart() {
        return dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public List<VideoResult> getVideos() {
        return videos;
    }
}
