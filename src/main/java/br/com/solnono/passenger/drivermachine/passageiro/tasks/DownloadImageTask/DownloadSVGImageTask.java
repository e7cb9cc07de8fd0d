/*
 * Downloads an SVG from a URL off the main thread, parses it with AndroidSVG and shows it in the
 * given ImageView. doInBackground keeps the parameter array in a field so that onPostExecute,
 * which runs on the UI thread, can read the optional size and fill color. Only params[0] is ever
 * read. A failed download or parse yields null, and the view is then left unchanged.
 */
package br.com.solnono.passenger.drivermachine.passageiro.tasks.DownloadImageTask;

import android.content.Context;
import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.caverock.androidsvg.RenderOptions;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;
import java.net.URL;

public class DownloadSVGImageTask extends AsyncTask<DownloadSVGImageTaskParams, Void, SVG> {
    ImageView bmImage;
    Context ctx;
    DownloadSVGImageTaskParams[] params;

    public DownloadSVGImageTask(Context ctx, ImageView bmImage) {
        this.ctx = ctx;
        this.bmImage = bmImage;
    }

    protected SVG doInBackground(DownloadSVGImageTaskParams... params) {
        // Stored because onPostExecute receives only the SVG and still needs the size and color
        // options.
        this.params = params;
        String urldisplay = params[0].url;
        SVG svg = null;

        try {
            InputStream in = new URL(urldisplay).openStream();
            svg = SVG.getFromInputStream(in);
        }
        catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        return svg;
    }

    protected void onPostExecute(SVG svg) {
        if (svg != null) {
            // The size override applies only when both values are given; a width without a height,
            // or the reverse, is ignored.
            if (this.params[0].width != null && this.params[0].height != null) {
                svg.setDocumentWidth(this.params[0].width);
                svg.setDocumentHeight(this.params[0].height);
            }
            RenderOptions options = RenderOptions.create();

            if (this.params[0].color != null) {
                // Masking drops the alpha byte so that exactly six hex digits are written. For
                // example, color 0xFF336699 becomes 0x336699 and gives "svg { fill: #336699; }".
                String descr = String.format("svg { fill: #%06X; }", 0xFFFFFF & params[0].color);

                options = options.css(descr);
            }

            // The casts truncate fractional document sizes toward zero, so the picture size can be
            // smaller than the SVG's declared size.
            Picture picture = svg.renderToPicture((int) svg.getDocumentWidth(), (int) svg.getDocumentHeight(), options);
            PictureDrawable pictureDrawable = new PictureDrawable(picture);

            bmImage.setImageDrawable(pictureDrawable);
        }
    }
}
