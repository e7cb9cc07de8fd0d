/*
 * Builds the shared DateSlider dialog with the date-time layout and snaps the chosen minute down
 * to the TimeLabeler step, both for the value read back and for the title.
 */
package br.com.solnono.passenger.drivermachine.util.DateSlider;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.util.DateSlider.labeler.TimeLabeler;

import java.util.Calendar;

public class DateTimeSlider extends DateSlider {

    public DateTimeSlider(Context context, OnDateSetListener callBack, Calendar currentTime) {
        // Forwards with null minimum and maximum bounds.
        this(context, callBack, currentTime, null, null);
    }

    public DateTimeSlider(Context context, OnDateSetListener callBack, Calendar currentTime, Calendar minimumTime, Calendar maximumTime) {
        super(context, R.layout.datetimeslider, callBack, currentTime, minimumTime, maximumTime);
    }

    protected Calendar getTime() {
        Calendar cal = mContainer.getTime();
        // Integer division truncates, so with a step of 15, minute 37 becomes 37 / 15 * 15 = 30.
        cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) / TimeLabeler.MINUTEINTERVAL * TimeLabeler.MINUTEINTERVAL);
        return cal;
    }

    protected void setTitle() {
        if (mTitleText != null) {
            Calendar cal = getTime();
            int mins = cal.get(Calendar.MINUTE) / TimeLabeler.MINUTEINTERVAL * TimeLabeler.MINUTEINTERVAL;
            // Title reads as day/month/year then 24-hour hour and the snapped minute, zero-padded
            // to two digits.
            mTitleText.setText(String.format(getContext().getString(R.string.agendamentoPara)+" %td/%tm/%tY %tH:%02d", cal, cal, cal, cal, mins));
        }
    }

}
