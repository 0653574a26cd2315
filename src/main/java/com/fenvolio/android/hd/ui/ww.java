/*
 * Empty public class with no fields or methods.
 */
package com.fenvolio.android.hd.ui;

public class ww {

}
