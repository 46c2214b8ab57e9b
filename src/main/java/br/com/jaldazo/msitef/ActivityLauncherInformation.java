/*
 * Shows a version screen, reached from the splash in the msitef flavor, that joins the version
 * label with BuildConfig.VERSION_NAME; its close button finishes the activity.
 */
package br.com.jaldazo.msitef;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class ActivityLauncherInformation extends MyActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_information);

        Button btnClose = this.findViewById(R.id.btnClose);
        TextView tvInfo = this.findViewById(R.id.tvInfo);

        tvInfo.setText(getString(R.string.version_msitef) + " " + BuildConfig.VERSION_NAME);

        btnClose.setOnClickListener(view -> finish());
    }
}
