package br.com.solnono.passenger.drivermachine.util.DateSlider.labeler;

import java.util.Locale;

/**
 * Labels of the hour and minute wheels. The minute wheel moves in steps of MINUTEINTERVAL
 * minutes (it should divide 60).
 */
public class TimeLabeler {

	public static int MINUTEINTERVAL = 15;

	/** "00" to "23". */
	public static String[] getHourLabels() {
		String[] labels = new String[24];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = String.format(Locale.US, "%02d", i);
		}
		return labels;
	}

	/** One label per step: with an interval of 15, "00", "15", "30" and "45". */
	public static String[] getMinuteLabels() {
		String[] labels = new String[60 / MINUTEINTERVAL];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = String.format(Locale.US, "%02d", i * MINUTEINTERVAL);
		}
		return labels;
	}
}
