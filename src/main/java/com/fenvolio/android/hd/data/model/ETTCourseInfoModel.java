/*
 * Describes one course in a course list, filled from JSON by Gson, which maps short keys such as
 * cId and cName onto longer field names. The purchase and recommendation flags and the course id
 * are read by ETTPurchaseRequest to build a purchase entry. Download fields hold the local file
 * path and progress.
 */
package com.fenvolio.android.hd.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 课程列表信息
 */
public class ETTCourseInfoModel implements Parcelable {

    /**
     * The JSON key cId lands here; the field and its accessors are spelled curseId, and
     * ETTPurchaseRequest takes this value as the cid of a purchase entry.
     */
    @SerializedName("cId")
    private int curseId;
    @SerializedName("cName")
    private String courseName;
    @SerializedName("cDesc")
    private String courseDesc;
    @SerializedName("teacher")
    private String instructor;
    @SerializedName("tDesc")
    private String instructorDesc;
    /**
     * Kept as a String exactly as it arrives in JSON, so callers that need a number must parse it
     * and handle text that is not numeric.
     */
    @SerializedName("resCount")
    private String resCount;
    @SerializedName("cPrice")
    private float price;
    @SerializedName("productId")
    private String productId;
    /**
     * The JSON key isbuy fills this flag, read back through isBought().
     */
    @SerializedName("isbuy")
    private boolean bought;
    /**
     * Stays null when the JSON has no resources key, since Gson leaves missing fields untouched,
     * so callers should check for null before iterating.
     */
    @SerializedName("resources")
    private List<ETTResourceModel> resources;
    //资源大小图
    @SerializedName("largeIcon")
    private String largeIconUrl;
    @SerializedName("smallIcon")
    private String smallIconUrl;
    //下载时的地址
    private String fileLocation;
    private float downloadPercentage;
    /**
     * Copied as is into BuyContainer.schooluse when this course is added to a purchase request.
     */
    @SerializedName("schooluse")
    private int schooluse;
    /**
     * Copied into BuyContainer.recommandCourse; the target field there is spelled differently from
     * this one.
     */
    @SerializedName("recommendCourse")
    private int recommendCourse;

    /**
     * Neither price field has an annotation, so Gson fills them only from keys named originalPrice
     * and promotionPrice; otherwise both read 0.
     */
    private float originalPrice;
    private float promotionPrice;
    //关联的组的名字
    @SerializedName("gName")
    private String gName;

    public int getSchooluse() {
        return schooluse;
    }

    public void setSchooluse(int schooluse) {
        this.schooluse = schooluse;
    }

    public int getRecommendCourse() {
        return recommendCourse;
    }

    public void setRecommendCourse(int recommendCourse) {
        this.recommendCourse = recommendCourse;
    }

    public int getCurseId() {
        return curseId;
    }

    public void setCurseId(int curseId) {
        this.curseId = curseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public String getInstructor() {
        return instructor;
    }

    public void setInstructor(String instructor) {
        this.instructor = instructor;
    }

    public String getInstructorDesc() {
        return instructorDesc;
    }

    public void setInstructorDesc(String instructorDesc) {
        this.instructorDesc = instructorDesc;
    }

    public String getResCount() {
        return resCount;
    }

    public void setResCount(String resCount) {
        this.resCount = resCount;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public List<ETTResourceModel> getResources() {
        return resources;
    }

    public void setResources(List<ETTResourceModel> resources) {
        this.resources = resources;
    }

    public String getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    public float getDownloadPercentage() {
        return downloadPercentage;
    }

    public void setDownloadPercentage(float downloadPercentage) {
        this.downloadPercentage = downloadPercentage;
    }

    public String getLargeIconUrl() {
        return largeIconUrl;
    }

    public void setLargeIconUrl(String largeIconUrl) {
        this.largeIconUrl = largeIconUrl;
    }

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    public void setSmallIconUrl(String smallIconUrl) {
        this.smallIconUrl = smallIconUrl;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public float getPromotionPrice() {
        return promotionPrice;
    }

    public void setPromotionPrice(float promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public boolean isBought() {
        return bought;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    /**
     * Accessors keep the field's exact name, giving getgName and setgName, with gName also used as
     * the JSON key.
     */
    public String getgName() {
        return gName;
    }

    public void setgName(String gName) {
        this.gName = gName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
