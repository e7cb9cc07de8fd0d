/*
 * Asks for taxis around a point. The caller sets user_id and the latitude/longitude pair, and the
 * reply fills response with TaxiJson entries and, when the session must end, force_logout. Each
 * TaxiJson gives a taxi's id, coordinates and status code. Callers should check getForce_logout on
 * every reply before using response.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Taxis near a position. Besides response the reply carries force_logout (with the reason in
 * message) when the session must end.
 */
public class TaxiProximoObj extends DefaultObj {

	private static final long serialVersionUID = -9007014490018781465L;

	/**
	 * The query inputs are transient, so only response and force_logout are kept when the object
	 * is serialized.
	 */
	private transient String user_id;
	private transient Double latitude;
	private transient Double longitude;
	private TaxiJson[] response;
	/**
	 * Boxed, so a reply without the field leaves it null; the getter below turns that into false.
	 */
	private Boolean force_logout;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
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

	public TaxiJson[] getResponse() {
		return response;
	}

	public void setResponse(TaxiJson[] response) {
		this.response = response;
	}

	/**
	 * Absent reads false.
	 */
	public boolean getForce_logout() {
		// The null test must come first: && short-circuits, so a missing value never reaches the
		// unboxing, which would throw NullPointerException. null gives false, FALSE gives false,
		// TRUE gives true.
		return force_logout != null && force_logout;
	}

	public void setForce_logout(Boolean force_logout) {
		this.force_logout = force_logout;
	}

	/**
	 * One nearby taxi; status_taxi is a StatusTaxiEnum code.
	 */
	public static class TaxiJson implements Serializable {

		private static final long serialVersionUID = -7494912077828508530L;

		private String id;
		private Double lat;
		private Double lng;
		/**
		 * Kept as the raw code string; an unknown code simply passes through here.
		 */
		private String status_taxi;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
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

		public String getStatus_taxi() {
			return status_taxi;
		}

		public void setStatus_taxi(String status_taxi) {
			this.status_taxi = status_taxi;
		}
	}
}
