/*
 * Calls the app's request services directly, with no screen in between, and checks both their
 * replies and the local lists they keep. Each service is built with the application context and an
 * ICallback. Its request is sent with enviar, and the reply lands in a Retorno that records the
 * error text, the reply object and an arrival flag. The helper pedir links these steps: it builds
 * the service from a factory lambda, sends, waits on the arrival flag and hands back the Retorno.
 * Some tests stop the server and later start a new one on PORTA, so servidor is reassigned partway
 * through.
 */
package br.com.solnono.passenger.drivermachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.enumerator.ErrConnStatusEnum;
import br.com.solnono.passenger.drivermachine.obj.json.*;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj.SolicitacaoJson;
import br.com.solnono.passenger.drivermachine.obj.shared.CidadeSavedObj;
import br.com.solnono.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.servico.*;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback3;
import stubserver.StubServer;

/** Services run on their own, not through a screen, against the server stand-in. */
public class ServicosTest extends TestBase {

    /**
     * Most request objects and post calls in this class send this as user_id, so the server sees
     * one device throughout.
     */
    private static final String TOKEN = "token-teste"; // the push token logar() keeps

    /** One reply of a service. */
    private static class Retorno implements ICallback {
        String erro;
        Serializable obj;
        /**
         * Only callback sets this flag, and pedir and checar poll it before reading erro or obj.
         */
        boolean chegou;

        /**
         * Keeps only the latest reply, so each request needs its own Retorno; a second callback on
         * the same one would overwrite the first.
         */
        public void callback(String e, Serializable o) { erro = e; obj = o; chegou = true; }
    }

    /**
     * Takes a factory instead of a built service so the Retorno exists before the service is
     * constructed with it. pedido is null for services that send no body, such as UFService,
     * IdiomaService and BandeiraService here.
     */
    private Retorno pedir(Function<ICallback, CoreCommJ> servico, DefaultObj pedido) {
        Retorno r = new Retorno();
        servico.apply(r).enviar(pedido);
        // Returns only after the callback has run, so callers can read erro and obj straight away.
        esperar("resposta", () -> r.chegou);
        return r;
    }

    /**
     * The city request carries only the UF id, so the helper fills nothing else.
     */
    private static CidadeObj uf(String id) {
        CidadeObj o = new CidadeObj();
        o.setUf_id(id);
        return o;
    }

    @Test
    public void ufsECidadesGuardadasSemNovoPedido() {
        // The first UF list comes from the server; ufs is kept so its length can be compared once
        // the server is gone.
        UFObj ufs = (UFObj) pedir(c -> new UFService(app, c), null).obj;
        assertEquals("SP", ufs.getResponse()[0].getSigla());
        assertEquals("Rio de Janeiro", ((CidadeObj) pedir(c -> new CidadeService(app, c), uf("2")).obj).getResponse()[0].getNome_cidade());
        // a failed reply clears what was kept for that UF
        CidadeSavedObj.carregar(app, "99").setCidadeJson("{");
        // The server rejects UF 99 with this message, after the invalid value "{" was seeded as
        // the kept list for that UF.
        assertEquals("Estado não encontrado.", pedir(c -> new CidadeService(app, c), uf("99")).erro);
        assertEquals("", CidadeSavedObj.carregar(app, "99").getCidadeJson());

        // with no server the kept lists still answer, at once; the failure was not kept
        servidor.stop();
        // There is no esperar here: r.obj is read right after enviar returns, so the kept UF list
        // must be delivered within that call.
        Retorno r = new Retorno();
        new UFService(app, r).enviar(null);
        assertEquals(ufs.getResponse().length, ((UFObj) r.obj).getResponse().length);
        r = new Retorno();
        new CidadeService(app, r).enviar(uf("2"));
        // Index 1 of the list kept for UF 2, which the server filled before it stopped.
        assertEquals("Niterói", ((CidadeObj) r.obj).getResponse()[1].getNome_cidade());
        // UF 99 has nothing kept after the earlier failure, so the request goes to the network and
        // fails with the no-internet text.
        assertEquals(app.getString(R.string.internetNOK), pedir(c -> new CidadeService(app, c), uf("99")).erro);
    }

