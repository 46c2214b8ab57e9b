/*
 * Checks that the version screen shows the version_msitef label, a space and the fixed version
 * text the app reports, and that its close button finishes it.
 */
package br.com.jaldazo.msitef;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityLauncherInformationTest {

    @Test
    public void showsVersionAndCloses() {
        ActivityLauncherInformation screen = Robolectric.buildActivity(ActivityLauncherInformation.class).setup().get();

        assertEquals(screen.getString(R.string.version_msitef) + " 3.333-Mobile-117.112.rc3_apos_sit6-prod",
                ((TextView) screen.findViewById(R.id.tvInfo)).getText().toString());
        // The close button only needs to finish the screen, and no result is checked.
        screen.findViewById(R.id.btnClose).performClick();
        assertTrue(screen.isFinishing());
    }
}
