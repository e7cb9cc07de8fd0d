/*
 * Checks three pieces in isolation. HeaderFragment's texts are read once it is attached to a plain
 * Activity. RoundedCornerImageView is drawn onto a Canvas subclass that records its calls. The
 * application's onCreate is checked for a high-importance notification channel and a one-time
 * deletion of two map data files, guarded by a shared-preferences flag.
 */
package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import br.com.solnono.passenger.drivermachine.util.RoundedCornerImageView;

/** HeaderFragment, RoundedCornerImageView and CustomApplication's start. */
public class ComponentesTest extends TestBase {

    @Test
    public void cabecalhoDaConfirmacaoDeTelefone() {
        Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
        HeaderFragment cabecalho = new HeaderFragment();
        // commitNow attaches the fragment synchronously, so its view exists and is in the window
        // right after.
        tela.getFragmentManager().beginTransaction().add(android.R.id.content, cabecalho).commitNow();
        View v = cabecalho.getView();
        assertTrue(v.isAttachedToWindow());
        assertEquals(app.getString(R.string.confirmarTelefone), ((TextView) v.findViewById(R.id.txtHeader)).getText().toString());
        assertEquals(app.getString(R.string.confirmar_telefone_mensagem), ((TextView) v.findViewById(R.id.txtHeaderMessage)).getText().toString());
    }

    /**
     * The image is drawn clipped to a rounded rectangle of the view's size. Robolectric's native
     * graphics do not run on Linux Arm, so the clip the view sets is checked, not the pixels.
     */
    @Test
    public void imagemComCantosArredondados() {
        RoundedCornerImageView imagem = new RoundedCornerImageView(app);
        imagem.setScaleType(ImageView.ScaleType.FIT_XY);
        imagem.setImageDrawable(new ColorDrawable(Color.RED));
        // The 100×100 layout matches the 100×100 bitmap, so the pixel coordinates used below are
        // the view's own.
        imagem.layout(0, 0, 100, 100);

        List<String> passos = new ArrayList<>();
        Path[] corte = new Path[1];
        // Records each clipPath and drawRect call in order, copying the clip path so later changes
        // by the caller do not alter it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public boolean clipPath(Path p) {
                passos.add("corte");
                corte[0] = new Path(p);
                return super.clipPath(p);
            }

            @Override
            public void drawRect(android.graphics.Rect r, android.graphics.Paint paint) {
                passos.add("imagem");
                super.drawRect(r, paint);
            }
        };
        imagem.draw(canvas);
        // The clip must come before any drawing; the corners (0,0) and (99,99) fall outside the
        // rounded path, while the top edge's middle and the centre fall inside.
        assertEquals("corte", passos.get(0));
        assertTrue(passos.contains("imagem"));
        assertFalse(dentro(corte[0], 0, 0));
        assertFalse(dentro(corte[0], 99, 99));
        assertTrue(dentro(corte[0], 50, 0));
        assertTrue(dentro(corte[0], 50, 50));
    }

    /** Whether the 1×1 pixel at (x, y) lies inside the path. */
    private static boolean dentro(Path p, int x, int y) {
        Path pixel = new Path();
        pixel.addRect(x, y, x + 1, y + 1, Path.Direction.CW);
        // Intersecting a one-pixel square with the path leaves something only when they overlap,
        // so a pixel that the curve partly covers counts as inside.
        pixel.op(p, Path.Op.INTERSECT);
        return !pixel.isEmpty();
    }

    @Test
    public void inicioDaAplicacao() throws Exception {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        NotificationChannel canal = nm.getNotificationChannel("TXM_NOTIFICATION_CHANNEL_ID");
        assertNotNull(canal);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, canal.getImportance());

        // Google's stale map files are removed once; after the mark they are left alone
        assertTrue(app.getSharedPreferences("google_bug_20200423", Context.MODE_PRIVATE).getBoolean("fixed", false));
        File zoom = new File(app.getFilesDir(), "ZoomTables.data");
        File parametros = new File(app.getFilesDir(), "DATA_ServerControlledParametersManager.data.v1." + app.getPackageName());
        // With the flag cleared and both files present, onCreate must delete them; a second
        // onCreate, after the flag is set again, leaves a newly created file alone.
        app.getSharedPreferences("google_bug_20200423", Context.MODE_PRIVATE).edit().clear().commit();
        assertTrue(zoom.createNewFile() && parametros.createNewFile());
        app.onCreate();
        assertFalse(zoom.exists() || parametros.exists());
        assertTrue(zoom.createNewFile());
        app.onCreate();
        assertTrue(zoom.exists());
    }
}
