package br.com.solnono.passenger.drivermachine.util.DateSlider.labeler;

import java.text.DateFormatSymbols;

/**
 * Labels of the month wheel: the short month names of the default locale, January first.
 */
public class MonthLabeler {

	public static String[] getMonthLabels() {
		String[] nomes = new DateFormatSymbols().getShortMonths();
		String[] labels = new String[12];
		System.arraycopy(nomes, 0, labels, 0, 12);
		return labels;
	}
}
