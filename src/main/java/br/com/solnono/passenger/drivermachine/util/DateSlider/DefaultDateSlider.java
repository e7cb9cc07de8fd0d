/*
 * Builds the shared DateSlider dialog with the default slider layout and keeps the base class's
 * title and time handling. The constructors pass the optional minimum and maximum bounds through
 * unchanged.
 */
package br.com.solnono.passenger.drivermachine.util.DateSlider;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.R;

import java.util.Calendar;

public class DefaultDateSlider extends DateSlider {

    public DefaultDateSlider(Context context, OnDateSetListener callBack, Calendar currentTime) {
        super(context, R.layout.defaultdateslider, callBack, currentTime);
    }

    public DefaultDateSlider(Context context, OnDateSetListener callBack, Calendar currentTime, Calendar minimumTime, Calendar maximumTime) {
        super(context, R.layout.defaultdateslider, callBack, currentTime, minimumTime, maximumTime);
    }

}
