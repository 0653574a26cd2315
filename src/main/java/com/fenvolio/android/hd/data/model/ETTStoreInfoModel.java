/*
 * Declares a store info type that has no fields or methods.
 */
package com.fenvolio.android.hd.data.model;

public class ETTStoreInfoModel {
}
