/*
 * Stand-in for the app's backend server (see StubServer): configuration and reference data – the
 * passenger configuration, states and cities, languages, voucher companies, terms of use (with the
 * topic icons it serves itself) and their acceptance, and the "about" page.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Dados.Passageiro;
import stubserver.StubServer.Falha;
import stubserver.StubServer.Req;
import stubserver.StubServer.Resposta;
import stubserver.StubServer.Rota;

import static stubserver.StubServer.agora;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

final class ConfigHandler {

    private final Dados d;

    ConfigHandler(Dados d) {
        this.d = d;
    }

    void registrar(Map<String, Rota> rotas) {
        rotas.put("configuracao/passageiro", this::configuracao);
        rotas.put("uf", this::ufs);
        rotas.put("cidade", this::cidades);
        rotas.put("idioma", r -> d.config.get("idiomas"));
        rotas.put("bandeira/bandeirasVoucher", r -> d.config.get("bandeiras_voucher"));
        rotas.put("termos/obterTermos", this::obterTermos);
        rotas.put("termos/aceitarTermos", this::aceitarTermos);
        rotas.put("icones/", this::icone);
        rotas.put("sobre", this::sobre);
    }

    /** The app's BandeiraConfiguracaoObj.Configuracao; url_sobre points at this server's page. */
    private Object configuracao(Req r) {
        JsonObject c = d.configuracao().deepCopy();
        c.addProperty("url_sobre", r.base + "sobre");
        c.add("bandeirasVoucher", d.config.get("bandeiras_voucher"));
        return c;
    }

    /** The app's ListaEnderecosObj.UF list. */
    private Object ufs(Req r) {
        List<Object> lista = new ArrayList<>();
        for (JsonElement e : d.ufs) {
            JsonObject uf = e.getAsJsonObject();
            lista.add(obj("id", str(uf, "id"), "sigla", str(uf, "sigla"), "nome", str(uf, "nome"),
                    "fuso_horario", str(uf, "fuso_horario")));
        }
        return lista;
    }

    /** The app's CidadeObj.CidadeJson list of one state, with each city's rates. */
    private Object cidades(Req r) {
        String ufId = r.obrig("uf_id");
        for (JsonElement e : d.ufs) {
            JsonObject uf = e.getAsJsonObject();
            if (ufId.equals(str(uf, "id"))) {
                JsonArray cidades = new JsonArray();
                for (JsonElement ce : uf.getAsJsonArray("cidades")) {
                    JsonObject c = ce.getAsJsonObject().deepCopy();
                    c.remove("lat");
                    c.remove("lng");
                    c.addProperty("uf_id", ufId);
                    cidades.add(c);
                }
                return cidades;
            }
        }
        throw new Falha("Estado não encontrado.");
    }

    private void conferirBandeira(String bandeiraId) {
        if (!bandeiraId.equals(str(d.configuracao(), "bandeira_configuracao_id"))) {
            throw new Falha("Bandeira não encontrada.");
        }
    }

    /** The app's ObterTermoAtualJson; each topic's icon is served by this server (icones/n.svg). */
    private Object obterTermos(Req r) {
        conferirBandeira(r.obrig("bandeira_id"));
        if (r.opc("cliente_id") != null) {
            d.passageiro(r.opc("cliente_id"));
        }
        JsonObject t = d.config.getAsJsonObject("termos");
        List<Object> topicos = new ArrayList<>();
        int n = 0;
        for (JsonElement e : t.getAsJsonArray("topicos")) {
            JsonObject tp = e.getAsJsonObject();
            topicos.add(obj("titulo", str(tp, "titulo"), "resumo", str(tp, "resumo"),
                    "icone_android", r.base + "icones/" + (++n) + ".svg"));
        }
        return obj("termos_uso", str(t, "termos_uso"), "termos_uso_id", str(t, "termos_uso_id"),
                "politica_privacidade", str(t, "politica_privacidade"),
                "politica_privacidade_id", str(t, "politica_privacidade_id"), "topicos", topicos);
    }

    private Object aceitarTermos(Req r) {
        conferirBandeira(r.obrig("bandeira_id"));
        Passageiro p = d.passageiro(r.obrig("cliente_id"));
        JsonObject t = d.config.getAsJsonObject("termos");
        String termosId = r.opc("termos_uso_id"), politicaId = r.opc("politica_privacidade_id");
        if (termosId == null && politicaId == null) {
            throw new Falha("Informe o termo aceito.");
        }
        if ((termosId != null && !termosId.equals(str(t, "termos_uso_id")))
                || (politicaId != null && !politicaId.equals(str(t, "politica_privacidade_id")))) {
            throw new Falha("Os termos aceitos não são os termos vigentes.");
        }
        if (termosId != null) {
            p.termos_uso_id = termosId;
        }
        if (politicaId != null) {
            p.politica_privacidade_id = politicaId;
        }
        p.data_aceite_termos = agora();
        return Resposta.ok(null, "Termos aceitos.");
    }

    /** A tiny 24×24 SVG for terms topic n (a numbered shape). */
    private Object icone(Req r) {
        String nome = r.caminho.substring("icones/".length());
        int qtd = d.config.getAsJsonObject("termos").getAsJsonArray("topicos").size();
        int n;
        try {
            n = Integer.parseInt(nome.replaceAll("\\.svg$", ""));
        } catch (NumberFormatException e) {
            throw new Falha("Ícone não encontrado.");
        }
        if (!nome.endsWith(".svg") || n < 1 || n > qtd) {
            throw new Falha("Ícone não encontrado.");
        }
        String forma = n % 3 == 1 ? "<circle cx=\"12\" cy=\"12\" r=\"10\" fill=\"#8D9295\"/>"
                : n % 3 == 2 ? "<rect x=\"3\" y=\"3\" width=\"18\" height=\"18\" rx=\"3\" fill=\"#8D9295\"/>"
                : "<polygon points=\"12,2 22,21 2,21\" fill=\"#8D9295\"/>";
        String svg = "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"24\" height=\"24\" viewBox=\"0 0 24 24\">"
                + forma + "<text x=\"12\" y=\"16\" font-size=\"10\" text-anchor=\"middle\" fill=\"#FFFFFF\">" + n
                + "</text></svg>";
        return Resposta.binario(svg.getBytes(StandardCharsets.UTF_8), "image/svg+xml");
    }

    /** The page configuracao's url_sobre points at. */
    private Object sobre(Req r) {
        JsonObject c = d.configuracao();
        String html = "<!DOCTYPE html><html lang=\"pt-BR\"><head><meta charset=\"utf-8\"><title>Sobre</title></head><body>"
                + "<h1>" + str(d.config, "nome_app") + "</h1><p>" + str(d.config, "sobre") + "</p>"
                + "<p>Contato: " + str(d.config, "email_contato") + " – " + str(d.config, "telefone_contato") + "</p>"
                + "<p>Moeda: " + str(c, "sigla_moeda") + "</p></body></html>";
        return Resposta.binario(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }
}
