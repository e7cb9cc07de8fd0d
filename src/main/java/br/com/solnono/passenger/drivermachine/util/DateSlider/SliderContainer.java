package br.com.solnono.passenger.drivermachine.util.DateSlider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.util.DateSlider.labeler.MonthLabeler;
import br.com.solnono.passenger.drivermachine.util.DateSlider.labeler.TimeLabeler;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Holds the wheels (NumberPickers) of a DateSlider and the time they show. The wheels are found by
 * id (dateSliderDay, dateSliderMonth, dateSliderYear, dateSliderHour, dateSliderMinute); a
 * missing wheel leaves its field as it is. The minute wheel moves in TimeLabeler.MINUTEINTERVAL
 * steps. The time is kept between the minimum and maximum, when they are set, and each wheel only
 * offers values inside them.
 */
public class SliderContainer extends LinearLayout {

	public interface OnTimeChangeListener {
		void onTimeChange(Calendar time);
	}

	/** Years offered on each side of the first time set, when no bound is given. */
	private static final int ANOS_SEM_LIMITE = 100;

	private Calendar mTime = Calendar.getInstance();
	private Calendar minTime, maxTime;
	private int anoMinimo = mTime.get(Calendar.YEAR) - ANOS_SEM_LIMITE;
	private int anoMaximo = mTime.get(Calendar.YEAR) + ANOS_SEM_LIMITE;

	private NumberPicker dia, mes, ano, hora, minuto;

	private OnTimeChangeListener onTimeChangeListener;

	private boolean atualizando = false;

