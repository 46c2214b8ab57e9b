package br.com.jaldazo.msitef;

/**
 * Opened by ActivityController.ResponseReceiverController for id 1.
 */
public class ActivityIdle extends MyActivity {
}
