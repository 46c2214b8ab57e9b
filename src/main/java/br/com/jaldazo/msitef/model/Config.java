package br.com.jaldazo.msitef.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its own shared preferences.
 */
public class Config {
    private static final String PREFS_NAME = "config";
    private static final String KEY_STATE_APP = "stateApp";

    private final SharedPreferences prefs;

    public Config(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** "1" once the app is initialized, "0" before. */
    public String getStateApp() {
        return prefs.getString(KEY_STATE_APP, "0");
    }
}
