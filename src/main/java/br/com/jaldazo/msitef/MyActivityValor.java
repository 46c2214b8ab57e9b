/*
 * Collects either a monetary amount or a function code from a keypad and returns it as the
 * Activity result. Intent extras choose the mode (tipo), the title and whether an empty or zero
 * amount is accepted, and the acessibilidadeVisual extra controls whether configureWindowDialog
 * runs. A TextWatcher reformats the field as the user types, while getValor strips it back to
 * digits on confirm, so the "input" extra holds only digits. Confirm returns RESULT_OK with that
 * string. Back and the cancel button both return RESULT_CANCELED, and Back also sets
 * backKeyPressed.
 */
package br.com.jaldazo.msitef;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Input screen for a monetary value or a function (modalidade) code.
 *
 *
 */
public class MyActivityValor extends MyActivityColeta {

    private int tipo;
    /**
     * Defaults to true when the caller omits the extra, so an empty or zero amount is accepted
     * unless the caller passes false.
     */
    private Boolean permiteValorNulo;
    /**
     * Shown as the hint for function codes and returned in their place when the field is left
     * empty.
     */
    private static String HINT_MODALIDADE = "0";

    @Override
    public void onBackPressed() {
        // The backKeyPressed extra lets the caller tell Back apart from the cancel button, which
        // returns RESULT_CANCELED with no extras.
        Intent intent = new Intent();
        intent.putExtra("backKeyPressed", true);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        MyLog.d("MyActivityValor","onCreate");
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.kb_valor);

        // getExtras() must be non-null here, since tipo and message are read from it the same way
        // below.
        boolean acessibilidadeVisual = getIntent().getExtras().getBoolean("acessibilidadeVisual",false);

        if (!acessibilidadeVisual){ // Se o acessibilidade visual não estiver acionado.
            configureWindowDialog();
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView lblTitle = findViewById(R.id.lblTitle);
        EditText edtValor = findViewById(R.id.edtValor);
        // Limiting the shown text to 16 characters also limits the digits to 16, within the 19 a
        // long holds, so the parseLong calls below get in-range values.
        edtValor.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16)});

        permiteValorNulo = true;
        if (getIntent().hasExtra("permiteValorNulo")){
            permiteValorNulo = getIntent().getExtras().getBoolean("permiteValorNulo");
        }

        tipo = getIntent().getExtras().getInt("tipo");
        String message = getIntent().getExtras().getString("message");

        MyLog.d("MyActivityValor.java", "message: " + message);
        MyLog.d("MyActivityValor.java", "message length: " + message.length());

        // A non-empty message wins; otherwise the title comes from tipo, and a tipo other than 1
        // or 2 keeps the layout's title.
        if (message.length() > 0) {
            lblTitle.setText(message);
        } else {
            if (tipo == Tipo.MONETARIO) {
                lblTitle.setText("Valor");
            } else if (tipo == Tipo.MODALIDADE) {
                lblTitle.setText("Função");
            }
        }
        edtValor.setText("");
        if (tipo == Tipo.MODALIDADE) {
            edtValor.setHint(HINT_MODALIDADE);
        }

        Button btnKbVenda = findViewById(R.id.btnKbVenda);
        btnKbVenda.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                String valorTef = getValor();
                long lValor = 0;
                MyLog.d("MyActivityValor", "valorTef: " + valorTef);
                // Example: a field showing "1.234,56" gives valorTef "123456" and lValor 123456;
                // an empty field leaves lValor 0, and a function code then becomes "0".
                if (valorTef.length() > 0) {
                    lValor = Long.parseLong(valorTef);
                } else {
                    if (tipo == Tipo.MODALIDADE) {
                        valorTef = HINT_MODALIDADE;
                    }
                }
                // Zero is refused only when permiteValorNulo is false and tipo is monetary; the
                // button then does nothing and the screen stays open.
                if (permiteValorNulo || (tipo == Tipo.MODALIDADE) || (lValor > 0)) {
                    MyLog.d("MyActivityValor.java", "iValor: " + lValor);
                    Intent intent = new Intent();
                    intent.putExtra("input", valorTef);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        Button btnKbCancela = findViewById(R.id.btnKbCancela);
        btnKbCancela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });

        edtValor.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remove the listener so we don't get into an infinite loop when we modify the text
                edtValor.removeTextChangedListener(this);
                // Every non-digit, including separators inserted by the previous pass, is stripped
                // before reformatting.
                String str = s.toString().replaceAll("[^0-9]", "");
                // Function codes and an empty field are shown as bare digits; only monetary input
                // is regrouped.
                if (str.isEmpty() || (tipo != Tipo.MONETARIO)) {
                    edtValor.setText(str);
                    edtValor.setSelection(str.length());
                } else {
                    long longval;
                    try {
                        longval = Long.parseLong(str, 10);
                        // The last two digits become cents: 123456 splits into 1234 and 56, shown
                        // as "1,234,56" under an English default locale or "1.234,56" under
                        // Portuguese, because the grouping separator follows the default locale.
                        str = String.format("%,d,%02d", longval / 100, longval % 100);
                        edtValor.setText(str);
                        // The whole text was replaced, so the cursor is put back at the end so
                        // that new digits are appended.
                        edtValor.setSelection(str.length());
                    } catch (NumberFormatException e) {
                        MyLog.d("MyActivityValor.java", "message: " + e);
                    }
                }
                // Re-add the listener
                edtValor.addTextChangedListener(this);
            }
        });
    }

    /**
     * Returns only the field's digits, so amounts come back in cents, e.g. "12,34" gives "1234";
     * an empty field gives an empty string.
     */
    private String getValor() {
        EditText edtValor = findViewById(R.id.edtValor);
        String str = edtValor.getText().toString();
        str = str.replaceAll("[^0-9]", "");
        return str;
    }

    /**
     * Applies the same cents formatting as the TextWatcher; for monetary tipo the string must be
     * non-empty digits, or Long.parseLong throws NumberFormatException.
     */
    private void setValor(String str) {
        EditText edtValor = findViewById(R.id.edtValor);
        if (tipo == Tipo.MONETARIO) {
            long longval = Long.parseLong(str, 10);
            str = String.format("%,d,%02d", longval / 100, longval % 100);
        }
        edtValor.setText(str);
    }


    /**
     * Values the tipo extra is compared against.
     */
    private class Tipo {
        private static final int MONETARIO = 1;
        private static final int MODALIDADE = 2;
    }
}