    /**
     * Wraps one saved address in the request that both TratarEnderecoService and the direct post
     * use. The test passes a null or empty id to create and an existing id to edit. The street
     * text is derived from the nickname, so "Casa" gives "Rua Casa, 10".
     */
    private TratarEnderecoObj endereco(String clienteId, String id, String apelido) {
        TratarEnderecoObj.MeuEnderecoObj e = new TratarEnderecoObj.MeuEnderecoObj();
        e.setId(id);
        e.setCliente_id(clienteId);
        e.setApelido(apelido);
        e.setEndereco("Rua " + apelido + ", 10");
        TratarEnderecoObj o = new TratarEnderecoObj();
        o.setUser_id(TOKEN);
        o.setEndereco(e);
        return o;
    }

    @Test
    public void enderecosSalvosListadosEditadosEExcluidos() {
        // a read that fails (no server) does not hold back the next one
        servidor.stop();
        // With the server stopped, this first address read fails with the no-internet text.
        assertEquals(app.getString(R.string.internetNOK), pedir(c -> new ListarEnderecosService(app, c), new ListaEnderecosObj(TOKEN, "1")).erro);
        // A new server is started before any account exists, so the passenger and address below
        // are created on it.
        servidor = StubServer.start(PORTA);
        String cli = logar(novoPassageiro()).getClienteID();
        // The address is created by posting straight to the server, not through the service, so
        // the app's kept list does not have it yet.
        post("endereco", "user_id", TOKEN, "endereco", new Gson().toJson(endereco(cli, null, "Casa").getEndereco()));
        // the first read asks the server (EnderecoUtil.setMeusEnderecos) and keeps its list
        assertEquals(0, ListaEnderecosObj.getStaticResponse(app).length);
        // Polls until that background read lands with the single address posted above.
        esperar("lista", () -> ListaEnderecosObj.getStaticResponse(app).length == 1);
        // The id of this first address is reused to edit it and, later, to delete it.
        String casa = ListaEnderecosObj.getStaticResponse(app)[0].getId();

        // Edit: same id as casa, nickname changed to Lar.
        pedir(c -> new TratarEnderecoService(app, c), endereco(cli, casa, "Lar"));
        // An empty id creates a second address, and the reply carries the id the server gave it.
        TratarEnderecoObj novo = (TratarEnderecoObj) pedir(c -> new TratarEnderecoService(app, c), endereco(cli, "", "Trabalho")).obj;
        // The kept list follows the service replies with no separate refresh: the edit is applied
        // in place at index 0 and the new address is appended at index 1.
        ListaEnderecosObj.EnderecoJson[] lista = ListaEnderecosObj.getStaticResponse(app);
        assertEquals(2, lista.length);
        assertEquals("Lar", lista[0].getApelido());
        assertEquals(novo.getResponse().getId(), lista[1].getId());

        ExcluirEnderecoObj exclusao = new ExcluirEnderecoObj();
        exclusao.setUser_id(TOKEN);
        exclusao.setCliente_id(cli);
        exclusao.setId(casa);
        pedir(c -> new ExcluirEnderecoService(app, c), exclusao);
        // After casa is deleted, the remaining address moves to index 0 of the kept list.
        assertEquals("Trabalho", ListaEnderecosObj.getStaticResponse(app)[0].getApelido());
        // gone from the server too
        assertEquals("Endereço não encontrado.", pedir(c -> new ExcluirEnderecoService(app, c), exclusao).erro);
    }

    @Test
    public void idiomasVouchersEEstimativa() {
        IdiomaObj idiomas = (IdiomaObj) pedir(c -> new IdiomaService(app, c), null).obj;
        assertEquals("pt", idiomas.getResponse()[0].getSigla());
        BandeiraObj vouchers = (BandeiraObj) pedir(c -> new BandeiraService(app, c), null).obj;
        assertEquals("Empresa Exemplo", vouchers.getResponse()[0].getNome());
        EstimativaObj pedido = new EstimativaObj();
        pedido.setUser_id(TOKEN);
        pedido.setCidade_id("1");
        // 10000 metres is the 10 km in the fare worked out below.
        pedido.setDistancia_metros(10000);
        // São Paulo: 5.50 flag + 10 km at 3.20
        assertEquals(37.5, ((EstimativaObj) pedir(c -> new EstimativaService(app, c), pedido).obj).getResponse().getValor(), 0.001);
    }

