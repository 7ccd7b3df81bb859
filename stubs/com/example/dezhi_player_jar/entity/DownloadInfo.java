/*
 * Stand-in for the player and downloader jar (com.example.dezhi_player_jar), which can't be had here:
 * one download as the Dao keeps it. State "2" downloading, "3" paused, "4" done.
 */
package com.example.dezhi_player_jar.entity;

public class DownloadInfo {
    String videoid, title, pgr, state, path, packid, courseperiod;

    public DownloadInfo(String videoid, String title, String pgr, String state, String path, String packid,
                        String courseperiod) {
        this.videoid = videoid;
        this.title = title;
        this.pgr = pgr;
        this.state = state;
        this.path = path;
        this.packid = packid;
        this.courseperiod = courseperiod;
    }

    public String getVideoid() {
        return videoid;
    }

    public String getTitle() {
        return title;
    }

    public String getPgr() {
        return pgr;
    }

    public void setPgr(String pgr) {
        this.pgr = pgr;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPath() {
        return path;
    }

    public String getPackid() {
        return packid;
    }

    public String getCourseperiod() {
        return courseperiod;
    }
}
