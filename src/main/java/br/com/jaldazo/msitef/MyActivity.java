package br.com.jaldazo.msitef;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public class MyActivity extends AppCompatActivity {
}
