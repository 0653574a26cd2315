/*
 * Carries one course record that has a bookmark flag: ids, names, descriptions, three icon
 * strings, two prices, purchase and new-course flags, a resource count and a list of
 * PublicResources. Implementing Serializable lets an instance go through Java serialization. That
 * works only if the list object in resources is itself serializable; its elements, PublicResources
 * and their Pts entries, both implement Serializable. Every accessor reads or writes one field
 * without validation, so flags left unset read as 0 and references as null.
 */
package com.fenvolio.android.hd.ui.ch.dateFormat;

import java.io.Serializable;
import java.util.List;

public class CollectCoursesFormat implements Serializable {
    /**
     * The list reference is stored and returned as is, so a caller that changes the list from
     * getResources changes this object's data too.
     */
    List<PublicResources> resources;
    /**
     * Reached through getNewCourse and setNewCourse; the accessor names drop the field's is
     * prefix.
     */
    int isNewCourse;//新增课程标志
    int isbuy;
    /**
     * Its accessors are setIpad_type_id and getIpad_type_id, which keep the field's exact
     * spelling.
     */
    int Ipad_type_id;
    String largeIcon;//1_100_100
    String productId;
    String cDesc;
    int cId;
    String cName;
    String gName;
    String littleIcon;//1_50_50
    /**
     * Both prices are independent doubles. Nothing here requires the promotion price to be below
     * the original price, or either price to be non-negative.
     */
    double originalPrice;
    double promotionPrice;//优惠价
    String sName;
    String tDesc;

    int bookMarked;//是否收藏 1：收藏;2：没收藏
    String smallIcon;
    /**
     * Set on its own and not computed from resources, so nothing here keeps it equal to the list's
     * size.
     */
    int resCount;
    String teacher;

    public List<PublicResources> getResources() {
        return resources;
    }

    public void setResources(List<PublicResources> resources) {
        this.resources = resources;
    }

    public int getNewCourse() {
        return isNewCourse;
    }

    public void setNewCourse(int newCourse) {
        isNewCourse = newCourse;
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

    /**
     * The setters and getters from here down follow the field names with a lowercase first letter,
     * as in setcId and getcName, rather than capitalising it.
     */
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

    public void setIpad_type_id(int ipad_type_id) {
        Ipad_type_id = ipad_type_id;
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

    public int getIpad_type_id() {
        return Ipad_type_id;
    }

    public String gettDesc() {
        return tDesc;
    }

    public String getTeacher() {
        return teacher;
    }
}
