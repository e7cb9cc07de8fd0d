/*
 * Carries a status change for a taxista: the new status plus the taxista and user ids, as strings
 * on top of DefaultObj.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

public class AlterarStatusTaxiObj extends DefaultObj {

	private static final long serialVersionUID = -8190204033125431091L;

	/**
	 * The status is free text; no value is checked or converted here.
	 */
	private String status, taxista_id, user_id;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
