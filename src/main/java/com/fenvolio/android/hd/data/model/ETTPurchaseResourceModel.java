package com.fenvolio.android.hd.data.model;

/**
 * 课程的资源信息
 */
public class ETTPurchaseResourceModel {
}
