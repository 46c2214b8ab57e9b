package br.com.jaldazo.msitef;

/**
 * Opened by ActivityController.ResponseReceiverController for every non-zero id but 1.
 */
public class ActivityAppInit extends MyActivity {
}
