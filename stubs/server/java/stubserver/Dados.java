/*
 * Stand-in for the app's backend server (see StubServer): the in-memory state it keeps, loaded at
 * start from the seed files on the class path, and the ride rules several endpoints share
 * (price, driver assignment, finishing a ride, the ride's JSON as the app reads it).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.Falha;
import static stubserver.StubServer.agora;
import static stubserver.StubServer.arred;
import static stubserver.StubServer.distancia;
import static stubserver.StubServer.obj;

final class Dados {

    /** Drivers farther than this from the pick-up point are not assigned (metres). */
    static final double RAIO_ATRIBUICAO = 10000;
    /** Average speed used for time estimates (metres per second, about 25 km/h). */
    static final double VELOCIDADE_MEDIA = 25 / 3.6;

    static final class Passageiro {
        String id, nome, email, senha, telefone, cpf, fb_access_token, user_id;
        String termos_uso_id, politica_privacidade_id, data_aceite_termos;
        String token_ativacao, acao_app_review;
        int pedidos_nova_senha;
        boolean nps_respondido;
        Integer nota_nps;
        String justificativa_nps;
        /** taxista_id → "F" (favourite) or "B" (blocked). */
        Map<String, String> relacoes = new LinkedHashMap<>();
        List<Map<String, Object>> pushes = new ArrayList<>();
    }

    static final class Veiculo {
        String id, placa, modelo, cor, passageiros;
        boolean adaptado_cadeirante;
    }

    static final class Taxista {
        String id, nome, telefone, categoria_id, status_taxi;
        double lat, lng, avaliacao_media;
        int qtd_avaliacoes;
        List<String> filtros = new ArrayList<>();
        Veiculo veiculo;

        /** The app's TaxistaJson. */
        Map<String, Object> json() {
            return obj("id", id, "nome", nome, "telefone", telefone, "avaliacao_media", arred(avaliacao_media),
                    "lat", lat, "lng", lng, "placa", veiculo.placa, "modelo", veiculo.modelo, "cor", veiculo.cor);
        }
    }

    static final class Corrida {
        String id, cliente_id, taxista_id, status, registro;
        String data_hora_solicitacao, data_hora_programada, data_hora_finalizacao;
        String endereco_partida, endereco_destino;
        Double lat_partida, lng_partida, lat_desejado, lng_desejado;
        String tipo_pagamento, cartao_cliente_id, codigo_cupom, categoria_id, observacao;
        Map<String, Boolean> filtros = new LinkedHashMap<>();
        Double perc_desconto, valor_estimado, valor_corrida, valor_cancelamento;
        String status_pagamento_cancelamento, motivo_cancelamento_id, cancelado_por, motivo_contestacao;
        String visualizou_taxa_cancelamento, confirmou_mensagem_cancelamento;
        String finalizacao, justificativa_passageiro;
        String avaliacao, observacao_avaliacao, data_hora_avaliacao;
        String conversa_id;

        boolean temDestino() {
            return lat_desejado != null && lng_desejado != null;
        }
    }

    static final class Mensagem {
        int sq;
        String dt, tx, tu, autor_id, au;
    }

    static final class Conversa {
        String id, solicitacao_id, cliente_id, taxista_id, assunto;
        boolean encerrada;
        List<Mensagem> mensagens = new ArrayList<>();
    }

    static final class Cartao {
        String id, cliente_id, numero, operadora, ultimos_digitos, nome_portador, status;
        boolean principal;

        /** The app's ClienteCartoesObj.CartaoObj. */
        Map<String, Object> json() {
            return obj("id", id, "operadora", operadora, "ultimos_digitos", ultimos_digitos,
                    "nome_portador", nome_portador, "status", status, "principal", principal);
        }
    }

    /** Serialised as it is: its fields are the app's EnderecoJson / MeuEnderecoObj. */
    static final class Endereco {
        String id, cliente_id, apelido, endereco, complemento, cep, bairro, pais;
        Double lat, lng;
        String nome_cidade, nome_uf;
    }

    final JsonObject config = carregar("/configuracao.json").getAsJsonObject();
    final JsonArray ufs = carregar("/geografia.json").getAsJsonObject().getAsJsonArray("ufs");
    final Map<String, Passageiro> passageiros = new LinkedHashMap<>();
    final Map<String, Taxista> taxistas = new LinkedHashMap<>();
    final Map<String, Corrida> corridas = new LinkedHashMap<>();
    final Map<String, Cartao> cartoes = new LinkedHashMap<>();
    final Map<String, Endereco> enderecos = new LinkedHashMap<>();
    final Map<String, Conversa> conversas = new LinkedHashMap<>();
    /** Phone number (digits) → the SMS code last sent to it. */
    final Map<String, String> codigosSms = new LinkedHashMap<>();
    int seqPassageiro, seqCorrida = 1000, seqCartao, seqEndereco, seqConversa;

    Dados() {
        List<Passageiro> ps = StubServer.GSON.fromJson(carregar("/passageiros.json"),
                new TypeToken<List<Passageiro>>() { }.getType());
        for (Passageiro p : ps) {
            passageiros.put(p.id, p);
            seqPassageiro = Math.max(seqPassageiro, Integer.parseInt(p.id));
        }
        List<Taxista> ts = StubServer.GSON.fromJson(carregar("/frota.json"),
                new TypeToken<List<Taxista>>() { }.getType());
        for (Taxista t : ts) {
            taxistas.put(t.id, t);
        }
    }

    private static JsonElement carregar(String recurso) {
        InputStream in = Dados.class.getResourceAsStream(recurso);
        if (in == null) {
            throw new IllegalStateException("Arquivo de dados não encontrado no class path: " + recurso);
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonObject configuracao() {
        return config.getAsJsonObject("configuracao");
    }

    // ---- look-ups that refuse unknown ids ----

    Passageiro passageiro(String id) {
        Passageiro p = id == null ? null : passageiros.get(id);
        if (p == null) {
            throw new Falha("Passageiro não encontrado.");
        }
        return p;
    }

    Passageiro porEmail(String email) {
        for (Passageiro p : passageiros.values()) {
            if (p.email != null && p.email.equalsIgnoreCase(email)) {
                return p;
            }
        }
        return null;
    }

    Taxista taxista(String id) {
        Taxista t = id == null ? null : taxistas.get(id);
        if (t == null) {
            throw new Falha("Taxista não encontrado.");
        }
        return t;
    }

    /** A ride of this client; another client's ride counts as not found. */
    Corrida corridaDoCliente(String id, String clienteId) {
        Corrida c = id == null ? null : corridas.get(id);
        if (c == null || !c.cliente_id.equals(clienteId)) {
            throw new Falha("Corrida não encontrada.");
        }
        return c;
    }

    Cartao cartaoAtivo(String id) {
        Cartao c = id == null ? null : cartoes.get(id);
        if (c == null || "I".equals(c.status)) {
            throw new Falha("Cartão não encontrado.");
        }
        return c;
    }

    /** The active card a client pays with ("A" payment): the one named, else the main one. */
    Cartao cartaoDoCliente(String id, String clienteId) {
        if (id == null) {
            for (Cartao c : cartoes.values()) {
                if (c.cliente_id.equals(clienteId) && c.principal && !"I".equals(c.status)) {
                    return c;
                }
            }
            throw new Falha("Cadastre um cartão para pagar pelo aplicativo.");
        }
        Cartao c = cartaoAtivo(id);
        if (!c.cliente_id.equals(clienteId)) {
            throw new Falha("Cartão não encontrado.");
        }
        return c;
    }

    static boolean ativa(String status) {
        return "D".equals(status) || "L".equals(status) || "G".equals(status) || "A".equals(status) || "E".equals(status);
    }

    Corrida corridaAtiva(String clienteId) {
        for (Corrida c : corridas.values()) {
            if (c.cliente_id.equals(clienteId) && ativa(c.status)) {
                return c;
            }
        }
        return null;
    }

    JsonObject categoria(String id) {
        JsonObject padrao = null;
        for (JsonElement e : configuracao().getAsJsonArray("categorias")) {
            JsonObject c = e.getAsJsonObject();
            if (id != null && id.equals(c.get("id").getAsString())) {
                return c;
            }
            if (c.get("padrao").getAsInt() == 1) {
                padrao = c;
            }
        }
        if (id != null) {
            throw new Falha("Categoria não encontrada.");
        }
        return padrao;
    }

    // ---- prices and times ----

    static int tempoSegundos(double metros) {
        return (int) Math.round(metros / VELOCIDADE_MEDIA);
    }

    /** Category tariff: flag-fall + km + minutes, not below the minimum, less the discount (%). */
    static double preco(JsonObject categoria, double metros, Double percDesconto) {
        JsonObject t = categoria.getAsJsonObject("tarifaCategoria");
        double v = t.get("valor_bandeirada").getAsDouble()
                + metros / 1000 * t.get("valor_km").getAsDouble()
                + tempoSegundos(metros) / 60.0 * t.get("valor_minuto").getAsDouble();
        v = Math.max(v, t.get("valor_minimo").getAsDouble());
        if (percDesconto != null) {
            v = v * (1 - percDesconto / 100);
        }
        return arred(v);
    }

    // ---- the ride's life ----

    /**
     * Gives the ride to the nearest free driver within reach that the client has not blocked, of the
     * ride's category and with every filter asked for; favourites go first. Status A, or N if none.
     */
    void atribuir(Corrida c) {
        Passageiro p = passageiro(c.cliente_id);
        Taxista melhor = null;
        double melhorChave = Double.MAX_VALUE;
        for (Taxista t : taxistas.values()) {
            if (!"L".equals(t.status_taxi) || "B".equals(p.relacoes.get(t.id))) {
                continue;
            }
            if (c.categoria_id != null && !c.categoria_id.equals(t.categoria_id)) {
                continue;
            }
            boolean atende = true;
            for (Map.Entry<String, Boolean> f : c.filtros.entrySet()) {
                if (Boolean.TRUE.equals(f.getValue()) && !t.filtros.contains(f.getKey())) {
                    atende = false;
                }
            }
            double d = distancia(c.lat_partida, c.lng_partida, t.lat, t.lng);
            if (!atende || d > RAIO_ATRIBUICAO) {
                continue;
            }
            double chave = "F".equals(p.relacoes.get(t.id)) ? d : d + RAIO_ATRIBUICAO;
            if (chave < melhorChave) {
                melhorChave = chave;
                melhor = t;
            }
        }
        if (melhor == null) {
            c.status = "N";
            return;
        }
        c.taxista_id = melhor.id;
        if (c.categoria_id == null) {
            c.categoria_id = melhor.categoria_id;
        }
        melhor.status_taxi = "O";
        c.status = "A";
    }

    /** Ends the ride (status F) and charges it by the distance from pick-up to the destination (or
     * to where the driver is now when there was none). */
    void finalizar(Corrida c) {
        Taxista t = taxista(c.taxista_id);
        double metros = c.temDestino()
                ? distancia(c.lat_partida, c.lng_partida, c.lat_desejado, c.lng_desejado)
                : distancia(c.lat_partida, c.lng_partida, t.lat, t.lng);
        c.valor_corrida = preco(categoria(c.categoria_id), metros, c.perc_desconto);
        c.status = "F";
        c.data_hora_finalizacao = agora();
        if (c.temDestino()) {
            t.lat = c.lat_desejado;
            t.lng = c.lng_desejado;
        }
        liberar(c);
    }

    /** Frees the ride's driver and closes its conversation. */
    void liberar(Corrida c) {
        if (c.taxista_id != null) {
            taxistas.get(c.taxista_id).status_taxi = "L";
        }
        if (c.conversa_id != null) {
            conversas.get(c.conversa_id).encerrada = true;
        }
    }

    static String mensagemCliente(Corrida c, Taxista t) {
        switch (c.status) {
            case "P": return "Corrida agendada para " + c.data_hora_programada + ".";
            case "D": return "Procurando um taxista próximo a você.";
            case "L": return "Aguardando a liberação da corrida.";
            case "G": return "Aguardando o aceite do taxista.";
            case "A": return "O taxista " + t.nome + " aceitou a sua corrida e está a caminho.";
            case "E": return "Corrida em andamento.";
            case "F": return "Corrida finalizada. Obrigado por viajar conosco!";
            case "N": return "Nenhum taxista disponível no momento. Tente novamente em instantes.";
            case "C": return "Corrida cancelada.";
            default: return null;
        }
    }

    static String nomeRegistro(String registro) {
        switch (registro) {
            case "C": return "O taxista chegou ao local de embarque.";
            case "A": return "O taxista está nos arredores.";
            case "E": return "Embarque confirmado pelo taxista.";
            case "P": return "Você informou que embarcou.";
            case "S": return "Corrida encerrada pelo taxista.";
            default: return null;
        }
    }

    /** The app's DetalhesCorridaClienteObj.SolicitacaoJson. */
    Map<String, Object> json(Corrida c) {
        Taxista t = c.taxista_id == null ? null : taxistas.get(c.taxista_id);
        return obj("id", c.id, "cliente_id", c.cliente_id, "taxista_id", c.taxista_id,
                "data_hora_solicitacao", c.data_hora_solicitacao, "data_hora_programada", c.data_hora_programada,
                "endereco_partida", c.endereco_partida, "endereco_destino", c.endereco_destino,
                "lat_partida", c.lat_partida, "lng_partida", c.lng_partida,
                "lat_desejado", c.lat_desejado, "lng_desejado", c.lng_desejado,
                "tipo_pagamento", c.tipo_pagamento, "valor_estimado", c.valor_estimado, "valor_corrida", c.valor_corrida,
                "tempo_atualizacao", 10, "nao_lidas", "0", "conversa_id", c.conversa_id,
                "statusSolicitacao", obj("status", c.status, "mensagem_cliente", mensagemCliente(c, t)),
                "registroCorrida", c.registro == null ? null : obj("registro", c.registro, "nome", nomeRegistro(c.registro)),
                "taxista", t == null ? null : t.json(),
                "avaliacao", c.avaliacao);
    }
}
