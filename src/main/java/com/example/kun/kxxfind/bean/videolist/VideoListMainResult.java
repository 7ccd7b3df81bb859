/*
 * Holds the list of VideoResult items, which starts empty rather than null.
 */
package com.example.kun.kxxfind.bean.videolist;

import java.util.ArrayList;
import java.util.List;

public class VideoListMainResult {
    public List<VideoResult> result = new ArrayList<VideoResult>();

    public List<VideoResult> getResult() {
        return result;
    }
}
