/*
 * Stand-in for the app's backend server, which cannot be had here: a small HTTP server (the JDK's
 * com.sun.net.httpserver plus Gson, no framework) that keeps all its state in memory and does the
 * work of every endpoint the app's services call (src/main/java/.../servico/**). Paths are relative
 * to the root (POST /passageiro/login20). GET reads query parameters, POST reads form fields (UTF-8);
 * nested objects arrive as one JSON string parameter. Every reply is HTTP 200 with
 * {"success":true|false,"message":"...","response":...} shaped like the app's obj classes
 * (Gson field names); "foto" answers PNG bytes. Seed data (fleet, seed passenger, geography,
 * configuration) is read from the class path: /frota.json, /passageiros.json, /geografia.json,
 * /configuracao.json.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter DATA_HORA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final Map<Integer, StubServer> ATIVOS = new HashMap<>();

    private final int porta;
    private final HttpServer http;
    private final ExecutorService executor;
    private final Map<String, Rota> rotas = new HashMap<>();
    private final Dados dados = new Dados();

    /** One endpoint: returns the payload of "response" (success), a Resposta, or throws Falha. */
    interface Rota {
        Object tratar(Req r);
    }

    /** Bad input or a refused action: answered with success:false and this (Portuguese) message. */
    static final class Falha extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Falha(String mensagem) {
            super(mensagem);
        }
    }

    /** A reply other than a plain successful payload. */
    static final class Resposta {
        boolean success = true;
        String message;
        Object response;
        Map<String, Object> extras = new LinkedHashMap<>();
        byte[] bytes;
        String contentType;

        static Resposta ok(Object response, String message) {
            Resposta r = new Resposta();
            r.response = response;
            r.message = message;
            return r;
        }

        static Resposta erro(String message) {
            Resposta r = new Resposta();
            r.success = false;
            r.message = message;
            return r;
        }

        static Resposta binario(byte[] bytes, String contentType) {
            Resposta r = new Resposta();
            r.bytes = bytes;
            r.contentType = contentType;
            return r;
        }
    }

    /** One request: its parameters (query and form merged) and, for JSON bodies, the parsed body. */
    static final class Req {
        final String caminho;
        final String base;
        final Map<String, String> params = new HashMap<>();
        JsonObject corpoJson;

        Req(String caminho, String base) {
            this.caminho = caminho;
            this.base = base;
        }

        /** The trimmed value, or null when absent, empty or the text "null". */
        String opc(String nome) {
            String v = params.get(nome);
            if (v == null || v.trim().isEmpty() || v.equals("null")) {
                return null;
            }
            return v.trim();
        }

        String obrig(String nome) {
            String v = opc(nome);
            if (v == null) {
                throw new Falha("Parâmetro obrigatório não informado: " + nome);
            }
            return v;
        }

        Double dbl(String nome) {
            return numero(opc(nome), nome);
        }

        boolean bool(String nome) {
            String v = opc(nome);
            return v != null && (v.equalsIgnoreCase("true") || v.equals("1") || v.equalsIgnoreCase("S"));
        }

        /** A parameter that carries one JSON object (solicitacao, endereco, cliente). */
        JsonObject json(String nome) {
            String v = obrig(nome);
            try {
                JsonElement e = JsonParser.parseString(v);
                if (!e.isJsonObject()) {
                    throw new Falha("Parâmetro inválido: " + nome);
                }
                return e.getAsJsonObject();
            } catch (JsonParseException e) {
                throw new Falha("Parâmetro inválido: " + nome);
            }
        }
    }

    private StubServer(int porta) throws IOException {
        this.porta = porta;
        new PassageirosHandler(dados).registrar(rotas);
        new ConfigHandler(dados).registrar(rotas);
        new ContaHandler(dados).registrar(rotas);
        new CorridasHandler(dados).registrar(rotas);
        new MensagensHandler(dados).registrar(rotas);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server-" + porta);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::atender);
        // Started from a daemon thread so its dispatcher thread is a daemon too: a server started
        // in-process never keeps the JVM alive (main() waits on its own).
        Thread iniciador = new Thread(http::start);
        iniciador.setDaemon(true);
        iniciador.start();
        try {
            iniciador.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the server on localhost:port, or returns the one this JVM already runs there. */
    public static synchronized StubServer start(int port) {
        StubServer s = ATIVOS.get(port);
        if (s == null) {
            try {
                s = new StubServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            ATIVOS.put(port, s);
        }
        return s;
    }

    public void stop() {
        synchronized (StubServer.class) {
            if (ATIVOS.get(porta) == this) {
                ATIVOS.remove(porta);
            }
        }
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return porta;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Servidor stand-in em http://localhost:" + port + "/");
        Thread.currentThread().join();
    }

    private void atender(HttpExchange ex) throws IOException {
        try {
            String caminho = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            String host = ex.getRequestHeaders().getFirst("Host");
            Req r = new Req(caminho, "http://" + (host != null ? host : "localhost:" + porta) + "/");
            lerParametros(ex, r);
            Object res;
            Rota rota = rotas.get(caminho);
            if (rota == null && caminho.startsWith("icones/")) {
                rota = rotas.get("icones/");
            }
            try {
                if (rota == null) {
                    throw new Falha("Serviço não encontrado");
                }
                // One lock for the whole in-memory state: requests are handled one at a time.
                synchronized (dados) {
                    res = rota.tratar(r);
                }
            } catch (Falha f) {
                res = Resposta.erro(f.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                res = Resposta.erro("Erro interno do servidor: " + e);
            }
            responder(ex, res instanceof Resposta ? (Resposta) res : Resposta.ok(res, null));
        } finally {
            ex.close();
        }
    }

    private static void lerParametros(HttpExchange ex, Req r) throws IOException {
        lerForm(ex.getRequestURI().getRawQuery(), r.params);
        String corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (corpo.isEmpty()) {
            return;
        }
        String tipo = ex.getRequestHeaders().getFirst("Content-Type");
        if ((tipo != null && tipo.contains("json")) || corpo.startsWith("{")) {
            try {
                r.corpoJson = JsonParser.parseString(corpo).getAsJsonObject();
            } catch (RuntimeException e) {
                r.corpoJson = null;
            }
        } else {
            lerForm(corpo, r.params);
        }
    }

    private static void lerForm(String texto, Map<String, String> params) {
        if (texto == null || texto.isEmpty()) {
            return;
        }
        for (String par : texto.split("&")) {
            int i = par.indexOf('=');
            String k = i < 0 ? par : par.substring(0, i);
            String v = i < 0 ? "" : par.substring(i + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void responder(HttpExchange ex, Resposta res) throws IOException {
        byte[] corpo;
        if (res.bytes != null) {
            corpo = res.bytes;
            ex.getResponseHeaders().set("Content-Type", res.contentType);
        } else {
            JsonObject env = new JsonObject();
            env.addProperty("success", res.success);
            env.add("message", res.message == null ? JsonNull.INSTANCE : GSON.toJsonTree(res.message));
            for (Map.Entry<String, Object> e : res.extras.entrySet()) {
                env.add(e.getKey(), GSON.toJsonTree(e.getValue()));
            }
            env.add("response", res.response == null ? JsonNull.INSTANCE : GSON.toJsonTree(res.response));
            corpo = env.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(200, corpo.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(corpo);
        }
    }

    // ---- small helpers shared by the handlers ----

    /** An ordered JSON object from key/value pairs; null values are left out by Gson. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String agora() {
        return LocalDateTime.now().format(DATA_HORA);
    }

    static Double numero(String v, String nome) {
        if (v == null) {
            return null;
        }
        try {
            return Double.valueOf(v.replace(',', '.'));
        } catch (NumberFormatException e) {
            throw new Falha("Valor inválido para " + nome);
        }
    }

    /** A string member of a JSON object, null when absent, JSON null or empty. */
    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        String v = e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        return v.isEmpty() ? null : v;
    }

    static Double dbl(JsonObject o, String k) {
        return numero(str(o, k), k);
    }

    /** Great-circle distance in metres. */
    static double distancia(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static double arred(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
