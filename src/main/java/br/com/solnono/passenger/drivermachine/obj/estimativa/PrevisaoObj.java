/*
 * Keeps a trip estimate both as raw numbers and as display text: each raw setter stores its value
 * and, in the same call, the text Util formats from it, so the pair stays in step; the error text
 * is set on its own.
 */
package br.com.solnono.passenger.drivermachine.obj.estimativa;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;

public class PrevisaoObj implements Serializable {

	private static final long serialVersionUID = 3596151456809057218L;

	private String tempo, distancia, erro;
	private Integer time;
	private Double distance;

	public void setRawTempo(Context context, Integer tempo) {
		this.time = tempo;
		// String.valueOf turns a null value into the text "null" before it reaches
		// Util.formataTempo.
		this.tempo = Util.formataTempo(context, String.valueOf(tempo));
	}

	public void setRawDistancia(Double distancia) {
		this.distance = distancia;
		this.distancia = Util.getDistanciaFormatada(distancia);
	}
	
	public Double getRawDistancia() {
		return distance;
	}

	public Integer getRawTempo() {
		return time;
	}
	
	public String getDistancia() {
		return distancia;
	}

	public String getTempo() {
		return tempo;
	}

	public String getErro() {
		return erro;
	}

	public void setErro(String erro) {
		this.erro = erro;
	}

}