	private final NumberPicker.OnValueChangeListener rodaMudou = new NumberPicker.OnValueChangeListener() {
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			if (!atualizando) {
				lerRodas();
			}
		}
	};

	public SliderContainer(Context context) {
		super(context);
	}

	public SliderContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		dia = prepararRoda(R.id.dateSliderDay);
		mes = prepararRoda(R.id.dateSliderMonth);
		ano = prepararRoda(R.id.dateSliderYear);
		hora = prepararRoda(R.id.dateSliderHour);
		minuto = prepararRoda(R.id.dateSliderMinute);
		atualizarRodas();
	}

	private NumberPicker prepararRoda(int id) {
		NumberPicker roda = (NumberPicker) findViewById(id);
		if (roda != null) {
			// The wheels are turned, not typed into, so no keyboard opens.
			roda.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			roda.setOnValueChangedListener(rodaMudou);
		}
		return roda;
	}

	public void setOnTimeChangeListener(OnTimeChangeListener listener) {
		this.onTimeChangeListener = listener;
	}

	public void setMinTime(Calendar min) {
		minTime = min != null ? (Calendar) min.clone() : null;
	}

	public void setMaxTime(Calendar max) {
		maxTime = max != null ? (Calendar) max.clone() : null;
	}

	/** Shows this time (kept inside the bounds); the listener is told. */
	public void setTime(Calendar time) {
		Calendar c = (Calendar) time.clone();
		anoMinimo = minTime != null ? minTime.get(Calendar.YEAR) : c.get(Calendar.YEAR) - ANOS_SEM_LIMITE;
		anoMaximo = maxTime != null ? maxTime.get(Calendar.YEAR) : c.get(Calendar.YEAR) + ANOS_SEM_LIMITE;
		aplicar(c);
	}

	/** The time shown (a copy the caller may change). */
	public Calendar getTime() {
		return (Calendar) mTime.clone();
	}

	private void lerRodas() {
		Calendar c = (Calendar) mTime.clone();
		int diaEscolhido = dia != null ? dia.getValue() : c.get(Calendar.DAY_OF_MONTH);
		// The day is set last, cut to the month's length, so 31 January moved to February stays in
		// February.
		c.set(Calendar.DAY_OF_MONTH, 1);
		if (ano != null) {
			c.set(Calendar.YEAR, ano.getValue());
		}
		if (mes != null) {
			c.set(Calendar.MONTH, mes.getValue());
		}
		c.set(Calendar.DAY_OF_MONTH, Math.min(diaEscolhido, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		if (hora != null) {
			c.set(Calendar.HOUR_OF_DAY, hora.getValue());
		}
		if (minuto != null) {
			c.set(Calendar.MINUTE, minuto.getValue() * TimeLabeler.MINUTEINTERVAL);
		}
		aplicar(c);
	}

	private void aplicar(Calendar c) {
		if (minTime != null && c.before(minTime)) {
			c = (Calendar) minTime.clone();
		}
		if (maxTime != null && c.after(maxTime)) {
			c = (Calendar) maxTime.clone();
		}
		if (minuto != null) {
			// With a minute wheel the time sits on a step: rounded up, or down when up passes the
			// maximum.
			int resto = c.get(Calendar.MINUTE) % TimeLabeler.MINUTEINTERVAL;
			c.set(Calendar.SECOND, 0);
			c.set(Calendar.MILLISECOND, 0);
			if (resto != 0) {
				c.add(Calendar.MINUTE, TimeLabeler.MINUTEINTERVAL - resto);
				if (maxTime != null && c.after(maxTime)) {
					c.add(Calendar.MINUTE, -TimeLabeler.MINUTEINTERVAL);
				}
			}
		}
		mTime = c;
		atualizarRodas();
		if (onTimeChangeListener != null) {
			onTimeChangeListener.onTimeChange(getTime());
		}
	}

	/** Sets each wheel's range (inside the bounds) and value from mTime. */
	private void atualizarRodas() {
		atualizando = true;
		try {
			Calendar c = mTime;
			int y = c.get(Calendar.YEAR);
			int m = c.get(Calendar.MONTH);
			int d = c.get(Calendar.DAY_OF_MONTH);
			int h = c.get(Calendar.HOUR_OF_DAY);
			boolean noAnoMin = minTime != null && y == minTime.get(Calendar.YEAR);
			boolean noAnoMax = maxTime != null && y == maxTime.get(Calendar.YEAR);
			boolean noMesMin = noAnoMin && m == minTime.get(Calendar.MONTH);
			boolean noMesMax = noAnoMax && m == maxTime.get(Calendar.MONTH);
			boolean noDiaMin = noMesMin && d == minTime.get(Calendar.DAY_OF_MONTH);
			boolean noDiaMax = noMesMax && d == maxTime.get(Calendar.DAY_OF_MONTH);
			boolean naHoraMin = noDiaMin && h == minTime.get(Calendar.HOUR_OF_DAY);
			boolean naHoraMax = noDiaMax && h == maxTime.get(Calendar.HOUR_OF_DAY);

			if (ano != null) {
				configurar(ano, Math.min(anoMinimo, y), Math.max(anoMaximo, y), y, null);
			}
			if (mes != null) {
				configurar(mes, noAnoMin ? minTime.get(Calendar.MONTH) : 0,
						noAnoMax ? maxTime.get(Calendar.MONTH) : 11, m, MonthLabeler.getMonthLabels());
			}
			if (dia != null) {
				configurar(dia, noMesMin ? minTime.get(Calendar.DAY_OF_MONTH) : 1,
						noMesMax ? maxTime.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH), d, null);
			}
			if (hora != null) {
				configurar(hora, noDiaMin ? minTime.get(Calendar.HOUR_OF_DAY) : 0,
						noDiaMax ? maxTime.get(Calendar.HOUR_OF_DAY) : 23, h, TimeLabeler.getHourLabels());
			}
			if (minuto != null) {
				int passo = TimeLabeler.MINUTEINTERVAL;
				int ultimo = 60 / passo - 1;
				configurar(minuto, naHoraMin ? (minTime.get(Calendar.MINUTE) + passo - 1) / passo : 0,
						naHoraMax ? maxTime.get(Calendar.MINUTE) / passo : ultimo,
						c.get(Calendar.MINUTE) / passo, TimeLabeler.getMinuteLabels());
			}
		} finally {
			atualizando = false;
		}
	}

	/**
	 * Gives the wheel the range [min, max] and the value (both kept inside it). labels, when given,
	 * holds the text of every possible value, indexed by value.
	 */
	private static void configurar(NumberPicker roda, int min, int max, int valor, String[] labels) {
		if (labels != null) {
			max = Math.min(max, labels.length - 1);
		}
		max = Math.max(min, max);
		// The labels must match the range at every step, so they go before the range changes.
		roda.setDisplayedValues(null);
		if (min > roda.getMaxValue()) {
			roda.setMaxValue(max);
			roda.setMinValue(min);
		} else {
			roda.setMinValue(min);
			roda.setMaxValue(max);
		}
		if (labels != null) {
			roda.setDisplayedValues(Arrays.copyOfRange(labels, min, max + 1));
		}
		roda.setValue(Math.max(min, Math.min(max, valor)));
	}
}
