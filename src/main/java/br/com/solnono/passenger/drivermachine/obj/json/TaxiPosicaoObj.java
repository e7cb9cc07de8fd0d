/*
 * Holds one driver's position to send: user_id, taxista_id and a latitude/longitude pair. All four
 * are transient and the class declares no response, so nothing of its own is kept when it is
 * serialized.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * Position of one taxi. The reply is only the envelope.
 */
public class TaxiPosicaoObj extends DefaultObj {

	private static final long serialVersionUID = -8721922637373585968L;

	private transient String user_id;
	private transient String taxista_id;
	/**
	 * Boxed, so a coordinate that was never set reads as null rather than 0.0.
	 */
	private transient Double latitude;
	private transient Double longitude;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getTaxista_id() {
		return taxista_id;
	}

	public void setTaxista_id(String taxista_id) {
		this.taxista_id = taxista_id;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
}
