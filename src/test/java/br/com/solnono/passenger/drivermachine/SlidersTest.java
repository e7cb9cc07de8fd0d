/*
 * Shows the date sliders as dialogs over a bare Activity. The tests check the title text, the
 * bounds of each NumberPicker wheel, how turning a wheel moves the date, and what OK and Cancel
 * hand to the listener. The listener stores the chosen Calendar in escolhida, which stays null
 * unless OK is pressed. Wheels are turned through girar so the picker fires its change listener
 * the way a touch does.
 */
package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.GregorianCalendar;

import br.com.solnono.passenger.drivermachine.util.DateSlider.CreditCardDateSlider;
import br.com.solnono.passenger.drivermachine.util.DateSlider.DateSlider;
import br.com.solnono.passenger.drivermachine.util.DateSlider.DateTimeSlider;
import br.com.solnono.passenger.drivermachine.util.DateSlider.DefaultDateSlider;

/** The date sliders, shown as dialogs and turned wheel by wheel as a user would. */
public class SlidersTest extends TestBase {

    private Calendar escolhida;
    /**
     * JUnit builds a new instance for each test, so escolhida starts null every time.
     */
    private final DateSlider.OnDateSetListener ouvinte = (v, data) -> escolhida = data;

    private Activity tela() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String titulo(DateSlider s) {
        return ((TextView) s.findViewById(R.id.dateSliderTitleText)).getText().toString();
    }

    private static NumberPicker roda(DateSlider s, int id) {
        return s.findViewById(id);
    }

    /** Turns a wheel as the user does: the picker tells its listener. */
    private static void girar(NumberPicker roda, int valor) throws Exception {
        // Called through reflection with notify set to true, this private method runs the
        // value-change listener, which setValue does not do.
        Method m = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        m.setAccessible(true);
        m.invoke(roda, valor, true);
    }

    @Test
    public void cartaoMesEAnoNoLimiteMinimo() throws Exception {
        Calendar min = new GregorianCalendar(2030, Calendar.JUNE, 1);
        // The start, January 2029, comes before the minimum, June 2030; the maximum is null.
        DateSlider s = new CreditCardDateSlider(tela(), ouvinte, new GregorianCalendar(2029, Calendar.JANUARY, 10), min, null);
        s.show();
        assertSame(s, ShadowDialog.getLatestDialog());
        // the start before the minimum is pulled up to it; no earlier month or year is offered
        assertEquals(app.getString(R.string.dateSliderTitle) + String.format(": %tB %tY", min, min), titulo(s));
        assertEquals(2030, roda(s, R.id.dateSliderYear).getMinValue());
        // In the minimum year, months before June are not offered.
        assertEquals(Calendar.JUNE, roda(s, R.id.dateSliderMonth).getMinValue());
        girar(roda(s, R.id.dateSliderYear), 2031);
        // In 2031 the month wheel starts again at 0, January.
        assertEquals(0, roda(s, R.id.dateSliderMonth).getMinValue());
        s.findViewById(R.id.dateSliderOkButton).performClick();
        assertEquals(2031, escolhida.get(Calendar.YEAR));
        // The month stays June after the year moves.
        assertEquals(Calendar.JUNE, escolhida.get(Calendar.MONTH));
        assertFalse(s.isShowing());
    }

    @Test
    public void agendamentoEmPassosDeQuinzeMinutos() throws Exception {
        Calendar min = new GregorianCalendar(2030, Calendar.MAY, 10, 10, 20);
        // A start of 10:37 rounds up to the next 15-minute step, 10:45, as the title shows.
        DateSlider s = new DateTimeSlider(tela(), ouvinte, new GregorianCalendar(2030, Calendar.MAY, 10, 10, 37), min, null);
        s.show();
        String para = app.getString(R.string.agendamentoPara);
        assertEquals(para + " 10/05/2030 10:45", titulo(s));
        // in the minimum's hour the minute wheel starts at the first step after 10:20 (":30")
        NumberPicker minuto = roda(s, R.id.dateSliderMinute);
        // Steps 0 to 3 stand for :00, :15, :30 and :45. The wheel starts at 2, and displayed
        // values begin at the minimum, so entry 0 reads "30".
        assertEquals(2, minuto.getMinValue());
        assertEquals("30", minuto.getDisplayedValues()[0]);
        assertEquals(10, roda(s, R.id.dateSliderHour).getMinValue());
        girar(minuto, 2);
        assertEquals(para + " 10/05/2030 10:30", titulo(s));
        s.findViewById(R.id.dateSliderOkButton).performClick();
        // The chosen time is exactly 10:30 with zero seconds, as built by GregorianCalendar.
        assertEquals(new GregorianCalendar(2030, Calendar.MAY, 10, 10, 30).getTime(), escolhida.getTime());
    }

    @Test
    public void dataPadraoCortadaNoMaximoECancelada() throws Exception {
        Calendar max = new GregorianCalendar(2030, Calendar.FEBRUARY, 15);
        // No minimum is given; the maximum is 15 February 2030.
        DateSlider s = new DefaultDateSlider(tela(), ouvinte, new GregorianCalendar(2030, Calendar.JANUARY, 31), null, max);
        s.show();
        assertEquals("31/01/2030", titulo(s));
        // The month wheel ends at February.
        assertEquals(Calendar.FEBRUARY, roda(s, R.id.dateSliderMonth).getMaxValue());
        // 31 moved to February is past the maximum: the date stops at it
        girar(roda(s, R.id.dateSliderMonth), Calendar.FEBRUARY);
        assertEquals("15/02/2030", titulo(s));
        // In February the day wheel is capped at 15.
        assertEquals(15, roda(s, R.id.dateSliderDay).getMaxValue());
        s.findViewById(R.id.dateSliderCancelButton).performClick();
        assertFalse(s.isShowing());
        // Cancel closes the dialog without calling the listener.
        assertNull(escolhida);
    }
}
