/*
 * Describes one course with recommendation and school-use flags: id, name, descriptions, teacher,
 * three icon strings, a new-course flag, two prices, a product id, a purchase flag, a resource
 * count and a list of PublicResources. It keeps most CoursesFormat fields but has no grade, stage
 * or bookmark fields. It is Serializable, along with the PublicResources and Pts objects it
 * references. Every accessor reads or writes one field without validation.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

import java.io.Serializable;
import java.util.List;

public class RecmendCoursesFormat implements Serializable {
    /**
     * Plain ints; nothing here checks them against particular values, and they read 0 until set.
     */
    int recmendCourse;//是否推荐课程
    int schooluse;//蓝校专用
    int isbuy;//0：推荐未购买 1：推荐已购买

    String cDesc;//课程描述

    int cId;//课程id

    String cName;//课程名称

    /**
     * Accessed through getNewCourse and setNewCourse; the accessor names leave out the is prefix.
     */
    int isNewCourse;//0：不新增 1：新增

    String largeIcon;//1_100_100

    String littleIcon;//1_50_50

    /**
     * Kept by reference; the list given to setResources is the same object getResources returns.
     */
    List<PublicResources> resources;//公共资源包

    String smallIcon;//1_300_300

    String tDesc;//场景描述

    String teacher;

    /**
     * Set separately from resources, so nothing keeps it equal to the list's size.
     */
    int resCount;

    /**
     * Independent doubles; nothing here requires the promotion price to be below the original
     * price.
     */
    double originalPrice;// 原价

    double promotionPrice;//优惠价

    String productId;//IOS产品Id

    public int getRecmendCourse() {
        return recmendCourse;
    }

    public void setRecmendCourse(int recmendCourse) {
        this.recmendCourse = recmendCourse;
    }

    public int getSchooluse() {
        return schooluse;
    }

    public void setSchooluse(int schooluse) {
        this.schooluse = schooluse;
    }

    public int getNewCourse() {
        return isNewCourse;
    }

    public void setNewCourse(int newCourse) {
        isNewCourse = newCourse;
    }

    public void setLittleIcon(String littleIcon) {
        this.littleIcon = littleIcon;
    }

    public String getLittleIcon() {
        return littleIcon;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setcDesc(String cDesc) {
        this.cDesc = cDesc;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void settDesc(String tDesc) {
        this.tDesc = tDesc;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPromotionPrice(double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setIsbuy(int isbuy) {
        this.isbuy = isbuy;
    }

    public void setResources(List<PublicResources> resources) {
        this.resources = resources;
    }

    public int getcId() {
        return cId;
    }

    public String getcName() {
        return cName;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public String getcDesc() {
        return cDesc;
    }

    public String getTeacher() {
        return teacher;
    }

    public int getResCount() {
        return resCount;
    }

    public String gettDesc() {
        return tDesc;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getProductId() {
        return productId;
    }

    public double getPromotionPrice() {
        return promotionPrice;
    }

    public List<PublicResources> getResources() {
        return resources;
    }

    public int getIsbuy() {
        return isbuy;
    }
}
