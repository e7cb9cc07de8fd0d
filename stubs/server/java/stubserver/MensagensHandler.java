/*
 * Stand-in for the app's backend server (see StubServer): the ride's chat, driver ratings, the
 * in-app review and NPS prompts, and push acknowledgements.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Dados.Conversa;
import stubserver.Dados.Corrida;
import stubserver.Dados.Mensagem;
import stubserver.Dados.Passageiro;
import stubserver.Dados.Taxista;
import stubserver.StubServer.Falha;
import stubserver.StubServer.Req;
import stubserver.StubServer.Resposta;
import stubserver.StubServer.Rota;

import static stubserver.StubServer.agora;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

final class MensagensHandler {

    /** How many messages a conversation or a "previous messages" page carries at most. */
    private static final int PAGINA = 20;
    /** The app's RegistrarAcaoAppReviewService.ACOES. */
    private static final List<String> ACOES = Arrays.asList(
            "PERGUNTAR", "FECHAR", "GOSTEI", "NAO_GOSTEI", "PERGUNTAR_DEPOIS", "AVALIAR", "NAO_OBRIGADO");

    private final Dados d;

    MensagensHandler(Dados d) {
        this.d = d;
    }

    void registrar(Map<String, Rota> rotas) {
        rotas.put("mensagem/conversaSolicitacao", this::conversaSolicitacao);
        rotas.put("mensagem/listaMensagens", this::listaMensagens);
        rotas.put("mensagem/listaAnteriores", this::listaAnteriores);
        rotas.put("mensagem/enviaMensagem", this::enviaMensagem);
        rotas.put("solicitacao/avaliacaoTaxista", this::avaliarTaxista);
        rotas.put("solicitacao/listaAvaliacoes", this::listaAvaliacoes);
        rotas.put("avaliacao/obterPendentes", this::obterPendentes);
        rotas.put("avaliacao/registrarAcao", this::registrarAcao);
        rotas.put("nps/salvarResposta", this::salvarNps);
        rotas.put("marcaAplicativo/notificarRecebimentoPush", this::notificarPush);
    }

    // ---- chat ----

    /** The ride's conversation between passenger and driver, created on the first ask. */
    private Object conversaSolicitacao(Req r) {
        Corrida c = d.corridaDoCliente(r.obrig("solicitacao_id"), d.passageiro(r.obrig("cliente_id")).id);
        if (c.conversa_id == null) {
            if (c.taxista_id == null) {
                throw new Falha("A corrida ainda não tem taxista.");
            }
            Conversa cv = new Conversa();
            cv.id = String.valueOf(++d.seqConversa);
            cv.solicitacao_id = c.id;
            cv.cliente_id = c.cliente_id;
            cv.taxista_id = c.taxista_id;
            cv.assunto = "Corrida " + c.id + " – " + d.taxistas.get(c.taxista_id).nome;
            cv.encerrada = !Dados.ativa(c.status);
            d.conversas.put(cv.id, cv);
            c.conversa_id = cv.id;
        }
        Conversa cv = d.conversas.get(c.conversa_id);
        List<Mensagem> ms = cv.mensagens;
        List<Object> mensagens = json(cv, ms.subList(Math.max(0, ms.size() - PAGINA), ms.size()));
        return obj("assunto", cv.assunto, "ultimo_sequencial", String.valueOf(ms.size()), "nao_lidas", "0",
                "id", cv.id, "tipo", "S", "encerrada", cv.encerrada, "mensagens", mensagens);
    }

    private Conversa conversa(Req r) {
        String clienteId = d.passageiro(r.obrig("cliente_id")).id;
        Conversa cv = d.conversas.get(r.obrig("conversa_id"));
        if (cv == null || !cv.cliente_id.equals(clienteId)) {
            throw new Falha("Conversa não encontrada.");
        }
        return cv;
    }

    /** Messages after sequence "ultima" (all when absent). */
    private Object listaMensagens(Req r) {
        Conversa cv = conversa(r);
        int ultima = r.opc("ultima") == null ? 0 : r.dbl("ultima").intValue();
        List<Mensagem> ms = cv.mensagens;
        return json(cv, ms.subList(Math.min(Math.max(0, ultima), ms.size()), ms.size()));
    }

    /** Up to a page of messages before sequence "primeira". */
    private Object listaAnteriores(Req r) {
        Conversa cv = conversa(r);
        r.obrig("primeira");
        int primeira = r.dbl("primeira").intValue();
        int fim = Math.min(Math.max(0, primeira - 1), cv.mensagens.size());
        return json(cv, cv.mensagens.subList(Math.max(0, fim - PAGINA), fim));
    }

    private Object enviaMensagem(Req r) {
        Conversa cv = conversa(r);
        String texto = r.obrig("texto");
        if (cv.encerrada) {
            throw new Falha("Esta conversa já foi encerrada.");
        }
        Passageiro p = d.passageiros.get(cv.cliente_id);
        Mensagem m = new Mensagem();
        m.sq = cv.mensagens.size() + 1;
        m.dt = agora();
        m.tx = texto;
        m.tu = "2";
        m.autor_id = p.id;
        m.au = p.nome;
        cv.mensagens.add(m);
        return json(cv, cv.mensagens.subList(m.sq - 1, m.sq));
    }

    /** The app's MensagemJson list, as the conversation's passenger sees it. */
    private static List<Object> json(Conversa cv, List<Mensagem> ms) {
        List<Object> lista = new ArrayList<>();
        for (Mensagem m : ms) {
            lista.add(obj("dt", m.dt, "tx", m.tx, "eu", "2".equals(m.tu) && cv.cliente_id.equals(m.autor_id),
                    "sq", String.valueOf(m.sq), "tu", m.tu, "au", m.au));
        }
        return lista;
    }

    // ---- ratings ----

    /** Rates the driver of a finished ride (1 to 5, once) and updates the driver's average. */
    private Object avaliarTaxista(Req r) {
        JsonObject s = r.json("solicitacao");
        Corrida c = d.corridaDoCliente(str(s, "id"), d.passageiro(str(s, "cliente_id")).id);
        if (!"F".equals(c.status)) {
            throw new Falha("Só é possível avaliar corridas finalizadas.");
        }
        if (str(s, "taxista_id") != null && !str(s, "taxista_id").equals(c.taxista_id)) {
            throw new Falha("O taxista informado não fez esta corrida.");
        }
        if (c.avaliacao != null) {
            throw new Falha("Esta corrida já foi avaliada.");
        }
        int nota;
        try {
            nota = (int) Double.parseDouble(str(s, "avaliacao"));
        } catch (RuntimeException e) {
            nota = 0;
        }
        if (nota < 1 || nota > 5) {
            throw new Falha("A avaliação deve ser de 1 a 5.");
        }
        Taxista t = d.taxistas.get(c.taxista_id);
        t.avaliacao_media = (t.avaliacao_media * t.qtd_avaliacoes + nota) / (t.qtd_avaliacoes + 1);
        t.qtd_avaliacoes++;
        c.avaliacao = String.valueOf(nota);
        c.observacao_avaliacao = str(s, "observacao_avaliacao");
        c.data_hora_avaliacao = agora();
        return Resposta.ok(null, "Obrigado pela avaliação!");
    }

    /** The client's ratings, newest first. */
    private Object listaAvaliacoes(Req r) {
        String clienteId = d.passageiro(r.obrig("cliente_id")).id;
        List<Object> lista = new ArrayList<>();
        for (Corrida c : d.corridas.values()) {
            if (c.cliente_id.equals(clienteId) && c.avaliacao != null) {
                lista.add(0, obj("id", c.id, "nome_taxista", d.taxistas.get(c.taxista_id).nome, "avaliacao", c.avaliacao,
                        "observacao_avaliacao", c.observacao_avaliacao, "data_hora_avaliacao", c.data_hora_avaliacao));
            }
        }
        return lista;
    }

    // ---- in-app review and NPS ----

    /** After the client's first finished ride: the app review until an action is recorded, NPS until answered. */
    private Object obterPendentes(Req r) {
        Passageiro p = d.passageiro(r.obrig("cliente_id"));
        boolean finalizou = false;
        for (Corrida c : d.corridas.values()) {
            finalizou |= c.cliente_id.equals(p.id) && "F".equals(c.status);
        }
        return obj("appReview", obj("etapa", "PERGUNTAR", "mostrar", finalizou && p.acao_app_review == null),
                "nps_mostrar", finalizou && !p.nps_respondido);
    }

    private Object registrarAcao(Req r) {
        Passageiro p = d.passageiro(r.obrig("cliente_id"));
        String acao = r.obrig("acao").toUpperCase();
        if (!ACOES.contains(acao)) {
            throw new Falha("Ação inválida.");
        }
        p.acao_app_review = acao;
        return null;
    }

    /** An NPS answer: a score 0 to 10, or negado (declined). */
    private Object salvarNps(Req r) {
        Passageiro p = d.passageiro(r.obrig("cliente_id"));
        if (!r.bool("negado")) {
            Double nota = r.dbl("nota");
            if (nota == null || nota < 0 || nota > 10) {
                throw new Falha("A nota deve ser de 0 a 10.");
            }
            p.nota_nps = nota.intValue();
        }
        p.justificativa_nps = r.opc("justificativa");
        p.nps_respondido = true;
        return Resposta.ok(null, "Obrigado pela sua resposta!");
    }

    /** Records that a push reached the app (the "ping" push). */
    private Object notificarPush(Req r) {
        Passageiro p = d.passageiro(r.obrig("cliente_id"));
        p.pushes.add(obj("push_id", r.opc("push_id"), "user_id", r.opc("user_id"), "versao", r.opc("versao"),
                "versao_so", r.opc("versao_so"), "modelo", r.opc("modelo"), "operadora", r.opc("operadora"),
                "data_hora", agora()));
        return null;
    }
}
