package br.com.calnovan.mapa;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a button inside a map info window. A press inside the view shows
 * bgDrawablePressed, leaving or finishing it restores bgDrawableNormal (either may be null: the
 * background is then left as it is), and a release inside the view confirms the click.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {

	private final View view;
	private final Drawable bgDrawableNormal;
	private final Drawable bgDrawablePressed;
	private Marker marker;
	private boolean pressed = false;

	public OnInfoWindowElemTouchListener(View view, Drawable bgDrawableNormal, Drawable bgDrawablePressed) {
		this.view = view;
		this.bgDrawableNormal = bgDrawableNormal;
		this.bgDrawablePressed = bgDrawablePressed;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean dentro = 0 <= event.getX() && event.getX() <= view.getWidth()
				&& 0 <= event.getY() && event.getY() <= view.getHeight();
		if (!dentro) {
			endPress();
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startPress();
				break;
			case MotionEvent.ACTION_UP:
				endPress();
				onClickConfirmed(view, marker);
				break;
			case MotionEvent.ACTION_CANCEL:
				endPress();
				break;
			default:
				break;
		}
		return false;
	}

	private void startPress() {
		if (!pressed) {
			pressed = true;
			if (bgDrawablePressed != null) {
				view.setBackground(bgDrawablePressed);
			}
		}
	}

	private void endPress() {
		if (pressed) {
			pressed = false;
			if (bgDrawableNormal != null) {
				view.setBackground(bgDrawableNormal);
			}
		}
	}

	/** The click on view was confirmed; marker is the one set with setMarker. */
	protected abstract void onClickConfirmed(View v, Marker marker);
}
