/*
 * Runs the splash screen and picks the next screen. When the build flavor name contains "msitef"
 * (case-insensitive), a Handler waits about two seconds and then opens
 * ActivityLauncherInformation. Otherwise it registers ResponseReceiverController for the
 * NEXT_ACTIVITY broadcast, makes sure a CliSiTefI instance exists, and starts the Controller
 * AsyncTask once the requested permissions are granted. Controller waits in the background,
 * returns a screen id, and broadcasts it to this package. The receiver maps that id to
 * ActivityIdle or ActivityAppInit and finishes the splash.
 */
package br.com.jaldazo.msitef;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.jaldazo.msitef.model.Config;
import br.com.jaldazo.sitef.android.CliSiTefI;

import java.util.Locale;

/**
 * Splash {@link Activity} that controls app initialization.
 *
 * This Activity is responsible for deciding the next activity to show.
 *
 */
public class ActivityController extends Activity {
    private static final String LOGTAG = "ActivityController";
    /**
     * Request code that ties the dialog opened by checkPermission to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_ANDROID = 1000;
    /**
     * Static, so the instance outlives this Activity; a new one is created only when
     * CliSiTefI.getInstance() hands back null.
     */
    private static CliSiTefI clisitefI;
    private Controller appControl;
    /**
     * Stays null in the msitef flavor branch, which never registers it; onDestroy relies on that
     * null to skip unregistering.
     */
    private ResponseReceiverController receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyLog.initLogcatCapture(getApplicationContext());

        MyLog.d(LOGTAG, "onCreate");
        MyLog.d(LOGTAG, "m-SiTef Flavor: " + BuildConfig.FLAVOR);

        setContentView(R.layout.controller_splash_screen);

