package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * Schedules a ride (same endpoint as SolicitarTaxiObj). solicitacao carries data_hora_programada
 * ("yyyy-MM-dd HH:mm"); the reply is the new ride.
 */
public class AgendarTaxiObj extends DefaultObj {

	private static final long serialVersionUID = 2064394459056486663L;

	private transient String user_id;
	private transient String versao;
	private transient SolicitarTaxiObj.Solicitacao solicitacao;
	private DetalhesCorridaClienteObj.SolicitacaoJson response;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public SolicitarTaxiObj.Solicitacao getSolicitacao() {
		return solicitacao;
	}

	public void setSolicitacao(SolicitarTaxiObj.Solicitacao solicitacao) {
		this.solicitacao = solicitacao;
	}

	/**
	 * The scheduled ride; null until a successful reply.
	 */
	public DetalhesCorridaClienteObj.SolicitacaoJson getResponse() {
		return response;
	}

	public void setResponse(DetalhesCorridaClienteObj.SolicitacaoJson response) {
		this.response = response;
	}
}
