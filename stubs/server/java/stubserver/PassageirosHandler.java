/*
 * Stand-in for the app's backend server (see StubServer): passengers – login, sign-up and profile,
 * forgotten password, activation token, marking drivers, and the SMS phone verification.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Dados.Cartao;
import stubserver.Dados.Corrida;
import stubserver.Dados.Passageiro;
import stubserver.StubServer.Falha;
import stubserver.StubServer.Req;
import stubserver.StubServer.Resposta;
import stubserver.StubServer.Rota;

import static stubserver.StubServer.agora;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.str;

final class PassageirosHandler {

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Dados d;

    PassageirosHandler(Dados d) {
        this.d = d;
    }

    void registrar(Map<String, Rota> rotas) {
        rotas.put("passageiro/login20", this::login);
        rotas.put("passageiro/login", this::login);
        rotas.put("passageiro/cadastro", this::cadastro);
        rotas.put("passageiro/esqueci", this::esqueci);
        rotas.put("passageiro/tokenAtivacao", this::tokenAtivacao);
        rotas.put("passageiro/marcarTaxista", this::marcarTaxista);
        rotas.put("sms/verification/send", this::smsEnviar);
        rotas.put("sms/verification/verify", this::smsVerificar);
    }

    /** login20 (app login) and login (refresh): by e-mail and password, or by a Facebook token. */
    private Object login(Req r) {
        String login = r.opc("login");
        String fb = r.opc("fb_access_token");
        Passageiro p;
        if (login == null && fb != null) {
            p = null;
            for (Passageiro x : d.passageiros.values()) {
                if (fb.equals(x.fb_access_token)) {
                    p = x;
                }
            }
            if (p == null) {
                throw new Falha("Esta conta do Facebook não está vinculada a nenhum passageiro.");
            }
        } else {
            String senha = r.opc("senha");
            if (login == null || senha == null) {
                throw new Falha("Informe o e-mail e a senha.");
            }
            p = d.porEmail(login);
            if (p == null || !senha.equals(p.senha)) {
                throw new Falha("E-mail ou senha inválidos.");
            }
        }
        if (r.opc("user_id") != null) {
            p.user_id = r.opc("user_id");
        }
        return loginJson(p);
    }

    /** The app's LoginJson for a passenger. */
    private Map<String, Object> loginJson(Passageiro p) {
        List<Map<String, Object>> cartoes = new ArrayList<>();
        for (Cartao c : d.cartoes.values()) {
            if (c.cliente_id.equals(p.id) && !"I".equals(c.status)) {
                cartoes.add(c.json());
            }
        }
        // Last distinct destinations of the client's finished rides, newest first.
        Map<String, Map<String, Object>> historico = new LinkedHashMap<>();
        List<Corrida> lista = new ArrayList<>(d.corridas.values());
        for (int i = lista.size() - 1; i >= 0 && historico.size() < 5; i--) {
            Corrida c = lista.get(i);
            if (c.cliente_id.equals(p.id) && "F".equals(c.status) && c.endereco_destino != null
                    && !historico.containsKey(c.endereco_destino)) {
                historico.put(c.endereco_destino, obj("id", c.id, "endereco", c.endereco_destino,
                        "lat", c.lat_desejado, "lng", c.lng_desejado));
            }
        }
        boolean cobrancaPendente = false;
        for (Corrida c : d.corridas.values()) {
            if (c.cliente_id.equals(p.id) && "P".equals(c.status_pagamento_cancelamento)) {
                cobrancaPendente = true;
            }
        }
        JsonObject termos = d.config.getAsJsonObject("termos");
        boolean aceitePendente = !str(termos, "termos_uso_id").equals(p.termos_uso_id)
                || !str(termos, "politica_privacidade_id").equals(p.politica_privacidade_id);
        return obj("id", p.id, "email", p.email, "nome", p.nome, "telefone", p.telefone,
                "exigir_ativacao_cliente", "0", "historico", new ArrayList<>(historico.values()), "cartoes", cartoes,
                "bandeira", obj("agregadora", "0"), "permite_alterar_senha", p.senha != null, "cpf", p.cpf,
                "status_cliente", "A", "possui_cobranca_pendente", cobrancaPendente,
                "fcm_topics", new String[] {"passageiros", "cliente_" + p.id},
                "renovar_token_push", "0", "aceite_pendente", aceitePendente);
    }

    /** Sign-up (op I) and profile update (op A); the passenger's data comes in "cliente". */
    private Object cadastro(Req r) {
        String op = r.obrig("op").toUpperCase();
        JsonObject c = r.json("cliente");
        if (op.equals("I") || op.equals("INSERT") || op.equals("INSERIR")) {
            return inserir(r, c);
        }
        if (op.equals("A") || op.equals("U") || op.equals("UPDATE") || op.equals("ALTERAR")) {
            return alterar(r, c);
        }
        throw new Falha("Operação inválida: " + op);
    }

    private Object inserir(Req r, JsonObject c) {
        String fb = r.opc("fb_access_token");
        String nome = str(c, "nome"), email = str(c, "email"), telefone = str(c, "telefone"), senha = str(c, "senha");
        if (nome == null || email == null || telefone == null || (senha == null && fb == null)) {
            throw new Falha("Preencha nome, e-mail, telefone e senha.");
        }
        validarEmail(email);
        String smsCode = r.opc("sms_code");
        if (smsCode != null && !smsCode.equals(d.codigosSms.get(digitos(telefone)))) {
            throw new Falha("Código de verificação inválido.");
        }
        Passageiro p = new Passageiro();
        p.id = String.valueOf(++d.seqPassageiro);
        p.nome = nome;
        p.email = email;
        p.telefone = telefone;
        p.senha = senha;
        p.cpf = str(c, "cpf");
        p.fb_access_token = fb;
        p.user_id = r.opc("user_id");
        if (r.bool("termos_uso_enviado")) {
            aceitarTermos(p, r.opc("termos_uso_id"), r.opc("politica_privacidade_id"));
        }
        d.passageiros.put(p.id, p);
        return Resposta.ok(loginJson(p), "Cadastro realizado com sucesso.");
    }

    private Object alterar(Req r, JsonObject c) {
        String login = str(c, "login") != null ? str(c, "login") : str(c, "email");
        Passageiro p = login != null ? d.porEmail(login) : null;
        if (p == null && r.opc("fb_access_token") != null) {
            for (Passageiro x : d.passageiros.values()) {
                if (r.opc("fb_access_token").equals(x.fb_access_token)) {
                    p = x;
                }
            }
        }
        if (p == null) {
            throw new Falha("Passageiro não encontrado.");
        }
        String senhaAtual = str(c, "senha_atual"), senha = str(c, "senha"), email = str(c, "email");
        if ((senha != null || senhaAtual != null) && p.senha != null && !p.senha.equals(senhaAtual)) {
            throw new Falha("Senha atual incorreta.");
        }
        if (email != null && !email.equalsIgnoreCase(p.email)) {
            validarEmail(email);
            p.email = email;
        }
        if (str(c, "nome") != null) {
            p.nome = str(c, "nome");
        }
        if (str(c, "telefone") != null) {
            p.telefone = str(c, "telefone");
        }
        if (str(c, "cpf") != null) {
            p.cpf = str(c, "cpf");
        }
        if (senha != null) {
            p.senha = senha;
        }
        if (r.bool("termos_uso_enviado")) {
            aceitarTermos(p, r.opc("termos_uso_id"), r.opc("politica_privacidade_id"));
        }
        return Resposta.ok(loginJson(p), "Dados atualizados com sucesso.");
    }

    private void validarEmail(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Falha("E-mail inválido.");
        }
        if (d.porEmail(email) != null) {
            throw new Falha("Já existe um passageiro cadastrado com este e-mail.");
        }
    }

    /** Records the acceptance of the current terms (ids sent must be the current ones). */
    private void aceitarTermos(Passageiro p, String termosId, String politicaId) {
        JsonObject termos = d.config.getAsJsonObject("termos");
        if ((termosId != null && !termosId.equals(str(termos, "termos_uso_id")))
                || (politicaId != null && !politicaId.equals(str(termos, "politica_privacidade_id")))) {
            throw new Falha("Os termos aceitos não são os termos vigentes.");
        }
        p.termos_uso_id = str(termos, "termos_uso_id");
        p.politica_privacidade_id = str(termos, "politica_privacidade_id");
        p.data_aceite_termos = agora();
    }

    /** Forgotten password. No e-mail can be sent here: the request is only counted. */
    private Object esqueci(Req r) {
        Passageiro p = d.porEmail(r.obrig("login"));
        if (p == null) {
            throw new Falha("E-mail não cadastrado.");
        }
        p.pedidos_nova_senha++;
        return Resposta.ok(null, "Enviamos para " + p.email + " as instruções para criar uma nova senha.");
    }

    /** A new activation code for the account (kept; no e-mail can be sent here). */
    private Object tokenAtivacao(Req r) {
        Passageiro p = d.porEmail(r.obrig("login"));
        if (p == null) {
            throw new Falha("E-mail não cadastrado.");
        }
        p.token_ativacao = codigo();
        return Resposta.ok(null, "Enviamos um novo código de ativação para " + p.email + ".");
    }

    /** F favourite, B blocked, N removes the mark. */
    private Object marcarTaxista(Req r) {
        Passageiro p = d.passageiro(r.obrig("cliente_id"));
        String taxistaId = d.taxista(r.obrig("taxista_id")).id;
        String tipo = r.obrig("tipo_relacionamento").toUpperCase();
        if (tipo.equals("N")) {
            p.relacoes.remove(taxistaId);
        } else if (tipo.equals("F") || tipo.equals("B")) {
            p.relacoes.put(taxistaId, tipo);
        } else {
            throw new Falha("Tipo de relacionamento inválido.");
        }
        return null;
    }

    /**
     * Makes a 6-digit code for the phone and keeps it. No SMS can be sent from here, so the code is
     * also returned in the response (validationCode) for whoever plays the phone.
     */
    private Object smsEnviar(Req r) {
        String fone = digitos(r.corpoJson == null ? null : str(r.corpoJson, "phoneNumber"));
        if (fone.length() < 8) {
            throw new Falha("Número de telefone inválido.");
        }
        String codigo = codigo();
        d.codigosSms.put(fone, codigo);
        return Resposta.ok(obj("phoneNumber", fone, "validationCode", codigo), "Código de verificação enviado.");
    }

    private Object smsVerificar(Req r) {
        String fone = digitos(r.corpoJson == null ? null : str(r.corpoJson, "phoneNumber"));
        String codigo = r.corpoJson == null ? null : str(r.corpoJson, "validationCode");
        if (codigo == null || !codigo.equals(d.codigosSms.get(fone))) {
            throw new Falha("Código de verificação inválido.");
        }
        return Resposta.ok(obj("phoneNumber", fone, "verificado", true), "Telefone verificado.");
    }

    private static String digitos(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    private static String codigo() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }
}
