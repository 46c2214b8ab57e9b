/*
 * Stand-in for the payment library that drives a pinpad and a payment server. That library is not
 * rebuilt here: this class holds only the members that ActivityController calls, so that the app
 * runs. It talks to no pinpad or server.
 */
package br.com.jaldazo.sitef.android;

import android.content.Context;

public class CliSiTefI {
    private static CliSiTefI instance;

    public CliSiTefI(Context context) {
        instance = this;
    }

    /** The object built last, or null before the first one. */
    public static CliSiTefI getInstance() {
        return instance;
    }

    public String getVersion() {
        return "stand-in";
    }

    /** The stand-in writes no debug output, so there is nothing to switch. */
    public void setDebug(boolean debug) {
    }
}
