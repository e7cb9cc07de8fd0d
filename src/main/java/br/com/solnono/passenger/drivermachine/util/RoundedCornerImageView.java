/*
 * Image view that clips its drawing to a rounded rectangle the size of the view, using a corner
 * radius taken from a dimension resource. Each constructor runs the same setup, and every draw
 * rebuilds the clip before the image is painted.
 */
package br.com.solnono.passenger.drivermachine.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import br.com.solnono.passenger.drivermachine.R;

public class RoundedCornerImageView extends AppCompatImageView {
    private Path path;
    private float radius;

    public RoundedCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.path = new Path();
        // Radius is read once, already converted to pixels, and is not updated later.
        this.radius = getResources().getDimension(R.dimen.dimen_8dp);
    }

    protected void onDraw(Canvas canvas) {
        // Uses the size at draw time, so the clip follows any resize.
        RectF rect = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        // Rebuild the clip path for the current size instead of accumulating rectangles
        this.path.reset();
        this.path.addRoundRect(rect, this.radius, this.radius, Path.Direction.CW);
        // The clip must be set before super.onDraw, or the image corners would be painted square.
        canvas.clipPath(this.path);
        super.onDraw(canvas);
    }
}
