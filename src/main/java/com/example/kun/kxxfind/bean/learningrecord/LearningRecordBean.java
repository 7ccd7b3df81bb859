/*
 * One learning record. It has the same code, name, picture, tag and validity fields as a
 * VideoResult, plus a time value.
 */
package com.example.kun.kxxfind.bean.learningrecord;

/**
 * 学习记录,来自数据库表learningrecord
 **/
public class LearningRecordBean {
    public String code;
    public String name;
    public String pic;
    public int tag;
    public int validity;
    /**
     * time has a setter but no getter, so it can only be read through the public field.
     */
    public long time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
