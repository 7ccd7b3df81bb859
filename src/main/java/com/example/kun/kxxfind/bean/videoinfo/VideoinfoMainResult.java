/*
 * Plain data holder for one video's details, covering prices, discount, study count, code, name,
 * picture, play key, tag, validity and a nested teacher. Every field is public and also has a
 * getter and a setter with no checks, so both ways of access read and write the same value. Fields
 * the source omits stay at 0, 0.0 or null.
 */
package com.example.kun.kxxfind.bean.videoinfo;

import com.example.kun.kxxfind.bean.teacher.VideoInfoTeacher;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding or changing
 * fields breaks reading back objects serialized before the change.
 */
public class VideoinfoMainResult implements Serializable {
    public int buyType;
    public int studyCount;
    /**
     * Prices and discount are floats, while the fields ending in Guoke and the type fields are
     * ints.
     */
    public float payDiscount;
    public float payPrice;
    public int payPriceGuoke;
    public int payPriceType;
    public String code;
    public String info;
    public String name;
    public String pic;
    public String playkey;
    public float price;
    public int priceGuoke;
    public int tag;
    /**
     * Serializing this object also serializes the teacher, so VideoInfoTeacher must be
     * Serializable or a NotSerializableException is thrown.
     */
    public VideoInfoTeacher teacher;
    public int validity;

    /**
     * Accessors only copy values in and out and add no validation or defaults.
     */
    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public float getPayDiscount() {
        return payDiscount;
    }

    public void setPayDiscount(float payDiscount) {
        this.payDiscount = payDiscount;
    }

    public float getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(float payPrice) {
        this.payPrice = payPrice;
    }

    public int getPayPriceGuoke() {
        return payPriceGuoke;
    }

    public void setPayPriceGuoke(int payPriceGuoke) {
        this.payPriceGuoke = payPriceGuoke;
    }

    public int getPayPriceType() {
        return payPriceType;
    }

    public void setPayPriceType(int payPriceType) {
        this.payPriceType = payPriceType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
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

    public String getPlaykey() {
        return playkey;
    }

    public void setPlaykey(String playkey) {
        this.playkey = playkey;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getPriceGuoke() {
        return priceGuoke;
    }

    public void setPriceGuoke(int priceGuoke) {
        this.priceGuoke = priceGuoke;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public VideoInfoTeacher getTeacher() {
        return teacher;
    }

    public void setTeacher(VideoInfoTeacher teacher) {
        this.teacher = teacher;
    }

    public int getValidity() {
        return validity;
    }

    public void setValidity(int validity) {
        this.validity = validity;
    }


}
