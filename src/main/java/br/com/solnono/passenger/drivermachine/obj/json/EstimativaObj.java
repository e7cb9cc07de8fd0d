/*
 * Asks for a single fare value for a city id and a trip length in metres. The three inputs are
 * transient, and the reply fills response with one EstimativaJson.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Old fare estimate from a city and a distance in metres.
 */
public class EstimativaObj extends DefaultObj {

	private static final long serialVersionUID = -6155735829450227425L;

	private transient String user_id;
	private transient String cidade_id;
	/**
	 * Whole metres as a boxed Integer. A trip of 3.2 km is sent as 3200, and the value can also be
	 * left null.
	 */
	private transient Integer distancia_metros;
	private EstimativaJson response;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCidade_id() {
		return cidade_id;
	}

	public void setCidade_id(String cidade_id) {
		this.cidade_id = cidade_id;
	}

	public Integer getDistancia_metros() {
		return distancia_metros;
	}

	public void setDistancia_metros(Integer distancia_metros) {
		this.distancia_metros = distancia_metros;
	}

	public EstimativaJson getResponse() {
		return response;
	}

	public void setResponse(EstimativaJson response) {
		this.response = response;
	}

	/**
	 * The estimated value.
	 */
	public static class EstimativaJson implements Serializable {

		private static final long serialVersionUID = -7562315362969977514L;

		/**
		 * Boxed, so null when the reply carries no value. This is a different type from
		 * EstimativaCorridaObj.EstimativaJson, and it holds only this amount.
		 */
		private Double valor;

		public Double getValor() {
			return valor;
		}

		public void setValor(Double valor) {
			this.valor = valor;
		}
	}
}
