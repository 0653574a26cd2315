/*
 * Holds one shared Otto Bus for the app; ThreadEnforcer.MAIN makes it reject use off the main
 * thread.
 */
package com.fenvolio.android.hd.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class ETTBusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.MAIN);

    public static Bus getInstance() {
        return BUS;
    }
}
