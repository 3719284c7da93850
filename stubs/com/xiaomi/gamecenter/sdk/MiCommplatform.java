// Stand-in for the Xiaomi game-centre SDK: shows no exit dialog and answers as a player who
// confirms leaving.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

public class MiCommplatform {
    /** The code for a player who confirms leaving. */
    private static final int EXIT_CONFIRMED = 10001;
    private static final MiCommplatform INSTANCE = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT_CONFIRMED);
    }
}
