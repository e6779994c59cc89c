/*
 * Stand-in for the licence check of the larger program (see README), which can't be had here:
 * it always answers that there is no licence, and only reports that in the log.
 */
package com.privavik.eclipse.core;

import org.eclipse.core.runtime.ILog;

public class vU {

    /**
     * True: there is no licence.
     */
    public static boolean E__11232323lkjasdf() {
        return true;
    }

    public static void A__111164asdfae2342fa(boolean unlicensed) {
        ILog.of(vU.class).info("No licence: the blank start page is not opened");
    }
}
