package br.com.solnono.passenger.drivermachine.obj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Content of the full-screen steps modal (PassosFullScreenModalActivity): a title, the numbered
 * steps in the order they were added and the labels of its two buttons. Passed as the Intent
 * extra "DADOS_ALIMENTAR_TELA".
 */
public class PassosModalObj implements Serializable {

	private static final long serialVersionUID = 6931502845176723384L;

	private String titulo;
	private String acaoPositivaTitulo;
	private String acaoNegativaTitulo;
	private ArrayList<Passo> passos = new ArrayList<Passo>();

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getAcaoPositivaTitulo() {
		return acaoPositivaTitulo;
	}

	public void setAcaoPositivaTitulo(String acaoPositivaTitulo) {
		this.acaoPositivaTitulo = acaoPositivaTitulo;
	}

	public String getAcaoNegativaTitulo() {
		return acaoNegativaTitulo;
	}

	public void setAcaoNegativaTitulo(String acaoNegativaTitulo) {
		this.acaoNegativaTitulo = acaoNegativaTitulo;
	}

	/**
	 * Appends a step; detalhe may be null (a step without a second line).
	 */
	public void addPasso(String titulo, String detalhe) {
		passos.add(new Passo(titulo, detalhe));
	}

	public List<Passo> getPassos() {
		return passos;
	}

	/**
	 * One step: its text and an optional detail line.
	 */
	public static class Passo implements Serializable {

		private static final long serialVersionUID = -2309764107585011622L;

		private String titulo;
		private String detalhe;

		public Passo(String titulo, String detalhe) {
			this.titulo = titulo;
			this.detalhe = detalhe;
		}

		public String getTitulo() {
			return titulo;
		}

		public String getDetalhe() {
			return detalhe;
		}
	}
}
