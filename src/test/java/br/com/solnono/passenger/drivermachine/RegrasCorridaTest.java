/*
 * Checks the ride-status and ride-record rules against the stored current ride: each status
 * predicate over every status value, the driver's next record for pairs of record and status, and
 * the main button labels. The tests set fields on the ride object already stored and rely on the
 * static checks reading that same object, so no save is repeated between cases.
 */
package br.com.solnono.passenger.drivermachine;

import static br.com.solnono.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import br.com.solnono.passenger.drivermachine.obj.enumerator.RegistroCorridaEnum;
import br.com.solnono.passenger.drivermachine.obj.enumerator.StatusMainButtonEnum;
import br.com.solnono.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj.SolicitacaoJson;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj.StatusSolicitacaoJson;
import br.com.solnono.passenger.drivermachine.obj.json.RegistroCorridaObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;

/** The status and ride-record rules the ride screens rest on. */
public class RegrasCorridaTest extends TestBase {

    @Test
    public void statusAtivoAceitoEVerificacoesDeUmStatus() {
        SolicitacaoSetupObj so = SolicitacaoSetupObj.carregar(app);
        // a null anywhere in the chain answers false
        assertFalse(isSolicitacaoAtiva(app) || isSolicitacaoAceita(app) || isAceito(null) || isCancelado(so));
        // An empty ride, then an empty status object, fill the chain one level at a time, and each
        // level must still answer false.
        SolicitacaoJson s = new SolicitacaoJson();
        so.setSolicitacao(app, s);
        assertFalse(isSolicitacaoAtiva(app) || isFinalizado(so));
        s.setStatusSolicitacao(new StatusSolicitacaoJson());
        assertFalse(isSolicitacaoAceita(app) || isSolicitacaoPendente(so));

        StringBuilder ativos = new StringBuilder(), aceitos = new StringBuilder();
        for (StatusSolicitacaoEnum e : values()) {
            s.getStatusSolicitacao().setStatus(e.getData());
            assertSame(e, getEnumData(e.getData()));
            if (isSolicitacaoAtiva(app)) ativos.append(e.getData());
            if (isSolicitacaoAceita(app)) aceitos.append(e.getData());
            boolean[] um = {isSolicitacaoPendente(so), isDistribuindo(so), isAguardandoLiberacao(so), isAguardandoAceite(so),
                    isAceito(so), isEmAndamento(so), isFinalizado(so), isNaoAtendido(so), isCancelado(so)};
            // The nine checks are listed in enum order, so for each status only the check at its
            // ordinal is true, e.g. the fifth (isAceito) only for the fifth value.
            for (int i = 0; i < um.length; i++) assertEquals(e + " #" + i, i == e.ordinal(), um[i]);
        }
        // Appending codes in enum order gives the sets: P, D, G, A and E count as active, and only
        // A and E as accepted.
        assertEquals("PDGAE", ativos.toString());
        assertEquals("AE", aceitos.toString());
        assertNull(getEnumData("X"));
    }

    @Test
    public void proximoRegistroDoTaxista() {
        SolicitacaoSetupObj so = SolicitacaoSetupObj.carregar(app);
        SolicitacaoJson s = new SolicitacaoJson();
        s.setStatusSolicitacao(new StatusSolicitacaoJson());
        so.setSolicitacao(app, s);
        // A status with no record gives C, the same as an empty record with status A.
        assertEquals("C", RegistroCorridaEnum.getProximoRegistroTaxista(so));
        s.setRegistroCorrida(new RegistroCorridaObj());
        // record, status, next record
        String[][] casos = {{"", "A", "C"}, {"C", "A", "E"}, {"E", "E", "S"}, {"P", "A", "E"}, {"P", "E", "S"}, {"S", "F", null}, {"A", "A", null}};
        // Each row is record, status, expected next; e.g. P with status E gives S, so the
        // passenger's own record is passed over, while S with F or an unknown record gives null.
        for (String[] c : casos) {
            s.getRegistroCorrida().setRegistro(c[0]);
            s.getStatusSolicitacao().setStatus(c[1]);
            assertEquals(c[0] + "/" + c[1], c[2], RegistroCorridaEnum.getProximoRegistroTaxista(so));
        }
    }

    @Test
    public void rotulosDoBotaoPrincipal() {
        Set<Integer> rotulos = new HashSet<>();
        for (StatusMainButtonEnum e : StatusMainButtonEnum.values()) rotulos.add(e.getText(app));
        // Removing zero before counting means the size matches only if every value returns a
        // distinct, non-zero string resource.
        rotulos.remove(0);
        assertEquals(StatusMainButtonEnum.values().length, rotulos.size());
        // "I got in" follows the fleet's vehicle
        ClienteSetupObj cli = ClienteSetupObj.carregar(app);
        // Configuracao is an inner class, so creating one needs an outer BandeiraConfiguracaoObj
        // instance.
        cli.setConfiguracao(new BandeiraConfiguracaoObj().new Configuracao());
        // The fleet letters are kept as ints so each row fits an int array, and are turned back
        // into one-letter strings below.
        int[][] casos = {{'T', R.string.mainbuttonEntrar}, {'M', R.string.mainbuttonEntrarMoto}, {'E', R.string.mainbuttonEntrarCarro}};
        for (int[] c : casos) {
            cli.getConfiguracao().setTipo_bandeira(String.valueOf((char) c[0]));
            assertEquals(c[1], StatusMainButtonEnum.ENTRAR.getText(app));
        }
    }
}
