/*
 * Stand-in for the app's backend server (see StubServer): the passenger's saved addresses and
 * payment cards.
 */
package stubserver;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Dados.Cartao;
import stubserver.Dados.Endereco;
import stubserver.StubServer.Falha;
import stubserver.StubServer.Req;
import stubserver.StubServer.Resposta;
import stubserver.StubServer.Rota;

import static stubserver.StubServer.GSON;

final class ContaHandler {

    private final Dados d;

    ContaHandler(Dados d) {
        this.d = d;
    }

    void registrar(Map<String, Rota> rotas) {
        rotas.put("endereco/lista", this::listaEnderecos);
        rotas.put("endereco", this::salvarEndereco);
        rotas.put("endereco/exclusao", this::excluirEndereco);
        rotas.put("cartao/cadastrar20", this::cadastrarCartao);
        rotas.put("cartao/definirPrincipal", this::definirPrincipal);
        rotas.put("cartao/desativar", this::desativarCartao);
    }

    private Object listaEnderecos(Req r) {
        String clienteId = d.passageiro(r.obrig("cliente_id")).id;
        List<Endereco> lista = new ArrayList<>();
        for (Endereco e : d.enderecos.values()) {
            if (e.cliente_id.equals(clienteId)) {
                lista.add(e);
            }
        }
        return lista;
    }

    /** Inserts (no id) or updates (id of one of the client's addresses) the "endereco" JSON. */
    private Object salvarEndereco(Req r) {
        Endereco novo = GSON.fromJson(r.json("endereco"), Endereco.class);
        d.passageiro(novo.cliente_id);
        if (novo.endereco == null || novo.endereco.trim().isEmpty()) {
            throw new Falha("Informe o endereço.");
        }
        if (novo.id == null || novo.id.trim().isEmpty()) {
            novo.id = String.valueOf(++d.seqEndereco);
        } else {
            Endereco antigo = d.enderecos.get(novo.id);
            if (antigo == null || !antigo.cliente_id.equals(novo.cliente_id)) {
                throw new Falha("Endereço não encontrado.");
            }
        }
        d.enderecos.put(novo.id, novo);
        return Resposta.ok(novo, "Endereço salvo.");
    }

    private Object excluirEndereco(Req r) {
        String clienteId = d.passageiro(r.obrig("cliente_id")).id;
        Endereco e = d.enderecos.get(r.obrig("id"));
        if (e == null || !e.cliente_id.equals(clienteId)) {
            throw new Falha("Endereço não encontrado.");
        }
        d.enderecos.remove(e.id);
        return Resposta.ok(null, "Endereço excluído.");
    }

    private Object cadastrarCartao(Req r) {
        String clienteId = d.passageiro(r.obrig("cliente_id")).id;
        String numero = r.obrig("numero_cartao").replaceAll("[\\s.-]", "");
        String nome = r.obrig("nome_portador");
        if (!numero.matches("\\d{13,19}") || !luhn(numero)) {
            throw new Falha("Número de cartão inválido.");
        }
        int mes, ano;
        try {
            mes = Integer.parseInt(r.obrig("mes_expiracao"));
            ano = Integer.parseInt(r.obrig("ano_expiracao"));
        } catch (NumberFormatException e) {
            throw new Falha("Data de validade inválida.");
        }
        if (ano < 100) {
            ano += 2000;
        }
        if (mes < 1 || mes > 12) {
            throw new Falha("Data de validade inválida.");
        }
        if (YearMonth.of(ano, mes).isBefore(YearMonth.now())) {
            throw new Falha("Cartão vencido.");
        }
        if (!r.obrig("codigo_verificacao").matches("\\d{3,4}")) {
            throw new Falha("Código de segurança inválido.");
        }
        boolean temAtivo = false;
        for (Cartao c : d.cartoes.values()) {
            if (c.cliente_id.equals(clienteId) && !"I".equals(c.status)) {
                if (c.numero.equals(numero)) {
                    throw new Falha("Este cartão já está cadastrado.");
                }
                temAtivo = true;
            }
        }
        Cartao c = new Cartao();
        c.id = String.valueOf(++d.seqCartao);
        c.cliente_id = clienteId;
        c.numero = numero;
        c.operadora = operadora(numero);
        c.ultimos_digitos = numero.substring(numero.length() - 4);
        c.nome_portador = nome;
        c.status = "A";
        c.principal = !temAtivo;
        d.cartoes.put(c.id, c);
        return Resposta.ok(c.json(), "Cartão cadastrado.");
    }

    private Object definirPrincipal(Req r) {
        Cartao principal = d.cartaoAtivo(r.obrig("cartao_cliente_id"));
        for (Cartao c : d.cartoes.values()) {
            if (c.cliente_id.equals(principal.cliente_id)) {
                c.principal = c == principal;
            }
        }
        return Resposta.ok(null, "Cartão principal definido.");
    }

    /** Removes the card; when it was the main one, another active card becomes main and is returned. */
    private Object desativarCartao(Req r) {
        Cartao removido = d.cartaoAtivo(r.obrig("cartao_cliente_id"));
        removido.status = "I";
        Cartao novoPrincipal = null;
        if (removido.principal) {
            removido.principal = false;
            for (Cartao c : d.cartoes.values()) {
                if (novoPrincipal == null && c.cliente_id.equals(removido.cliente_id) && !"I".equals(c.status)) {
                    novoPrincipal = c;
                    c.principal = true;
                }
            }
        }
        return Resposta.ok(novoPrincipal == null ? null : novoPrincipal.json(), "Cartão removido.");
    }

    static boolean luhn(String numero) {
        int soma = 0;
        for (int i = 0; i < numero.length(); i++) {
            int n = numero.charAt(numero.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                n *= 2;
                if (n > 9) {
                    n -= 9;
                }
            }
            soma += n;
        }
        return soma % 10 == 0;
    }

    /** Card brand from the number's prefix (Elo and Hipercard ranges checked before Visa/Master). */
    static String operadora(String n) {
        String[] elo = {"401178", "401179", "431274", "438935", "451416", "457393", "457631", "457632",
                "504175", "506699", "5067", "509", "627780", "636297", "636368", "650", "6516", "6550"};
        for (String p : elo) {
            if (n.startsWith(p)) {
                return "Elo";
            }
        }
        if (n.startsWith("606282") || n.startsWith("3841")) {
            return "Hipercard";
        }
        int dois = Integer.parseInt(n.substring(0, 2));
        int quatro = Integer.parseInt(n.substring(0, 4));
        if (n.startsWith("4")) {
            return "Visa";
        }
        if ((dois >= 51 && dois <= 55) || (quatro >= 2221 && quatro <= 2720)) {
            return "Mastercard";
        }
        if (dois == 34 || dois == 37) {
            return "Amex";
        }
        if (dois == 36 || dois == 38 || (quatro >= 3000 && quatro <= 3059)) {
            return "Diners";
        }
        if (n.startsWith("6011") || dois == 65) {
            return "Discover";
        }
        if (quatro >= 3528 && quatro <= 3589) {
            return "JCB";
        }
        return "Outra";
    }
}
