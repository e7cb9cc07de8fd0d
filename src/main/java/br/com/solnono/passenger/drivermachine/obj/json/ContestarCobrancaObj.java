package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * Disputes the charge of a cancelled ride. The service sends user_id from FcmConfigObj itself,
 * so only the ride id, the client and the reason live here. The reply is only the envelope.
 */
public class ContestarCobrancaObj extends DefaultObj {

	private static final long serialVersionUID = 393796153235596705L;

	private transient String solicitacao_id;
	private transient String cliente_id;
	private transient String motivo;

	public String getSolicitacao_id() {
		return solicitacao_id;
	}

	public void setSolicitacao_id(String solicitacao_id) {
		this.solicitacao_id = solicitacao_id;
	}

	public String getCliente_id() {
		return cliente_id;
	}

	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}
}
