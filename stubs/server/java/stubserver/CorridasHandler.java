/*
 * Stand-in for the app's backend server (see StubServer): rides – estimates, nearby taxis, request
 * and assignment, scheduling, details and status, ride records from both sides, cancellation,
 * finalization answers, history and charge disputes, coupons – and the drivers: details, vehicle,
 * photo (a PNG made here), position, favourites.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import stubserver.Dados.Cartao;
import stubserver.Dados.Corrida;
import stubserver.Dados.Passageiro;
import stubserver.Dados.Taxista;
import stubserver.StubServer.Falha;
import stubserver.StubServer.Req;
import stubserver.StubServer.Resposta;
import stubserver.StubServer.Rota;

import static stubserver.StubServer.agora;
import static stubserver.StubServer.arred;
import static stubserver.StubServer.dbl;
import static stubserver.StubServer.distancia;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

final class CorridasHandler {

    /** Radius of taxi/proximos (metres). */
    private static final double RAIO_PROXIMOS = 5000;
    private static final DateTimeFormatter PROGRAMADA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final Dados d;

    CorridasHandler(Dados d) {
        this.d = d;
    }

    void registrar(Map<String, Rota> rotas) {
        rotas.put("solicitacao/estimativasCorrida", this::estimativas);
        rotas.put("solicitacao/estimativaValor", this::estimativaValor);
        rotas.put("taxi/proximos", this::proximos);
        rotas.put("taxi/posicao", this::posicao);
        rotas.put("solicitacao20/nova", this::nova);
        rotas.put("solicitacao/novaBaseadaExistente", this::novaBaseadaExistente);
        rotas.put("solicitacao20", r -> d.json(corrida(r, "id")));
        rotas.put("solicitacao20/ativa", this::ativa);
        rotas.put("solicitacao/pendenteAutorizacao", this::pendenteAutorizacao);
        rotas.put("solicitacao20/listaProgramadasPassageiro", this::programadas);
        rotas.put("solicitacao/cancelamentoProgramada", this::excluirProgramada);
        rotas.put("solicitacao/registroCorrida", this::registroCorrida);
        rotas.put("solicitacao/cancelamento", this::cancelamento);
        rotas.put("motivoCancelamento/cliente20", this::motivos);
        rotas.put("solicitacao/aceitarFinalizacao", r -> respostaFinalizacao(r, true));
        rotas.put("solicitacao/rejeitarFinalizacao", r -> respostaFinalizacao(r, false));
        rotas.put("solicitacao/historico", this::historico);
        rotas.put("solicitacao/contestarCobranca", this::contestarCobranca);
        rotas.put("solicitacao/detalhesTaxista", this::detalhesTaxista);
        rotas.put("solicitacao/listaTaxistasFavoritos", this::favoritos);
        rotas.put("solicitacao20/resgatarCupom", this::resgatarCupom);
        rotas.put("taxista/pesquisa", r -> d.taxista(r.obrig("id")).json());
        rotas.put("veiculo/pesquisa", this::veiculo);
        rotas.put("foto", r -> Resposta.binario(foto(d.taxista(r.obrig("id")).id), "image/png"));
    }

    /** The ride "id" of the client "cliente_id" (both required). */
    private Corrida corrida(Req r, String idParam) {
        return d.corridaDoCliente(r.obrig(idParam), d.passageiro(r.obrig("cliente_id")).id);
    }

    // ---- estimates ----

    private JsonObject cupom(String codigo) {
        for (JsonElement e : d.config.getAsJsonArray("cupons")) {
            if (codigo.equalsIgnoreCase(str(e.getAsJsonObject(), "codigo"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Falha("Cupom inválido.");
    }

    /** The coupon's discount (its largest tier) for this payment type, refused when it does not apply. */
    private Double descontoCupom(String codigo, String tipoPagamento) {
        JsonObject c = cupom(codigo);
        boolean vale = tipoPagamento == null;
        for (JsonElement t : c.getAsJsonArray("tipos")) {
            vale |= t.getAsString().equalsIgnoreCase(tipoPagamento);
        }
        if (!vale) {
            throw new Falha("Este cupom não vale para a forma de pagamento escolhida.");
        }
        return c.getAsJsonArray("desconto_app").get(0).getAsJsonObject().get("perc_desconto").getAsDouble();
    }

    private Object estimativas(Req r) {
        double lat = obrigNum(r, "lat_partida"), lng = obrigNum(r, "lng_partida");
        List<double[]> pontos = new ArrayList<>();
        pontos.add(new double[] {lat, lng});
        if (r.opc("latlng_paradas") != null) {
            Matcher m = Pattern.compile("-?\\d+(?:\\.\\d+)?").matcher(r.opc("latlng_paradas"));
            List<Double> nums = new ArrayList<>();
            while (m.find()) {
                nums.add(Double.valueOf(m.group()));
            }
            for (int i = 0; i + 1 < nums.size(); i += 2) {
                pontos.add(new double[] {nums.get(i), nums.get(i + 1)});
            }
        }
        pontos.add(new double[] {obrigNum(r, "lat_desejado"), obrigNum(r, "lng_desejado")});
        double metros = 0;
        for (int i = 1; i < pontos.size(); i++) {
            metros += distancia(pontos.get(i - 1)[0], pontos.get(i - 1)[1], pontos.get(i)[0], pontos.get(i)[1]);
        }
        Double perc = r.opc("codigo_cupom") != null
                ? descontoCupom(r.opc("codigo_cupom"), r.opc("tipo_pagamento")) : r.dbl("perc_desconto");
        List<Object> lista = new ArrayList<>();
        for (JsonElement e : d.configuracao().getAsJsonArray("categorias")) {
            JsonObject cat = e.getAsJsonObject();
            if (r.opc("categoria_id") == null || r.opc("categoria_id").equals(str(cat, "id"))) {
                lista.add(obj("categoria_id", str(cat, "id"), "categoria", str(cat, "nome"),
                        "valor_estimado", Dados.preco(cat, metros, perc), "distancia_metros", (double) Math.round(metros),
                        "tempo_segundos", Dados.tempoSegundos(metros)));
            }
        }
        if (lista.isEmpty()) {
            throw new Falha("Categoria não encontrada.");
        }
        return lista;
    }

    /** Old estimate: the city's rates over a given distance. */
    private Object estimativaValor(Req r) {
        String cidadeId = r.obrig("cidade_id");
        double metros = obrigNum(r, "distancia_metros");
        for (JsonElement u : d.ufs) {
            for (JsonElement e : u.getAsJsonObject().getAsJsonArray("cidades")) {
                JsonObject c = e.getAsJsonObject();
                if (cidadeId.equals(str(c, "id"))) {
                    double v = c.get("valor_taxa_cobranca").getAsDouble() + c.get("valor_bandeirada").getAsDouble()
                            + metros / 1000 * c.get("valor_kilometragem").getAsDouble();
                    return obj("valor", arred(v));
                }
            }
        }
        throw new Falha("Cidade não encontrada.");
    }

    private static double obrigNum(Req r, String nome) {
        r.obrig(nome);
        return r.dbl(nome);
    }

    // ---- taxis ----

    private Object proximos(Req r) {
        final double lat = obrigNum(r, "lat"), lng = obrigNum(r, "lng");
        List<Taxista> livres = new ArrayList<>();
        for (Taxista t : d.taxistas.values()) {
            if ("L".equals(t.status_taxi) && distancia(lat, lng, t.lat, t.lng) <= RAIO_PROXIMOS) {
                livres.add(t);
            }
        }
        livres.sort(Comparator.comparingDouble(t -> distancia(lat, lng, t.lat, t.lng)));
        List<Object> lista = new ArrayList<>();
        for (Taxista t : livres) {
            lista.add(obj("id", t.id, "lat", t.lat, "lng", t.lng, "status_taxi", t.status_taxi));
        }
        // The push token of the asking phone must still be a passenger's latest login; after the
        // account logged in on another phone it is not, and the session there ends.
        String token = r.opc("user_id");
        boolean aberta = false;
        for (Passageiro p : d.passageiros.values()) {
            aberta |= token != null && token.equals(p.user_id);
        }
        Resposta res = Resposta.ok(lista, aberta ? null : "Sua conta foi acessada em outro aparelho. Entre novamente.");
        res.extras.put("force_logout", !aberta);
        return res;
    }

    private Object posicao(Req r) {
        Taxista t = d.taxista(r.obrig("taxista_id"));
        t.lat = obrigNum(r, "lat");
        t.lng = obrigNum(r, "lng");
        return null;
    }

    private Object veiculo(Req r) {
        String placa = r.opc("placa"), taxistaId = r.opc("taxista_id");
        if (placa == null && taxistaId == null) {
            throw new Falha("Informe a placa ou o taxista.");
        }
        for (Taxista t : d.taxistas.values()) {
            if (t.id.equals(taxistaId) || t.veiculo.placa.equalsIgnoreCase(placa == null ? "" : placa.replace("-", ""))) {
                return obj("id", t.veiculo.id, "placa", t.veiculo.placa, "passageiros", t.veiculo.passageiros,
                        "adaptado_cadeirante", t.veiculo.adaptado_cadeirante, "modelo", t.veiculo.modelo);
            }
        }
        throw new Falha("Veículo não encontrado.");
    }

    private Object detalhesTaxista(Req r) {
        Corrida c = corrida(r, "id");
        if (c.taxista_id == null) {
            throw new Falha("A corrida ainda não tem taxista.");
        }
        return d.taxista(c.taxista_id).json();
    }

    /** Drivers the client has marked (F/B) or has ridden with, with the mark and the last rating. */
    private Object favoritos(Req r) {
        Passageiro p = d.passageiro(r.obrig("cliente_id"));
        Set<String> ids = new LinkedHashSet<>(p.relacoes.keySet());
        for (Corrida c : d.corridas.values()) {
            if (c.cliente_id.equals(p.id) && "F".equals(c.status)) {
                ids.add(c.taxista_id);
            }
        }
        List<Object> lista = new ArrayList<>();
        for (String id : ids) {
            Taxista t = d.taxistas.get(id);
            Corrida avaliada = null;
            for (Corrida c : d.corridas.values()) {
                if (c.cliente_id.equals(p.id) && id.equals(c.taxista_id) && c.avaliacao != null) {
                    avaliada = c;
                }
            }
            String tipo = p.relacoes.get(id);
            lista.add(obj("id", t.id,
                    "taxista", obj("id", t.id, "avaliacao_media", String.valueOf(arred(t.avaliacao_media)), "nome", t.nome,
                            "status_taxi", t.status_taxi, "relacionamentoCliente",
                            tipo == null ? null : obj("id", p.id + "-" + t.id, "tipo_relacionamento", tipo)),
                    "avaliacao", avaliada == null ? null : avaliada.avaliacao,
                    "observacao_avaliacao", avaliada == null ? null : avaliada.observacao_avaliacao,
                    "data_hora_avaliacao", avaliada == null ? null : avaliada.data_hora_avaliacao));
        }
        return lista;
    }

    // ---- requesting a ride ----

    private Object nova(Req r) {
        JsonObject s = r.json("solicitacao");
        Corrida c = new Corrida();
        c.cliente_id = d.passageiro(str(s, "cliente_id")).id;
        c.lat_partida = dbl(s, "lat_partida");
        c.lng_partida = dbl(s, "lng_partida");
        c.endereco_partida = str(s, "endereco_partida");
        c.lat_desejado = dbl(s, "lat_desejado");
        c.lng_desejado = dbl(s, "lng_desejado");
        c.endereco_destino = str(s, "endereco_destino");
        c.tipo_pagamento = str(s, "tipo_pagamento");
        c.cartao_cliente_id = str(s, "cartao_cliente_id");
        c.codigo_cupom = str(s, "codigo_cupom");
        c.categoria_id = str(s, "categoria_id");
        c.observacao = str(s, "observacao");
        c.data_hora_programada = str(s, "data_hora_programada");
        if (s.has("filtros") && s.get("filtros").isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : s.getAsJsonObject("filtros").entrySet()) {
                c.filtros.put(f.getKey(), !f.getValue().isJsonNull() && f.getValue().getAsString().equalsIgnoreCase("true"));
            }
        }
        return abrir(c);
    }

    /** A new ride with an old one's addresses, payment, category, filters and note. */
    private Object novaBaseadaExistente(Req r) {
        Corrida velha = corrida(r, "id");
        Corrida c = new Corrida();
        c.cliente_id = velha.cliente_id;
        c.lat_partida = velha.lat_partida;
        c.lng_partida = velha.lng_partida;
        c.endereco_partida = velha.endereco_partida;
        c.lat_desejado = velha.lat_desejado;
        c.lng_desejado = velha.lng_desejado;
        c.endereco_destino = velha.endereco_destino;
        c.tipo_pagamento = velha.tipo_pagamento;
        Cartao cartao = velha.cartao_cliente_id == null ? null : d.cartoes.get(velha.cartao_cliente_id);
        c.cartao_cliente_id = cartao == null || "I".equals(cartao.status) ? null : cartao.id;
        c.categoria_id = velha.categoria_id;
        c.observacao = velha.observacao;
        c.filtros.putAll(velha.filtros);
        return abrir(c);
    }

    /** Checks a new ride and opens it: scheduled (P), or distributed at once (A, or N when no driver). */
    private Object abrir(Corrida c) {
        if (c.data_hora_programada == null && d.corridaAtiva(c.cliente_id) != null) {
            throw new Falha("Você já tem uma corrida em andamento.");
        }
        if (c.lat_partida == null || c.lng_partida == null || c.endereco_partida == null) {
            throw new Falha("Informe o local de partida.");
        }
        if (c.tipo_pagamento == null) {
            throw new Falha("Informe a forma de pagamento.");
        }
        boolean tipoValido = false;
        for (JsonElement e : d.configuracao().getAsJsonArray("tipo_pagamento")) {
            if (c.tipo_pagamento.equalsIgnoreCase(str(e.getAsJsonObject(), "tipo"))) {
                c.tipo_pagamento = str(e.getAsJsonObject(), "tipo");
                tipoValido = true;
            }
        }
        if (!tipoValido) {
            throw new Falha("Forma de pagamento inválida.");
        }
        if (c.tipo_pagamento.equals("A")) {
            c.cartao_cliente_id = d.cartaoDoCliente(c.cartao_cliente_id, c.cliente_id).id;
        }
        if (c.categoria_id != null) {
            d.categoria(c.categoria_id);
        }
        if (c.codigo_cupom != null) {
            c.perc_desconto = descontoCupom(c.codigo_cupom, c.tipo_pagamento);
        }
        if (c.temDestino()) {
            c.valor_estimado = Dados.preco(d.categoria(c.categoria_id),
                    distancia(c.lat_partida, c.lng_partida, c.lat_desejado, c.lng_desejado), c.perc_desconto);
        }
        if (c.data_hora_programada != null) {
            if (!"1".equals(str(d.configuracao(), "permite_agendamento_app"))) {
                throw new Falha("O agendamento de corridas não está disponível.");
            }
            LocalDateTime quando;
            try {
                quando = LocalDateTime.parse(c.data_hora_programada.substring(0, Math.min(16, c.data_hora_programada.length())), PROGRAMADA);
            } catch (DateTimeParseException e) {
                throw new Falha("Data e hora do agendamento inválidas.");
            }
            if (!quando.isAfter(LocalDateTime.now())) {
                throw new Falha("A data do agendamento deve ser futura.");
            }
            c.data_hora_programada = quando.format(PROGRAMADA);
            c.status = "P";
        } else {
            c.status = "D";
            d.atribuir(c);
        }
        c.id = String.valueOf(++d.seqCorrida);
        c.data_hora_solicitacao = agora();
        d.corridas.put(c.id, c);
        return d.json(c);
    }

    private Object ativa(Req r) {
        Corrida c = d.corridaAtiva(d.passageiro(r.obrig("cliente_id")).id);
        return c == null ? null : d.json(c);
    }

    /** The client's ride waiting for authorization (status L), if any. */
    private Object pendenteAutorizacao(Req r) {
        String clienteId = d.passageiro(r.obrig("cliente_id")).id;
        for (Corrida c : d.corridas.values()) {
            if (c.cliente_id.equals(clienteId) && "L".equals(c.status)) {
                return d.json(c);
            }
        }
        return null;
    }

    private Object programadas(Req r) {
        String clienteId = d.passageiro(r.obrig("cliente_id")).id;
        List<Corrida> lista = new ArrayList<>();
        for (Corrida c : d.corridas.values()) {
            if (c.cliente_id.equals(clienteId) && "P".equals(c.status)) {
                lista.add(c);
            }
        }
        lista.sort(Comparator.comparing(c -> c.data_hora_programada));
        List<Object> json = new ArrayList<>();
        for (Corrida c : lista) {
            json.add(d.json(c));
        }
        return json;
    }

    private Object excluirProgramada(Req r) {
        Corrida c = corrida(r, "id");
        if (!"P".equals(c.status)) {
            throw new Falha("Agendamento não encontrado.");
        }
        d.corridas.remove(c.id);
        return Resposta.ok(null, "Agendamento excluído.");
    }

    // ---- during the ride ----

    /**
     * With taxista_id it is the driver: A (nearby) and C (arrived at the pick-up) while accepted, E
     * (passenger in: status E), S (drop-off: the ride ends, status F). Else the passenger, who may
     * only record P.
     */
    private Object registroCorrida(Req r) {
        String registro = r.obrig("registro").toUpperCase();
        String taxistaId = r.opc("taxista_id");
        Corrida c;
        if (taxistaId != null) {
            c = d.corridas.get(r.obrig("id"));
            if (c == null || !taxistaId.equals(c.taxista_id)) {
                throw new Falha("Corrida não encontrada.");
            }
            switch (registro) {
                case "A":
                    exigirStatus(c, "A");
                    break;
                case "C":
                case "E":
                    exigirStatus(c, "A");
                    // The driver is at the pick-up point now.
                    d.taxistas.get(taxistaId).lat = c.lat_partida;
                    d.taxistas.get(taxistaId).lng = c.lng_partida;
                    if (registro.equals("E")) {
                        c.status = "E";
                    }
                    break;
                case "S":
                    exigirStatus(c, "E");
                    d.finalizar(c);
                    break;
                default:
                    throw new Falha("Registro inválido.");
            }
        } else {
            c = corrida(r, "id");
            if (!registro.equals("P")) {
                throw new Falha("Registro inválido.");
            }
            if (!"A".equals(c.status) && !"E".equals(c.status)) {
                throw new Falha("Registro fora de ordem para esta corrida.");
            }
        }
        c.registro = registro;
        return Resposta.ok(null, Dados.nomeRegistro(registro));
    }

    private static void exigirStatus(Corrida c, String status) {
        if (!status.equals(c.status)) {
            throw new Falha("Registro fora de ordem para esta corrida.");
        }
    }

    private JsonObject motivo(String id) {
        for (JsonElement e : d.config.getAsJsonArray("motivos_cancelamento")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        throw new Falha("Motivo de cancelamento não encontrado.");
    }

    /**
     * The passenger (cliente_id, motivo_cancelamento_id) cancels a ride not yet under way; once a
     * driver was on the way, the reason's fee is charged. The driver (taxista_id) cancels the ride
     * he accepted. Either way the ride is C and the driver free again.
     */
    private Object cancelamento(Req r) {
        String taxistaId = r.opc("taxista_id");
        Corrida c;
        if (taxistaId != null) {
            c = d.corridas.get(r.obrig("id"));
            if (c == null || !taxistaId.equals(c.taxista_id)) {
                throw new Falha("Corrida não encontrada.");
            }
            exigirStatus(c, "A");
            c.cancelado_por = "T";
            c.valor_cancelamento = 0.0;
        } else {
            c = corrida(r, "id");
            JsonObject motivo = motivo(r.obrig("motivo_cancelamento_id"));
            if ("E".equals(c.status)) {
                throw new Falha("A corrida já está em andamento e não pode ser cancelada.");
            }
            if ("P".equals(c.status)) {
                throw new Falha("Corridas agendadas são excluídas na lista de agendamentos.");
            }
            if (!Dados.ativa(c.status)) {
                throw new Falha("Esta corrida não pode mais ser cancelada.");
            }
            double taxa = "A".equals(c.status) ? motivo.get("valor_cancelamento").getAsDouble() : 0;
            c.valor_cancelamento = taxa;
            c.status_pagamento_cancelamento = taxa > 0 ? "P" : null;
            c.cancelado_por = "P";
            c.visualizou_taxa_cancelamento = r.opc("visualizou_taxa_cancelamento");
            c.confirmou_mensagem_cancelamento = r.opc("confirmou_mensagem_cancelamento");
        }
        c.motivo_cancelamento_id = r.opc("motivo_cancelamento_id");
        c.status = "C";
        c.data_hora_finalizacao = agora();
        d.liberar(c);
        return Resposta.ok(null, "Corrida cancelada.");
    }

    /** The app's MotivoCancelamentoJson; the fees apply only when the ride's driver is on the way. */
    private Object motivos(Req r) {
        String clienteId = d.passageiro(r.obrig("cliente_id")).id;
        boolean cobra = r.opc("solicitacao_id") != null
                && "A".equals(d.corridaDoCliente(r.opc("solicitacao_id"), clienteId).status);
        List<Object> motivos = new ArrayList<>();
        double taxa = 0;
        for (JsonElement e : d.config.getAsJsonArray("motivos_cancelamento")) {
            JsonObject m = e.getAsJsonObject();
            double valor = cobra ? m.get("valor_cancelamento").getAsDouble() : 0;
            taxa = Math.max(taxa, valor);
            motivos.add(obj("id", str(m, "id"), "motivo", str(m, "motivo"), "motivo_en", str(m, "motivo_en"),
                    "motivo_es", str(m, "motivo_es"), "valor_cancelamento", valor));
        }
        return obj("motivos", motivos, "taxa_cancelamento", taxa);
    }

    /** The passenger's answer to the driver's finishing: accepting a ride under way ends it; a
     * rejection may later be followed by an acceptance. */
    private Object respostaFinalizacao(Req r, boolean aceita) {
        JsonObject s = r.json("solicitacao");
        Corrida c = d.corridaDoCliente(str(s, "id"), d.passageiro(str(s, "cliente_id")).id);
        if (!"E".equals(c.status) && !"F".equals(c.status)) {
            throw new Falha("A corrida não está sendo finalizada.");
        }
        if ("A".equals(c.finalizacao)) {
            throw new Falha("A finalização desta corrida já foi aceita.");
        }
        c.finalizacao = aceita ? "A" : "R";
        if (aceita) {
            if ("E".equals(c.status)) {
                c.registro = "S";
                d.finalizar(c);
            }
            return Resposta.ok(null, "Finalização aceita.");
        }
        c.justificativa_passageiro = str(s, "justificativa_passageiro");
        return Resposta.ok(null, "Finalização contestada.");
    }

    // ---- after the ride ----

    /** Finished, cancelled and not attended rides, newest first, as CorridaFinalizadaJson. */
    private Object historico(Req r) {
        String clienteId = d.passageiro(r.obrig("cliente_id")).id;
        List<Object> lista = new ArrayList<>();
        for (Corrida c : d.corridas.values()) {
            if (c.cliente_id.equals(clienteId) && ("F".equals(c.status) || "C".equals(c.status) || "N".equals(c.status))) {
                Taxista t = c.taxista_id == null ? null : d.taxistas.get(c.taxista_id);
                lista.add(obj("id", c.id, "data_hora_solicitacao", c.data_hora_solicitacao, "status_solicitacao", c.status,
                        "endereco_partida", c.endereco_partida, "endereco_destino", c.endereco_destino,
                        "valor_corrida", c.valor_corrida, "valorCancelamento", c.valor_cancelamento,
                        "statusPagamentoCancelamento", c.status_pagamento_cancelamento, "taxista_id", c.taxista_id,
                        "nome_taxista", t == null ? null : t.nome, "placa", t == null ? null : t.veiculo.placa,
                        "avaliacao", c.avaliacao));
            }
        }
        Collections.reverse(lista);
        return lista;
    }

    /** Disputes the cancellation fee of a cancelled ride (once). */
    private Object contestarCobranca(Req r) {
        Corrida c = corrida(r, "id");
        String motivo = r.obrig("motivo");
        if (!"C".equals(c.status) || c.valor_cancelamento == null || c.valor_cancelamento <= 0) {
            throw new Falha("Esta corrida não tem cobrança a contestar.");
        }
        if (!"P".equals(c.status_pagamento_cancelamento)) {
            throw new Falha("A cobrança desta corrida já foi contestada.");
        }
        c.status_pagamento_cancelamento = "C";
        c.motivo_contestacao = motivo;
        return Resposta.ok(null, "Contestação registrada. Vamos analisar a cobrança.");
    }

    /** A coupon's payment types, each with the coupon's discount tiers. */
    private Object resgatarCupom(Req r) {
        JsonObject cupom = cupom(r.obrig("codigo_cupom"));
        List<Object> tipos = new ArrayList<>();
        for (JsonElement e : d.configuracao().getAsJsonArray("tipo_pagamento")) {
            JsonObject tp = e.getAsJsonObject();
            for (JsonElement t : cupom.getAsJsonArray("tipos")) {
                if (t.getAsString().equalsIgnoreCase(str(tp, "tipo"))) {
                    JsonObject copia = tp.deepCopy();
                    copia.add("desconto_app", cupom.get("desconto_app"));
                    tipos.add(copia);
                }
            }
        }
        return obj("codigo", str(cupom, "codigo"), "tipos_pagamento", tipos);
    }

    // ---- driver photo ----

    /** A 64×64 RGB PNG: a light silhouette on a colour chosen by the driver's id. */
    static byte[] foto(String id) {
        int[] cores = {0x3F51B5, 0x009688, 0xE91E63, 0xFF9800, 0x607D8B, 0x795548};
        int fundo = cores[Math.floorMod(id.hashCode(), cores.length)];
        int n = 64;
        ByteArrayOutputStream linhas = new ByteArrayOutputStream();
        for (int y = 0; y < n; y++) {
            linhas.write(0);
            for (int x = 0; x < n; x++) {
                boolean cabeca = (x - 32) * (x - 32) + (y - 24) * (y - 24) < 12 * 12;
                boolean corpo = y > 40 && (x - 32) * (x - 32) + (y - 66) * (y - 66) < 26 * 26;
                int cor = cabeca || corpo ? 0xF5F5F5 : fundo;
                linhas.write(cor >> 16);
                linhas.write((cor >> 8) & 0xFF);
                linhas.write(cor & 0xFF);
            }
        }
        try {
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(zip)) {
                z.write(linhas.toByteArray());
            }
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(n);
            h.writeInt(n);
            h.write(new byte[] {8, 2, 0, 0, 0});
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            bloco(png, "IHDR", ihdr.toByteArray());
            bloco(png, "IDAT", zip.toByteArray());
            bloco(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void bloco(ByteArrayOutputStream png, String tipo, byte[] dados) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] t = tipo.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(dados);
        out.writeInt(dados.length);
        out.write(t);
        out.write(dados);
        out.writeInt((int) crc.getValue());
    }
}
