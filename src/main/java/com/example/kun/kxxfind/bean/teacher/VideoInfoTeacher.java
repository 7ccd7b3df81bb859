/*
 * Details for one teacher: code, name, title, HTML info and photo. The class must stay
 * Serializable, because VideoResult is Serializable and holds a teacher, so serializing a
 * VideoResult also serializes this object.
 */
package com.example.kun.kxxfind.bean.teacher;

import java.io.Serializable;

/**
 * 老师
 **/
public class VideoInfoTeacher implements Serializable {
    public String code;
    public String name;
    public String teacherTitle;//头衔,可含<br/>
    public String info;//html
    public String photo;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getTeacherTitle() {
        return teacherTitle;
    }

    public String getInfo() {
        return info;
    }

    public String getPhoto() {
        return photo;
    }
}
