/*
 * Checks the place-details lookup two ways: against a loopback HTTP server whose fixed replies
 * cover a good place, a denied request, a place without coordinates and a non-JSON body, and
 * against an unreachable https endpoint. The private fetch is called by reflection with the local
 * URLs, while the public call is sent to a closed port through JVM proxy properties and then
 * checked by the last logged analytics event.
 */
package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.util.Pair;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import br.com.calnovan.google.CustomPlace;
import br.com.calnovan.google.PlacesDetails;
import br.com.solnono.passenger.drivermachine.util.LocationGooglePlayRetriever.ParserJson;

/**
 * PlacesDetails. Its URL is Google's (https, fixed host), so the fetch and the parse are
 * run on replies of a small local server through its private requestPlaceDetails(url);
 * getPlaceDetails itself is run with Google out of reach.
 */
public class PlacesTest extends TestBase {

    /**
     * A complete OK reply; the "sem-local" reply below drops only the geometry, so the two cases
     * differ just in the coordinates.
     */
    private static final String LUGAR = "{\"status\":\"OK\",\"result\":{\"id\":\"abc\",\"name\":\"Museu\","
            + "\"geometry\":{\"location\":{\"lat\":-23.5614,\"lng\":-46.6559}}}}";

    /**
     * Invokes the private fetch on the shared instance, so parsing can be run on any URL instead
     * of the fixed https one.
     */
    private CustomPlace detalhes(String url) throws Exception {
        Method m = PlacesDetails.class.getDeclaredMethod("requestPlaceDetails", String.class);
        m.setAccessible(true);
        return (CustomPlace) m.invoke(PlacesDetails.getInstance(app), url);
    }

    @Test
    public void detalhesDoLugarLidosDaResposta() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress; the zero
        // backlog means the system default.
        HttpServer google = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        Map<String, String> respostas = Map.of("/ok", LUGAR, "/negado", "{\"status\":\"REQUEST_DENIED\"}",
                "/sem-local", "{\"status\":\"OK\",\"result\":{\"id\":\"abc\",\"name\":\"Museu\"}}", "/texto", "<html></html>");
        google.createContext("/", ex -> {
            byte[] b = respostas.getOrDefault(ex.getRequestURI().getPath(), "").getBytes(StandardCharsets.UTF_8);
            // A path missing from the map gets an empty body, answered 404 with length -1 for no
            // body; for example "/nada" comes back 404, which getJSONfromURL must turn into null.
            ex.sendResponseHeaders(b.length == 0 ? 404 : 200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        google.start();
        try {
            String base = "http://localhost:" + google.getAddress().getPort() + "/";
            assertNull(ParserJson.getJSONfromURL(base + "nada"));
            // A 200 reply whose HTML body cannot be parsed as JSON also yields null.
            assertNull(ParserJson.getJSONfromURL(base + "texto"));

            CustomPlace lugar = detalhes(base + "ok");
            assertEquals("abc", lugar.getId());
            assertEquals("Museu", lugar.getName());
            assertEquals(-23.5614, lugar.getLat(), 1e-9);
            assertEquals(-46.6559, lugar.getLng(), 1e-9);
            assertNull(detalhes(base + "negado"));
            // An OK status whose result lacks geometry gives no place, just as a denied status
            // does.
            assertNull(detalhes(base + "sem-local"));
        } finally {
            google.stop(0);
        }

        // Google out of reach (its https goes to a closed local proxy): no place, the use is logged
        int fechada;
        // Binding a socket and closing it at once leaves a port with no listener, so connections
        // through the proxy set on it are refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            fechada = s.getLocalPort();
        }
        String[] chaves = {"https.proxyHost", "https.proxyPort"};
        // The earlier values are kept so the finally block can restore or clear them; otherwise
        // later tests in the same JVM would go through the dead proxy.
        String[] antes = {System.getProperty(chaves[0]), System.getProperty(chaves[1])};
        System.setProperty(chaves[0], "localhost");
        System.setProperty(chaves[1], String.valueOf(fechada));
        try {
            assertNull(PlacesDetails.getInstance(app).getPlaceDetails("abc"));
        } finally {
            for (int i = 0; i < 2; i++) {
                if (antes[i] == null) System.clearProperty(chaves[i]); else System.setProperty(chaves[i], antes[i]);
            }
        }
        List<Pair<String, Bundle>> eventos = ((CustomApplication) app).getDefaultFirebaseAnalyticsInstance().getLoggedEvents();
        // The newest event is taken because the failed lookup is expected to be the last thing
        // logged, with its label under the "rotulo" key.
        Pair<String, Bundle> uso = eventos.get(eventos.size() - 1);
        assertEquals(app.getString(R.string.fa_consumo_google), uso.first);
        assertEquals(app.getString(R.string.fa_details), uso.second.getString("rotulo"));
    }
}
