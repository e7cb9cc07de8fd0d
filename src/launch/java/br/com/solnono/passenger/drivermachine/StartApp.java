package br.com.solnono.passenger.drivermachine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.BindException;
import java.time.Duration;

import stubserver.StubServer;

/**
 * Starts the app as the launcher would: the server stand-in, then ChooseActivity, and lets the app
 * go on by itself (the main looper idled, no taps) until no new screen opens for 5 s. Prints the
 * screen it ended on and writes its screenshot to target/start-screen.png. Not a test of a job:
 * surefire leaves it out unless named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        try {
            StubServer.start(8089);
        } catch (Exception e) {
            if (!(e instanceof BindException) && !(e.getCause() instanceof BindException)) throw e;
            System.out.println("Porta 8089 ocupada: usando o servidor que já está rodando.");
        }
        Activity atual = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        long quieto = 0;
        while (quieto < 5000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            quieto += 100;
            Intent proxima = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (proxima != null && proxima.getComponent() != null) {
                Class<? extends Activity> tela = Class.forName(proxima.getComponent().getClassName()).asSubclass(Activity.class);
                atual = Robolectric.buildActivity(tela, proxima).setup().get();
                quieto = 0;
            }
        }
        View raiz = atual.getWindow().getDecorView();
        Bitmap imagem = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagem));
        File arquivo = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(arquivo)) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Tela final: " + atual.getClass().getName());
        System.out.println("Captura: " + arquivo.getAbsolutePath());
    }
}
