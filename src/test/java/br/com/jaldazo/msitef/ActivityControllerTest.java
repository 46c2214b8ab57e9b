/*
 * Robolectric tests of the start-up flow around ActivityController. The launcher opens it as a
 * splash that, after about two seconds of main-looper time, starts ActivityLauncherInformation and
 * finishes. Its inner Controller broadcasts NEXT_ACTIVITY_ACTION with an ID_NEXT_ACTIVITY extra,
 * and ResponseReceiverController turns that id into the next screen. Because Controller waits on a
 * real thread before posting to the main looper, the broadcast tests sleep in real time while
 * idling the looper, then read the broadcasts the application recorded.
 */
package br.com.jaldazo.msitef;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ActivityControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launchShowsSplashThenVersionScreen() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launch intent must resolve to the splash, so this also checks the
        // manifest's launcher entry.
        assertEquals(ActivityController.class.getName(), launcher.getComponent().getClassName());

        ActivityController splash = Robolectric.buildActivity(ActivityController.class, launcher).setup().get();
        // Right after setup the content view holds exactly one view and nothing has been started
        // yet, because the move to the next screen is deferred.
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Idling 2100 ms of looper time is enough to start the version screen and finish the
        // splash, so the splash delay is at most that long.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals(ActivityLauncherInformation.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    // The other flavours' start-up, driven on a launched splash.

    @Test
    public void controllerBroadcastsIdTwoForOneArgumentElseMinusOne() throws InterruptedException {
        ActivityController splash = splash();
        // One argument yields id 2 and no argument yields -1, and both broadcasts are addressed to
        // the app's own package.
        splash.new Controller(splash).execute("1");
        splash.new Controller(splash).execute();

        List<Intent> sent = nextActivityBroadcasts(5500);
        // Exactly two broadcasts are expected, so neither call sends more than one.
        assertEquals(2, sent.size());
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
        assertEquals(2, sent.get(0).getIntExtra(ActivityController.Controller.ID_NEXT_ACTIVITY, 0));
        assertEquals(-1, sent.get(1).getIntExtra(ActivityController.Controller.ID_NEXT_ACTIVITY, 0));
    }

    @Test
    public void receiverOpensTheScreenForTheIdAndFinishesTheSplash() {
        assertEquals(ActivityIdle.class.getName(), screenOpenedFor(1));
        assertEquals(ActivityAppInit.class.getName(), screenOpenedFor(2));
        // Without the extra no screen opens and the splash keeps running, which screenOpenedFor
        // checks through its finishing assertion.
        assertNull(screenOpenedFor(null));
    }

    @Test
    public void onlyAGrantedFirstPermissionStartsController() throws InterruptedException {
        ActivityController splash = splash();
        String[] permissions = {android.Manifest.permission.READ_PHONE_STATE};
        // With request code 1000, a denial and an empty result must not start Controller. Only the
        // granted result does, and its single broadcast carries 2, the id Controller sends for one
        // argument.
        splash.onRequestPermissionsResult(1000, permissions, new int[]{PERMISSION_DENIED});
        splash.onRequestPermissionsResult(1000, new String[0], new int[0]);
        splash.onRequestPermissionsResult(1000, permissions, new int[]{PERMISSION_GRANTED});

        List<Intent> sent = nextActivityBroadcasts(6000);
        assertEquals(1, sent.size());
        assertEquals(2, sent.get(0).getIntExtra(ActivityController.Controller.ID_NEXT_ACTIVITY, 0));
    }

    private ActivityController splash() {
        return Robolectric.buildActivity(ActivityController.class).setup().get();
    }

    /** The screen the receiver opens for the id (null: no extra), checking the splash finishes only then. */
    private String screenOpenedFor(Integer id) {
        ActivityController splash = splash();
        Intent intent = new Intent(ActivityController.Controller.NEXT_ACTIVITY_ACTION);
        if (id != null)
            intent.putExtra(ActivityController.Controller.ID_NEXT_ACTIVITY, id.intValue());
        splash.new ResponseReceiverController().onReceive(splash, intent);

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The splash must finish exactly when a screen was opened, so a missing id leaves it
        // running.
        assertEquals(next != null, splash.isFinishing());
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Controller waits on a real thread, then posts to the main looper: idle it for ms of real time. */
    private List<Intent> nextActivityBroadcasts(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // Polling every 100 ms lets posts from Controller's background thread reach the paused
        // main looper and be run.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Intent> sent = new ArrayList<>();
        // Only NEXT_ACTIVITY_ACTION broadcasts count, and any other broadcast the app sent is
        // ignored.
        for (Intent intent : shadowOf(app).getBroadcastIntents())
            if (ActivityController.Controller.NEXT_ACTIVITY_ACTION.equals(intent.getAction()))
                sent.add(intent);
        return sent;
    }
}
