/*
 * Holds the fleet's voucher-company list as the server returns it. Nothing is sent, so response is
 * the only field and the only state the object carries.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * Voucher companies of the fleet ("bandeira/bandeirasVoucher"). No request fields.
 */
public class BandeiraObj extends DefaultObj {

	private static final long serialVersionUID = -6073872571719364882L;

	/**
	 * Null until a reply is parsed or set; each element is a
	 * BandeiraConfiguracaoObj.BandeirasVoucher.
	 */
	private BandeiraConfiguracaoObj.BandeirasVoucher[] response;

	public BandeiraConfiguracaoObj.BandeirasVoucher[] getResponse() {
		return response;
	}

	public void setResponse(BandeiraConfiguracaoObj.BandeirasVoucher[] response) {
		this.response = response;
	}
}
