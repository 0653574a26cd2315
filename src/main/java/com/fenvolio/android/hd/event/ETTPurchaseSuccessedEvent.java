/*
 * Bus event with no fields; posting it only signals that a purchase succeeded.
 */
package com.fenvolio.android.hd.event;

public class ETTPurchaseSuccessedEvent {
}
