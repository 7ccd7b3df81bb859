/*
 * Stand-in for the player and downloader jar (com.example.dezhi_player_jar), which can't be had here:
 * a lesson to download.
 */
package com.example.dezhi_player_jar.entity;

public class ClassInfo {
    private String packid, courseperiod, videoid, title;

    public ClassInfo(String packid, String packname, String classid, String classname, String courseperiod,
                     String teacher, String videoid, String title, String pic) {
        this.packid = packid;
        this.courseperiod = courseperiod;
        this.videoid = videoid;
        this.title = title;
    }

    /** the download of this lesson, its file kept in cacheDir/videoid/ */
    public DownloadInfo toDownloadInfo(String cacheDir) {
        return new DownloadInfo(videoid, title, "0", "2", cacheDir + videoid + "/" + videoid + ".mp4", packid,
                courseperiod);
    }
}
