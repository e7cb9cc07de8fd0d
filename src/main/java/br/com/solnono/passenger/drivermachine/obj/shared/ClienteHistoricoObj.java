/*
 * Contains only the nested HistoricoPassageiro type, one history address with its id, text and
 * coordinates. The outer class declares no fields or methods of its own.
 */
package br.com.solnono.passenger.drivermachine.obj.shared;

import java.io.Serializable;

/**
 * The client's address history, as the login reply (LoginJson) carries it.
 */
public class ClienteHistoricoObj {

	/**
	 * One address from the client's history.
	 */
	public static class HistoricoPassageiro implements Serializable {

		private static final long serialVersionUID = -6310968824528531867L;

		private String id;
		private String endereco;
		/**
		 * lat and lng are boxed, so an entry without coordinates keeps them null; unboxing them
		 * without a check would throw NullPointerException.
		 */
		private Double lat;
		private Double lng;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getEndereco() {
			return endereco;
		}

		public void setEndereco(String endereco) {
			this.endereco = endereco;
		}

		public Double getLat() {
			return lat;
		}

		public void setLat(Double lat) {
			this.lat = lat;
		}

		public Double getLng() {
			return lng;
		}

		public void setLng(Double lng) {
			this.lng = lng;
		}
	}
}
