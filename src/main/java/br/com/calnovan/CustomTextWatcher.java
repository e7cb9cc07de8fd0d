package br.com.calnovan;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Switches a field's typeface with its content: fonteVazio while it is empty (the hint shows),
 * fontePreenchido once it has text.
 */
public class CustomTextWatcher implements TextWatcher {

	private final EditText editText;
	private final Typeface fonteVazio;
	private final Typeface fontePreenchido;

	public CustomTextWatcher(EditText editText, Typeface fonteVazio, Typeface fontePreenchido) {
		this.editText = editText;
		this.fonteVazio = fonteVazio;
		this.fontePreenchido = fontePreenchido;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		Typeface fonte = s.length() == 0 ? fonteVazio : fontePreenchido;
		if (editText.getTypeface() != fonte) {
			editText.setTypeface(fonte);
		}
	}
}