        // With the flavor shown in BuildConfig, lowercased to "msitef_mobile_sitef6p", this branch
        // is taken, so the receiver, CliSiTefI and permission steps below are skipped.
        if(BuildConfig.FLAVOR.toLowerCase().contains("msitef")){
            /* Mantém a splash screen por cerca de 2 segundos antes de exibir a versão */
            Handler handler = new Handler();
            // finish() after startActivity removes the splash, so Back does not return to it.
            handler.postDelayed(() -> {
                Intent intent = new Intent(getApplicationContext(), ActivityLauncherInformation.class);
                startActivity(intent);
                finish();
            }, 2000);
        }else{
            /* Create an intent filter to listen to the broadcast sent with the action "NEXT_ACTIVITY" */
            IntentFilter intentFilter = new IntentFilter(Controller.NEXT_ACTIVITY_ACTION);
            /* Adding DEFAULT category to make sure we still get Intent */
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

            // Registered before the Controller can run, so its broadcast has a listener; the
            // filter matches the action and DEFAULT category set in sendResultForUIMainThread.
            receiver = new ActivityController.ResponseReceiverController();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                registerReceiver(receiver, intentFilter, RECEIVER_NOT_EXPORTED);
            else
                /* Map the intent filter to the receiver */
                registerReceiver(receiver, intentFilter);

        /* Initialize clisitefI library */
            if ((clisitefI = CliSiTefI.getInstance()) == null) {
                MyLog.d(LOGTAG, "new CliSiTefI");
                // The application context keeps the static field from holding a reference to this
                // Activity.
                clisitefI = new CliSiTefI(getApplicationContext());
                MyLog.d(LOGTAG, "CliSiTefI Java:"+clisitefI.getVersion());
                String currentLang = Locale.getDefault().getLanguage();
                if(currentLang.contentEquals("pt")){
                } else if(currentLang.contentEquals("en")){
                }
                /* Enabling deep debug */
                clisitefI.setDebug(true);
            }

            // If every permission is already granted the Controller starts at once; otherwise
            // checkPermission has opened the dialog and startup resumes in
            // onRequestPermissionsResult.
            if (checkPermission()) { // Verifica se o usuário já outorgou permissão de leitura de estado
                appControl = new Controller(this);
                // The argument "1" matters only for its count: doInBackground returns -1 unless
                // exactly one string is passed.
                appControl.execute("1");
            }
        }
    }
    /**
     * Pairs with registerReceiver in onCreate; the null check covers the flavor branch that never
     * created a receiver.
     */
    @Override
    public void onDestroy() {
        /* Make sure the receiver has been registered to unregister it */
        if (receiver!=null)
            unregisterReceiver(receiver);
        super.onDestroy();
    }
    /**
     * manager permission
     *
     * @return boolean
     */
    private boolean checkPermission() {

        // All seven permissions must be granted for a true result; if any is missing, the full
        // list is requested and false is returned.
        MyLog.d(LOGTAG, "checkPermission");

        /* Check permission here */
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)      == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS)          == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)           == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)          == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN)          == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN)          == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH)          == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {

            MyLog.d(LOGTAG, "checkSelfPermission READ_PHONE_STATE or SEND_SMS");

            /** Show permission dialog */
            ActivityCompat.requestPermissions(this,
                    new String[]{
                                 Manifest.permission.READ_PHONE_STATE,
                                 Manifest.permission.SEND_SMS,
                                 Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                 Manifest.permission.BLUETOOTH_CONNECT,
                                 Manifest.permission.BLUETOOTH_SCAN,
                                 Manifest.permission.BLUETOOTH_ADMIN,
                                 Manifest.permission.BLUETOOTH},
                                 PERMISSION_ANDROID);
            return false;
        }
    }
    /**
     * android system handles permissions according to result
     *
     * @return none
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        MyLog.d(LOGTAG, "onRequestPermissionsResult");

        // Any other request code is ignored, so only the dialog from checkPermission can start the
        // Controller here.
        switch (requestCode) {
            case PERMISSION_ANDROID: {
                // Only the first result, READ_PHONE_STATE in the order checkPermission requests
                // them, decides whether startup continues; on denial it just logs and the splash
                // stays on screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    /* Permissão concedida */
                    MyLog.d(LOGTAG, "onRequestPermissionsResult - PERMISSION_GRANTED");
                    appControl = new Controller(this);
                    appControl.execute("1");
                } else {
                    /* permissão negada */
                     MyLog.d(LOGTAG, "permission denied");
                }
                return;
            }
        }
    }

    /**
     * AsyncTask that delays in the background and then broadcasts the id of the next screen. It
     * prepares a Config on the UI thread in onPreExecute and drops it in onPostExecute before
     * sending.
     */
    public class Controller extends AsyncTask<String, Void, Integer> {

        /* Action URI */
        public static final String NEXT_ACTIVITY_ACTION = "NEXT_ACTIVITY";
        /* Extra id */
        public static final String ID_NEXT_ACTIVITY = "NAME_NEXT_ACTIVITY";
        /**
         * Screen ids carried in the ID_NEXT_ACTIVITY extra; 0 is also the receiver's default, so a
         * broadcast without the extra is ignored.
         */
        public static final int ID_NONE_ACTIVITY = 0;
        public static final int ID_SHOW_TRN_ACTIVITY = 1;
        public static final int ID_SHOW_AUTH_PINPAD_ACTIVITY = 2;
        public static final int ID_SHOW_INIT_ACTIVITY = 3;
        /* Activity que criou o controller */
        private ActivityController activityController;
        private Config cfg;

        public Controller(ActivityController activityController) {
            this.activityController = activityController;
        }

        /**
         * Returns ID_SHOW_AUTH_PINPAD_ACTIVITY (2) on every call, which the receiver routes to
         * ActivityAppInit.
         */
        public int manageApp(){

            MyLog.d(LOGTAG, "manageApp");

            return ID_SHOW_AUTH_PINPAD_ACTIVITY;
        }

        /**
         * cfg is non-null only between onPreExecute and onPostExecute, so this must be called
         * within that window.
         */
        private boolean isAppInit(){
            MyLog.d(LOGTAG, "isAppInit");
            boolean isInit = false;
            /*  Checking if the app has already initialized */
            if (cfg.getStateApp().equals("1")){
                MyLog.d(LOGTAG, "isAppInit - getStateApp == 1");
                isInit = true;
            }
            return  isInit;
        }
        /** Broadcasts the id of the next activity to the UI thread */
        private void sendResultForUIMainThread(Integer nextActivity) {
            /* Put all information to an intent */
            /* Since we're using a package name in our BroadcastReceiver, we can use an explicit intent */
            Intent intent = new Intent();
            // setPackage makes the broadcast explicit to this app, so the not-exported receiver
            // registered in onCreate can receive it.
            intent.setAction(NEXT_ACTIVITY_ACTION).setPackage(ActivityController.this.getPackageName());
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(ID_NEXT_ACTIVITY,nextActivity.intValue());
            /* Sending the broadcast with the custom action */
            activityController.getApplicationContext().sendBroadcast(intent);
        }

        @Override
        protected void onPreExecute() {
            cfg = new Config(activityController.getApplicationContext());
        }

        @Override
        protected void onPostExecute(Integer nextActivity) {
            // Cleared before broadcasting, so cfg is usable only while the task runs.
            cfg = null;
            sendResultForUIMainThread(nextActivity);
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // wait requires holding the task's own monitor; this class never calls notify, so the
            // call acts as a delay of about 2.5 seconds, and an interrupt only ends it early.
            synchronized (this) {
                try {
                    wait(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Any other argument count yields -1, which the receiver treats like any id other than
            // 0 and 1, opening ActivityAppInit.
            if (strings.length !=1)
                return -1;

            return manageApp();
        }
    }
    public class ResponseReceiverController extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            MyLog.d(LOGTAG, "onReceive");
            Intent nextIntent;
            /* Extract data sent through the intent from the service */
            int code = intent.getIntExtra(Controller.ID_NEXT_ACTIVITY, ActivityController.Controller.ID_NONE_ACTIVITY);

            // 0 means no screen was chosen or the extra was missing; the splash then stays as it
            // is.
            if (code == ActivityController.Controller.ID_NONE_ACTIVITY)
                return;

            // Only id 1 opens ActivityIdle; any other non-zero id, such as 2 from manageApp or -1
            // from doInBackground, opens ActivityAppInit.
            if (code == ActivityController.Controller.ID_SHOW_TRN_ACTIVITY){
                nextIntent = new Intent(getApplicationContext(), ActivityIdle.class);
            } else
                nextIntent = new Intent(getApplicationContext(), ActivityAppInit.class);

            startActivity(nextIntent);
            // Finishing the splash leads to onDestroy, which unregisters this receiver.
            finish();
        }
    }
}
