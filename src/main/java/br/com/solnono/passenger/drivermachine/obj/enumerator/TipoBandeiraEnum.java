/*
 * Service types (moto-taxi, taxi and executive) with the one-letter codes M, T and E.
 */
package br.com.solnono.passenger.drivermachine.obj.enumerator;

public enum TipoBandeiraEnum {

	MOTOTAXI("M"),
	TAXI("T"),
	EXECUTIVO("E");
	
	private String tipoBandeira;
	
	private TipoBandeiraEnum(String p) {
		tipoBandeira = p;
	}
	
	public String getData() {
		return tipoBandeira;
	}

}
