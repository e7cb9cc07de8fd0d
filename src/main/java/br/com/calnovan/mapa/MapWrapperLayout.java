package br.com.calnovan.mapa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Wraps the map so the buttons of an info window can be pressed. The map draws the info window as
 * a picture, not as live views, so this layout passes the touches that fall on the window to the
 * window's view (the one the InfoWindowAdapter gave, set with setMarkerWithInfoWindow).
 */
public class MapWrapperLayout extends RelativeLayout {

	private GoogleMap map;

	/** Space between the marker's point and the bottom of its info window (the marker's height). */
	private int bottomOffsetPixels;

	private Marker marker;

	private View infoWindow;

	public MapWrapperLayout(Context context) {
		super(context);
	}

	public MapWrapperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Must be called once the map is ready, before touches can reach an info window. */
	public void init(GoogleMap map, int bottomOffsetPixels) {
		this.map = map;
		this.bottomOffsetPixels = bottomOffsetPixels;
	}

	/**
	 * The marker whose info window is being shown and the window's view. A view the map does not
	 * attach anywhere is measured and laid out here at its own size, as the map does to draw it.
	 */
	public void setMarkerWithInfoWindow(Marker marker, View infoWindow) {
		this.marker = marker;
		this.infoWindow = infoWindow;
		if (infoWindow != null && infoWindow.getParent() == null) {
			int naoEspecificado = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			infoWindow.measure(naoEspecificado, naoEspecificado);
			infoWindow.layout(0, 0, infoWindow.getMeasuredWidth(), infoWindow.getMeasuredHeight());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean consumido = false;
		if (marker != null && marker.isInfoWindowShown() && map != null && infoWindow != null) {
			// The window is drawn centred above the marker, and the camera moves to a tapped marker,
			// so the marker is taken to be in the middle of this layout.
			float esquerda = getWidth() / 2f - infoWindow.getWidth() / 2f;
			float topo = getHeight() / 2f - infoWindow.getHeight() - bottomOffsetPixels;
			MotionEvent copia = MotionEvent.obtain(ev);
			copia.offsetLocation(-esquerda, -topo);
			consumido = infoWindow.dispatchTouchEvent(copia);
			copia.recycle();
		}
		return consumido || super.dispatchTouchEvent(ev);
	}
}
