/*
 * Stand-in for petrov.kristiyan's colorpicker-library ColorPicker: no package registry here
 * serves it. A real dialog of colour buttons (round when asked); tapping one reports its position
 * and colour and closes the dialog, cancelling reports onCancel. Each button's tag is its position.
 */
package petrov.kristiyan.colorpicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ScrollView;

public class ColorPicker {

	public interface OnChooseColorListener {
		void onChooseColor(int position, int color);

		void onCancel();
	}

	private static final int COLUNAS = 5;
	private static final int TAMANHO_DP = 48;
	private static final int MARGEM_DP = 6;

	private final Activity activity;
	/**
	 * Stays empty without setColors, so show() opens a dialog with no colour buttons; the
	 * library's ColorPicker shows its default palette instead.
	 */
	private int[] colors = new int[0];
	private boolean roundColorButton;
	private String title;
	private OnChooseColorListener listener;

	public ColorPicker(Activity activity) {
		this.activity = activity;
	}

	public ColorPicker setColors(int... colors) {
		this.colors = colors.clone();
		return this;
	}

	public ColorPicker setRoundColorButton(boolean roundColorButton) {
		this.roundColorButton = roundColorButton;
		return this;
	}

	public ColorPicker setTitle(String title) {
		this.title = title;
		return this;
	}

	public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
		this.listener = listener;
		return this;
	}

	public void show() {
		float density = activity.getResources().getDisplayMetrics().density;
		int tamanho = Math.round(TAMANHO_DP * density);
		int margem = Math.round(MARGEM_DP * density);

		GridLayout grade = new GridLayout(activity);
		grade.setColumnCount(COLUNAS);
		grade.setPadding(margem, margem, margem, margem);
		ScrollView rolagem = new ScrollView(activity);
		rolagem.addView(grade);

		final AlertDialog aberto = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setView(rolagem)
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (listener != null) {
							listener.onCancel();
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface d) {
						if (listener != null) {
							listener.onCancel();
						}
					}
				})
				.create();

		for (int i = 0; i < colors.length; i++) {
			final int position = i;
			final int color = colors[i];
			GradientDrawable fundo = new GradientDrawable();
			fundo.setShape(roundColorButton ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
			fundo.setColor(color);

			View botao = new View(activity);
			botao.setBackground(fundo);
			botao.setTag(position);
			botao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap reports and closes at once; the library's picker, with this listener,
					// only marks the choice and reports it from its OK button.
					aberto.dismiss();
					if (listener != null) {
						listener.onChooseColor(position, color);
					}
				}
			});
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = tamanho;
			params.height = tamanho;
			params.setMargins(margem, margem, margem, margem);
			grade.addView(botao, params);
		}

		aberto.show();
	}
}
