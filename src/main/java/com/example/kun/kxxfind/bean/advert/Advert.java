/*
 * Holds one banner advert: the picture URL to display, a numeric link type, and the linked id that
 * the adapter uses to pick and open a screen.
 */
package com.example.kun.kxxfind.bean.advert;

import java.io.Serializable;

/**
 * 广告
 **/
public class Advert implements Serializable {
    /**
     * Link types 1, 2 and 3 are handled by the banner adapter; linkRel holds the target's id as
     * text.
     */
    public int linkRelType;
    public String linkRel;
    public String pic;
    public int getLinkRelType() {
        return linkRelType;
    }

    public void setLinkRelType(int linkRelType) {
        this.linkRelType = linkRelType;
    }

    public String getLinkRel() {
        return linkRel;
    }

    public void setLinkRel(String linkRel) {
        this.linkRel = linkRel;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