    @Test
    public void contaDoPassageiroESmsDeVerificacao() {
        String email = novoPassageiro();
        LoginObj login = new LoginObj();
        login.setUser_id(TOKEN);
        login.setLogin(email);
        login.setSenha("123456");
        // A refresh logs in again with login and senha; the password in the reply equals the one
        // sent.
        LoginObj renovado = (LoginObj) pedir(c -> new RefreshClientService(app, c), login).obj;
        assertEquals(email, renovado.getResponse().getEmail());
        assertEquals("123456", renovado.getSenha());
        // The activation reply's message names the e-mail the token went to.
        assertTrue(((LoginObj) pedir(c -> new TokenAtivacaoService(app, c), login).obj).getMessage().contains(email));
        login.setLogin("ninguem@teste.com");
        assertEquals("E-mail não cadastrado.", pedir(c -> new TokenAtivacaoService(app, c), login).erro);

        List<String> respostas = new ArrayList<>();
        SolicitacaoValidacaoTelefoneService sms = new SolicitacaoValidacaoTelefoneService(app, "(11) 98888-7777");
        // The raw HTTP callback records the body on success and the error text on failure, so the
        // list grows by one for each finished request.
        sms.setCallback3(new ICallback3() {
            public void httpSuccess(int status, String conteudo) { respostas.add(conteudo); }
            public void httpFailure(int status, String conteudo, String erro) { respostas.add(erro); }
            public void httpStart() { }
            public void httpFinish() { }
        });
        sms.requestVerification(5);
        esperar("código", () -> respostas.size() == 1);
        // The expected code is read from the server's JSON reply at response.validationCode, so
        // the test never has to know it in advance.
        String codigo = JsonParser.parseString(respostas.get(0)).getAsJsonObject()
                .getAsJsonObject("response").get("validationCode").getAsString();
        // A wrong code is any six digits other than the real one: 000001 when the real code is
        // 000000, otherwise 000000.
        sms.verify(codigo.equals("000000") ? "000001" : "000000", 5);
        esperar("código errado", () -> respostas.size() == 2);
        // The reply itself is the assertion message, so a failure shows what the server sent back.
        assertTrue(respostas.get(1), respostas.get(1).contains("\"success\":false"));
        sms.verify(codigo, 5);
        esperar("código certo", () -> respostas.size() == 3);
        assertTrue(respostas.get(2), respostas.get(2).contains("\"verificado\":true"));
    }

    /**
     * Opens a ride for the passenger by posting JSON built by string concatenation, so cli must
     * not contain a double quote. The server assigns a driver, whose id the callers read from the
     * reply.
     */
    private SolicitacaoJson novaCorrida(String cli) {
        String r = post("solicitacao20/nova", "user_id", TOKEN, "solicitacao", "{\"cliente_id\":\"" + cli
                + "\",\"lat_partida\":-23.5489,\"lng_partida\":-46.6388,\"endereco_partida\":\"Praça da Sé\",\"tipo_pagamento\":\"D\"}");
        return new Gson().fromJson(r, DetalhesCorridaClienteObj.class).getResponse();
    }

    /**
     * Records one event code on the ride through the driver's service, for the driver the server
     * assigned. The callers use the codes C, E and S.
     */
    private Retorno registrar(SolicitacaoJson c, String registro) {
        RegistrarEventoCorridaTaxistaObj o = new RegistrarEventoCorridaTaxistaObj();
        o.setUser_id(TOKEN);
        o.setTaxista_id(c.getTaxista_id());
        o.setId(c.getId());
        o.setRegistro(registro);
        return pedir(s -> new RegistrarEventoCorridaTaxistaService(app, s), o);
    }

    /**
     * Runs one of the two static status checks against the ride kept in SolicitacaoSetupObj. It
     * returns the callback's object, which the test compares with ErrConnStatusEnum values.
     */
    private Serializable checar(boolean registro) {
        Retorno r = new Retorno();
        if (registro) ObterCorridaAtivaClienteService.checkStatusRegistroCorrida(app, r);
        else ObterCorridaAtivaClienteService.checkStatusSolicitacao(app, r);
        esperar("status", () -> r.chegou);
        return r.obj;
    }

