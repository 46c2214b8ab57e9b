/*
 * Robolectric tests of the value entry screen, started with the extras message, tipo,
 * permiteValorNulo and acessibilidadeVisual. Tipo 1 takes a monetary value typed as cents and
 * shown in the default locale, while tipo 2 takes a function code kept as plain digits. The
 * confirm button returns the digits as input with RESULT_OK, and cancel and back return
 * RESULT_CANCELED.
 */
package br.com.jaldazo.msitef;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MyActivityValorTest {
    /**
     * Locale.getDefault is process-wide, so the starting locale is saved here and restored after
     * each test to keep the pt-BR setting from leaking into other tests.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void monetaryValueIsShownAsCentsAndReturnedAsDigits() {
        // With pt-BR, typing 123456 reads as 1234.56 and shows as 1.234,56, with a dot grouping
        // thousands and a comma before the cents.
        Locale.setDefault(new Locale("pt", "BR"));
        MyActivityValor screen = start(extras("", 1));
        // An empty message falls back to the title for the tipo, here Valor.
        assertEquals("Valor", text(screen, R.id.lblTitle));

        ((EditText) screen.findViewById(R.id.edtValor)).setText("123456");
        assertEquals("1.234,56", text(screen, R.id.edtValor));

        screen.findViewById(R.id.btnKbVenda).performClick();
        assertEquals("123456", assertResult(screen, RESULT_OK).getStringExtra("input"));
    }

    @Test
    public void withoutNullValueOnlyAPositiveValueIsAccepted() {
        MyActivityValor screen = start(extras("Valor da compra", 1).putExtra("permiteValorNulo", false));
        assertEquals("Valor da compra", text(screen, R.id.lblTitle));

        // With permiteValorNulo false and nothing typed, confirming is refused and the screen
        // stays open.
        screen.findViewById(R.id.btnKbVenda).performClick();
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.edtValor)).setText("250");
        screen.findViewById(R.id.btnKbVenda).performClick();
        assertEquals("250", assertResult(screen, RESULT_OK).getStringExtra("input"));
    }

    @Test
    public void functionCodeKeepsDigitsAndEmptyReturnsZero() {
        MyActivityValor screen = start(extras("", 2).putExtra("permiteValorNulo", false));
        EditText edtValor = screen.findViewById(R.id.edtValor);
        assertEquals("Função", text(screen, R.id.lblTitle));
        // For tipo 2 the hint is 0, and confirming an empty field returns that 0 rather than being
        // refused, even with null values disallowed.
        assertEquals("0", edtValor.getHint().toString());

        edtValor.setText("123456");
        assertEquals("123456", edtValor.getText().toString());

        edtValor.setText("");
        screen.findViewById(R.id.btnKbVenda).performClick();
        assertEquals("0", assertResult(screen, RESULT_OK).getStringExtra("input"));
    }

    @Test
    public void cancelAndBackReturnCanceledAndOnlyBackSaysSo() {
        MyActivityValor canceled = start(extras("", 1));
        canceled.findViewById(R.id.btnKbCancela).performClick();
        // Cancel and back both finish with RESULT_CANCELED, but only back adds backKeyPressed
        // true, so a caller can tell them apart.
        assertFalse(assertResult(canceled, RESULT_CANCELED).hasExtra("backKeyPressed"));

        MyActivityValor back = start(extras("", 1));
        back.onBackPressed();
        assertTrue(assertResult(back, RESULT_CANCELED).getBooleanExtra("backKeyPressed", false));
    }

    @Test
    public void windowIsADialogUnlessVisualAccessibility() {
        MyActivityValor dialog = start(extras("", 1));
        // By default the window wraps its content height, as configureWindowDialog sets it, while
        // acessibilidadeVisual true keeps it at full height.
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, dialog.getWindow().getAttributes().height);

        MyActivityValor fullScreen = start(extras("", 1).putExtra("acessibilidadeVisual", true));
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, fullScreen.getWindow().getAttributes().height);
    }

    private static Intent extras(String message, int tipo) {
        return new Intent().putExtra("message", message).putExtra("tipo", tipo);
    }

    private static MyActivityValor start(Intent extras) {
        return Robolectric.buildActivity(MyActivityValor.class, extras).setup().get();
    }

    private static String text(MyActivityValor screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Checks the screen finished with resultCode and returns its result intent. */
    private static Intent assertResult(MyActivityValor screen, int resultCode) {
        assertEquals(resultCode, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getResultIntent();
    }
}
