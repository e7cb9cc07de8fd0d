/*
 * Sends one NPS answer for a client. All four fields are transient, so Java serialization of the
 * object keeps none of the answer.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * NPS answer: score 0-10, or negado=true when the passenger declined to answer. The reply is
 * only the envelope.
 */
public class EnviarAvaliacaoNPSObj extends DefaultObj {

	private static final long serialVersionUID = -249547815404148330L;

	private transient String cliente_id;
	/**
	 * Boxed, so each can be left null. Nothing here checks that nota stays within 0-10 or that it
	 * is unset when negado is true, so that rule rests on the caller.
	 */
	private transient Integer nota;
	private transient Boolean negado;
	private transient String justificativa;

	public String getCliente_id() {
		return cliente_id;
	}

	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	public Integer getNota() {
		return nota;
	}

	public void setNota(Integer nota) {
		this.nota = nota;
	}

	public Boolean getNegado() {
		return negado;
	}

	public void setNegado(Boolean negado) {
		this.negado = negado;
	}

	public String getJustificativa() {
		return justificativa;
	}

	public void setJustificativa(String justificativa) {
		this.justificativa = justificativa;
	}
}
