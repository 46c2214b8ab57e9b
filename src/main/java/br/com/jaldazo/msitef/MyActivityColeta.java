package br.com.jaldazo.msitef;

import android.view.WindowManager;

/**
 * Base of the data entry (coleta) screens.
 */
public class MyActivityColeta extends MyActivity {

    /**
     * Shows the screen as a dialog: the window wraps its content's height instead of filling the
     * screen.
     */
    protected void configureWindowDialog() {
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
