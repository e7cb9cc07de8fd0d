package br.com.solnono.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.solnono.passenger.drivermachine.obj.GCM.GCMConstants;
import br.com.solnono.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.solnono.passenger.drivermachine.obj.json.RegistroCorridaObj;

import com.google.gson.Gson;

/**
 * The passenger's current ride, kept up to date by polling results and pushes (MessageController).
 * Stored as Gson JSON under "SolicitacaoSetup_json" in "SHARED_PREFS"; carregar hands out one
 * shared instance, so MessageController and the screens see the same ride.
 */
public class SolicitacaoSetupObj {

	private static final String CHAVE = "SolicitacaoSetup_json";

	private static SolicitacaoSetupObj instance = null;

	/**
	 * Null when there is no ride.
	 */
	private DetalhesCorridaClienteObj.SolicitacaoJson solicitacao;

	private SolicitacaoSetupObj() {

	}

	/**
	 * Reads preferences only on the first call; later calls return the same instance.
	 */
	public static SolicitacaoSetupObj carregar(Context context) {

		if (instance == null) {

			SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
			String json = settings.getString(CHAVE, "");

			SolicitacaoSetupObj lido = null;
			try {
				lido = new Gson().fromJson(json, SolicitacaoSetupObj.class);
			} catch (Exception e) {
			}
			instance = (lido != null) ? lido : new SolicitacaoSetupObj();
		}

		return instance;
	}

	/**
	 * commit writes synchronously before returning.
	 */
	public void salvar(Context context) {

		SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString(CHAVE, new Gson().toJson(this));

		editor.commit();
	}

	/**
	 * Forgets the ride and saves.
	 */
	public void apagar(Context context) {
		setSolicitacao(context, null);
	}

	public DetalhesCorridaClienteObj.SolicitacaoJson getSolicitacao() {
		return solicitacao;
	}

	/**
	 * Replaces the ride and saves.
	 */
	public void setSolicitacao(Context context, DetalhesCorridaClienteObj.SolicitacaoJson solicitacao) {
		this.solicitacao = solicitacao;
		salvar(context);
	}

	/**
	 * Null when there is no ride.
	 */
	public String getSolicitacaoID() {
		return solicitacao != null ? solicitacao.getId() : null;
	}

	/**
	 * The ride's last record; null when there is no ride or no record.
	 */
	public RegistroCorridaObj getRegistroCorrida() {
		return solicitacao != null ? solicitacao.getRegistroCorrida() : null;
	}

	/**
	 * Unread chat messages of the ride; ignored when there is no ride. Not saved here.
	 */
	public void setNaoLidas(String naoLidas) {
		if (solicitacao != null) {
			solicitacao.setNao_lidas(naoLidas);
		}
	}

	/**
	 * Applies a polling result or a push, then saves. A successful DetalhesCorridaClienteObj with a
	 * ride replaces the stored ride. A PushPayloadObj of the stored ride applies, by its event
	 * type, the new status ("1"), ride record ("2") or taxi position ("3"); the push's message
	 * becomes the new status's or record's text. Anything else (null,
	 * unsuccessful, another ride) changes nothing.
	 */
	public void updateFromDetalhesCorrida(Context context, Object pushOrDetalhes) {

		if (pushOrDetalhes instanceof DetalhesCorridaClienteObj) {

			DetalhesCorridaClienteObj detalhes = (DetalhesCorridaClienteObj) pushOrDetalhes;
			if (detalhes.isSuccess() && detalhes.getResponse() != null) {
				solicitacao = detalhes.getResponse();
			}

		} else if (pushOrDetalhes instanceof PushPayloadObj) {

			PushPayloadObj push = (PushPayloadObj) pushOrDetalhes;
			if (solicitacao != null && solicitacao.getId() != null
					&& solicitacao.getId().equals(push.getSolicitacaoId())) {

				String tipo = push.getTipoEvento();

				if (GCMConstants.GCM_TIPO_EVENTO_SOLICITACAO_MUDANCA_STATUS.equals(tipo)) {
					if (solicitacao.getStatusSolicitacao() == null) {
						solicitacao.setStatusSolicitacao(new DetalhesCorridaClienteObj.StatusSolicitacaoJson());
					}
					solicitacao.getStatusSolicitacao().setStatus(push.getStatus());
					solicitacao.getStatusSolicitacao().setMensagem_cliente(push.getMessage());

				} else if (GCMConstants.GCM_TIPO_EVENTO_SOLICITACAO_REGISTRO_CORRIDA.equals(tipo)) {
					if (solicitacao.getRegistroCorrida() == null) {
						solicitacao.setRegistroCorrida(new RegistroCorridaObj());
					}
					solicitacao.getRegistroCorrida().setRegistro(push.getRegistroCorrida());
					solicitacao.getRegistroCorrida().setNome(push.getMessage());

				} else if (GCMConstants.GCM_TIPO_EVENTO_SOLICITACAO_POSICAO_TAXI.equals(tipo)) {
					try {
						Double lat = Double.valueOf(push.getLatitude());
						Double lng = Double.valueOf(push.getLongitude());
						if (solicitacao.getTaxista() == null) {
							solicitacao.setTaxista(new DetalhesCorridaClienteObj.TaxistaJson());
						}
						solicitacao.getTaxista().setLat(lat);
						solicitacao.getTaxista().setLng(lng);
					} catch (Exception e) {
						// a missing or malformed position is ignored
					}
				}
			}
		}

		salvar(context);
	}
}
