/*
 * Describes one course: id, name and description, grade and stage text, scene description,
 * teacher, three icon strings, two prices, a product id, a resource count and a list of
 * PublicResources. It also carries int flags for purchase, new course, bookmark, recommendation
 * and school use. It is Serializable, and the PublicResources it holds and their Pts entries are
 * Serializable as well. Accessors only copy values in and out, with no defaults beyond Java's 0
 * and null. PromoteServlet and DataPackage hold lists of this type.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

import java.io.Serializable;
import java.util.List;

public class CoursesFormat implements Serializable {
    String cDesc;//课程描述

    int cId;//课程id

    String cName;//课程名称

    String gName;//适用年级

    int isbuy;//是否购买  0：未购买 1：已购买

    /**
     * No value meanings are given in this class; it is read and written through getNewCourse and
     * setNewCourse, without the is prefix.
     */
    int isNewCourse;
    /**
     * Only its int value is stored; no meaning is given for values other than those a caller
     * assigns.
     */
    int bookMarked;//是否收藏
    int recmendCourse;//是否推荐课程
    int schooluse;//蓝校专用


    String largeIcon;//1_100_100

    String littleIcon;//1_50_50

    String productId;//IOS产品Id

    /**
     * The prices are separate doubles. Nothing here checks how the two relate or whether either is
     * negative.
     */
    double originalPrice;// 原价

    double promotionPrice;//优惠价

    /**
     * Kept by reference, so whatever list setResources receives is the list getResources returns,
     * including later changes to it.
     */
    List<PublicResources> resources;//公共资源包

    String sName;//适用学段

    String smallIcon;//1_300_300

    String tDesc;//场景描述

    String teacher;

    /**
     * Set independently of resources, so it may differ from the list's size unless the caller
     * keeps them in step.
     */
    int resCount;

    /**
     * The setters and getters for recmendCourse, schooluse and the others follow the field names
     * as written, keeping lowercase prefixes such as setcId and gettDesc.
     */
    public int getNewCourse() {
        return isNewCourse;
    }

    public void setNewCourse(int newCourse) {
        isNewCourse = newCourse;
    }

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

    public int getIsbuy() {
        return isbuy;
    }

    public void setIsbuy(int isbuy) {
        this.isbuy = isbuy;
    }

    public int getBookMarked() {
        return bookMarked;
    }

    public void setBookMarked(int bookMarked) {
        this.bookMarked = bookMarked;
    }

    public void setcDesc(String cDesc) {
        this.cDesc = cDesc;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setLittleIcon(String littleIcon) {
        this.littleIcon = littleIcon;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPromotionPrice(double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setResources(List<PublicResources> resources) {
        this.resources = resources;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public void settDesc(String tDesc) {
        this.tDesc = tDesc;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    public String getcDesc() {
        return cDesc;
    }

    public int getcId() {
        return cId;
    }

    public String getcName() {
        return cName;
    }

    public String getgName() {
        return gName;
    }

    public String getLittleIcon() {
        return littleIcon;
    }

    public double getPromotionPrice() {
        return promotionPrice;
    }

    public List<PublicResources> getResources() {
        return resources;
    }

    public String getsName() {
        return sName;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public int getResCount() {
        return resCount;
    }

    public String getProductId() {
        return productId;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String gettDesc() {
        return tDesc;
    }

    public String getTeacher() {
        return teacher;
    }
}
