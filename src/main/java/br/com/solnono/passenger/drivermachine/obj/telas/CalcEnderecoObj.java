/*
 * Keeps two lazily created shared address objects, one from getInstanceSaida and one from
 * getInstanceDestino. Each is built once with setNovo(false) and reused on every later call.
 */
package br.com.solnono.passenger.drivermachine.obj.telas;

public class CalcEnderecoObj extends EnderecoObj {

	private static final long serialVersionUID = -548565624872759807L;

	private static CalcEnderecoObj instanceSaida = null;
	public static CalcEnderecoObj getInstanceSaida() {
		if (instanceSaida == null) {
			instanceSaida = new CalcEnderecoObj();
			instanceSaida.setNovo(false);
		}
		return instanceSaida;
	}
	
	private static CalcEnderecoObj instanceDestino = null;
	public static CalcEnderecoObj getInstanceDestino() {
		if (instanceDestino == null) {
			instanceDestino = new CalcEnderecoObj();
			instanceDestino.setNovo(false);
		}
		return instanceDestino;
	}
	
	/**
	 * Being private, the constructor leaves the two getters as the only way to get an instance.
	 */
	private CalcEnderecoObj() {
		
	}
}
