package br.com.solnono.passenger.drivermachine.util.DateSlider;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.R;

import java.util.Calendar;

/**
 * A dialog to pick a date (and time) on wheels. The layout holds a title (dateSliderTitleText),
 * a SliderContainer (dateSliderContainer) whose wheels decide which fields can be chosen, and
 * the OK and Cancel buttons. OK hands getTime() to the listener; both buttons close the dialog.
 */
public class DateSlider extends Dialog {

	public interface OnDateSetListener {
		void onDateSet(DateSlider view, Calendar selectedDate);
	}

	protected OnDateSetListener onDateSetListener;

	protected TextView mTitleText;

	protected SliderContainer mContainer;

	public DateSlider(Context context, int layoutID, OnDateSetListener listener, Calendar initialTime) {
		this(context, layoutID, listener, initialTime, null, null);
	}

	/** minTime and maxTime bound the choice; null leaves that side open. */
	public DateSlider(Context context, int layoutID, OnDateSetListener listener, Calendar initialTime,
			Calendar minTime, Calendar maxTime) {
		super(context);
		this.onDateSetListener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutID);

		mTitleText = (TextView) findViewById(R.id.dateSliderTitleText);
		mContainer = (SliderContainer) findViewById(R.id.dateSliderContainer);
		mContainer.setMinTime(minTime);
		mContainer.setMaxTime(maxTime);
		mContainer.setTime(initialTime != null ? initialTime : Calendar.getInstance());
		mContainer.setOnTimeChangeListener(new SliderContainer.OnTimeChangeListener() {
			@Override
			public void onTimeChange(Calendar time) {
				setTitle();
			}
		});

		Button okButton = (Button) findViewById(R.id.dateSliderOkButton);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onDateSetListener != null) {
					onDateSetListener.onDateSet(DateSlider.this, getTime());
				}
				dismiss();
			}
		});
		Button cancelButton = (Button) findViewById(R.id.dateSliderCancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		setTitle();
	}

	/** The chosen time (a copy). */
	protected Calendar getTime() {
		return mContainer.getTime();
	}

	/** Writes the chosen date into the title; called whenever it changes. */
	protected void setTitle() {
		if (mTitleText != null) {
			Calendar cal = getTime();
			mTitleText.setText(String.format("%td/%tm/%tY", cal, cal, cal));
		}
	}
}