    @Test
    public void corridaVistaPeloTaxistaEConferidaPeloPassageiro() {
        String cli = logar(novoPassageiro()).getClienteID();
        SolicitacaoJson c = novaCorrida(cli);
        TaxiPosicaoObj posicao = new TaxiPosicaoObj();
        posicao.setUser_id(TOKEN);
        posicao.setTaxista_id(c.getTaxista_id());
        posicao.setLatitude(-23.55);
        posicao.setLongitude(-46.64);
        // The driver's position is sent first so the driver lookup below reports the same
        // latitude, -23.55.
        pedir(s -> new TaxiPosicaoService(app, s), posicao);
        BuscarCadastroTaxistaObj busca = new BuscarCadastroTaxistaObj();
        busca.setUser_id(TOKEN);
        busca.setId(c.getTaxista_id());
        DetalhesCorridaClienteObj.TaxistaJson taxista = ((BuscarCadastroTaxistaObj) pedir(s -> new BuscarCadastroTaxistaService(app, s), busca).obj).getResponse();
        assertEquals("Carlos Almeida", taxista.getNome());
        assertEquals("ABC1D23", taxista.getPlaca());
        assertEquals(-23.55, taxista.getLat(), 1e-9);

        // The reply echoes the event code together with success.
        RegistrarEventoCorridaTaxistaObj chegou = (RegistrarEventoCorridaTaxistaObj) registrar(c, "C").obj;
        assertTrue(chegou.isSuccess() && chegou.getRegistro().equals("C"));
        // This request is built once and reused for the active-ride check at the end.
        DetalhesCorridaClienteObj pedido = new DetalhesCorridaClienteObj(TOKEN, cli, null);
        DetalhesCorridaClienteObj ativa = (DetalhesCorridaClienteObj) pedir(s -> new ObterCorridaAtivaClienteService(app, s), pedido).obj;
        assertEquals(cli, ativa.getCliente_id());
        assertEquals("C", ativa.getResponse().getRegistroCorrida().getRegistro());
        // Stores the active ride locally as the baseline. While the server and the local copy both
        // hold event C, the two checks answer SAME_STATUS.
        SolicitacaoSetupObj.carregar(app).setSolicitacao(app, ativa.getResponse());
        assertEquals(ErrConnStatusEnum.SAME_STATUS, checar(false));
        assertEquals(ErrConnStatusEnum.SAME_STATUS, checar(true));
        // Event E goes to the server only, while the local copy still holds C, so both checks now
        // answer DIFF_STATUS.
        registrar(c, "E");
        assertEquals(ErrConnStatusEnum.DIFF_STATUS, checar(false));
        assertEquals(ErrConnStatusEnum.DIFF_STATUS, checar(true));

        // ended and rated by the passenger: the ratings list shows it
        registrar(c, "S");
        // The rating is posted straight to the server, as the passenger's side would send it,
        // before the list is read.
        post("solicitacao/avaliacaoTaxista", "user_id", TOKEN, "solicitacao",
                "{\"id\":\"" + c.getId() + "\",\"cliente_id\":\"" + cli + "\",\"avaliacao\":\"5\"}");
        ListaAvaliacoesObj avaliacoes = new ListaAvaliacoesObj();
        avaliacoes.setUser_id(TOKEN);
        avaliacoes.setCliente_id(cli);
        ListaAvaliacoesObj.AvaliacaoJson[] lista = ((ListaAvaliacoesObj) pedir(s -> new ListarAvaliacoesService(app, s), avaliacoes).obj).getResponse();
        assertEquals("Carlos Almeida", lista[0].getNome_taxista());
        assertEquals("5", lista[0].getAvaliacao());

        // a new ride the driver cancels leaves none active
        SolicitacaoJson outra = novaCorrida(cli);
        CancelarCorridaTaxiObj cancela = new CancelarCorridaTaxiObj();
        cancela.setUser_id(TOKEN);
        cancela.setTaxista_id(outra.getTaxista_id());
        cancela.setId(outra.getId());
        assertTrue(((DefaultObj) pedir(s -> new CancelarCorridaTaxiService(app, s), cancela).obj).isSuccess());
        // The check reuses pedido from the first ride; with no ride active, the reply's response
        // is null.
        assertNull(((DetalhesCorridaClienteObj) pedir(s -> new ObterCorridaAtivaClienteService(app, s), pedido).obj).getResponse());
    }
}
