/*
 * Builds the shared DateSlider dialog with the credit-card slider layout and replaces its title
 * with the picked month name and year. Both constructors only pass that layout and their arguments
 * to the base class.
 */
package br.com.solnono.passenger.drivermachine.util.DateSlider;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.R;

import java.util.Calendar;

public class CreditCardDateSlider extends DateSlider {

    public CreditCardDateSlider(Context context, OnDateSetListener callBack, Calendar currentTime) {
        super(context, R.layout.creditcarddateslider, callBack, currentTime);
    }

    public CreditCardDateSlider(Context context, OnDateSetListener callBack, Calendar currentTime, Calendar minimumTime, Calendar maximumTime) {
        super(context, R.layout.creditcarddateslider, callBack, currentTime, minimumTime, maximumTime);
    }

    protected void setTitle() {
        // With no title view, the title is left unset.
        if (mTitleText != null) {
            Calendar cal = getTime();
            // %tB gives the full month name and %tY the four-digit year, both read from the same
            // Calendar, after the localized title string and a colon.
            mTitleText.setText(getContext().getString(R.string.dateSliderTitle) + String.format(": %tB %tY", cal, cal));
        }
    }

}
