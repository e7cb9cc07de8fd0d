/*
 * Holds the two display lines of an address with the full address record behind them, plus the
 * favorito and recente flags. The seven-argument constructor picks the line layout by whether an
 * apelido is given. It then stores every raw part in a new EnderecoJson through
 * setEnderecoIncompleto.
 */
package br.com.solnono.passenger.drivermachine.obj.telas;

import br.com.solnono.passenger.drivermachine.obj.json.ListaEnderecosObj;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;

public class DadosEnderecoObj implements Serializable {
	
	private boolean favorito;
	
	private String primeiraLinha;
	
	private String segundaLinha;

	// guarda o endereco completo
	private ListaEnderecosObj.EnderecoJson enderecoCompleto;
	
	/**
	 * Se o endereço é recente ou não
	 */
	private boolean recente;

	public DadosEnderecoObj() {
		
	}
	
	public DadosEnderecoObj(String primeiraLinha, String segundaLinha) {
		this.primeiraLinha = primeiraLinha;
		this.segundaLinha = segundaLinha;
	}
	
	/**
	 * Example: apelido "Casa", logradouro "Rua A", bairro "Centro", cidade "X" gives "Casa" and
	 * "Rua A - Centro, X". Without an apelido the lines are "Rua A" and "Centro - X". When
	 * Util.ehVazio(cidade) is true, the city suffix is left off.
	 */
	public DadosEnderecoObj(String logradouro, String bairro, String cidade, String uf, String apelido, double lat, double lng) {
		
		if (!Util.ehVazio(apelido)) {
			this.primeiraLinha = apelido;
			this.segundaLinha = logradouro+" - "+bairro;
			
			if (!Util.ehVazio(cidade))
				this.segundaLinha += ", "+cidade;			
		}
		else {
			this.primeiraLinha = logradouro;
			this.segundaLinha = bairro;
			
			if (!Util.ehVazio(cidade))
				this.segundaLinha += " - "+cidade;
		}
		
		setEnderecoIncompleto(logradouro, bairro, cidade, uf, apelido, lat, lng);
		
	}	
	
	public ListaEnderecosObj.EnderecoJson getEnderecoCompleto() {
		return enderecoCompleto;
	}

	public void setEnderecoCompleto(ListaEnderecosObj.EnderecoJson enderecoCompleto) {
		this.enderecoCompleto = enderecoCompleto;
	}
	
	/**
	 * Always builds a fresh record from the given parts and replaces whatever enderecoCompleto
	 * held, so earlier data set through setEnderecoCompleto is discarded.
	 */
	public void setEnderecoIncompleto(String logradouro, String bairro, String cidade, String uf, String apelido, double lat, double lng) {
		ListaEnderecosObj.EnderecoJson json = new ListaEnderecosObj.EnderecoJson();
		
		json.setNomeUf(uf);
		json.setNomeUf(uf);
		json.setNomeCidade(cidade);
		json.setBairro(bairro);
		json.setApelido(apelido);
		json.setEndereco(logradouro);
		json.setLat(lat);
		json.setLng(lng);
		
		this.enderecoCompleto = json;
	}

	public boolean isFavorito() {
		return favorito;
	}

	public void setFavorito(boolean favorito) {
		this.favorito = favorito;
	}
	
	public String getPrimeiraLinha() {
		return primeiraLinha;
	}


	public void setPrimeiraLinha(String primeiraLinha) {
		this.primeiraLinha = primeiraLinha;
	}


	public String getSegundaLinha() {
		return segundaLinha;
	}


	public void setSegundaLinha(String segundaLinha) {
		this.segundaLinha = segundaLinha;
	}


	public boolean isRecente() {
		return recente;
	}

	public void setRecente(boolean recente) {
		this.recente = recente;
	}
	
}
