/*
 * Looks up the activity class for each of the fifteen type numbers that the tests use. Any other
 * number throws IllegalArgumentException, so OpTest.assertOpenedPendingScreen fails when a pending
 * row has a type with no case here.
 */
package com.solretor.dailyiqtests;

import android.app.Activity;

/** The question screen that serves each type, as in the table of PROJECT.md. */
final class Screens {

    static Class<? extends Activity> of(int type) {
        switch (type) {
            case 141: return Ofou.class;
            case 151: return Ofiv.class;
            case 161: return Osix.class;
            case 181: return Oeig.class;
            case 162: return Osixt.class;
            case 1102: return Otent.class;
            case 241: return Tfou.class;
            case 251: return Tfiv.class;
            case 281: return Teig.class;
            case 2101: return Tten.class;
            case 2121: return Ttwe.class;
            case 2129: return Ttweh.class;
            case 282: return Teigt.class;
            case 2102: return Ttent.class;
            case 2122: return Ttwet.class;
            default: throw new IllegalArgumentException("no screen serves " + type);
        }
    }
}
