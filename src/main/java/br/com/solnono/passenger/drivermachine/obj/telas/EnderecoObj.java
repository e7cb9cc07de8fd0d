package br.com.solnono.passenger.drivermachine.obj.telas;

import java.io.Serializable;

/**
 * An address being edited on the screens. The origin and the destination of the ride are two
 * separate shared instances (getInstanceOrigem/getInstanceDestino), cleared at logout.
 * novo marks an address not saved on the server yet.
 */
public class EnderecoObj implements Serializable {

	private static final long serialVersionUID = 3155620946375318408L;

	private static EnderecoObj instanceOrigem = null;
	private static EnderecoObj instanceDestino = null;

	private String id;
	private String apelido;
	private String endereco;
	private String complemento;
	private String cep;
	private String bairro;
	private String cidade;
	private String uf;
	private String pais;
	private Double lat;
	private Double lng;
	private boolean novo;

	public EnderecoObj() {

	}

	/**
	 * Created on the first call.
	 */
	public static EnderecoObj getInstanceOrigem() {
		if (instanceOrigem == null) {
			instanceOrigem = new EnderecoObj();
		}
		return instanceOrigem;
	}

	/**
	 * Created on the first call; never the same object as the origin.
	 */
	public static EnderecoObj getInstanceDestino() {
		if (instanceDestino == null) {
			instanceDestino = new EnderecoObj();
		}
		return instanceDestino;
	}

	/**
	 * Clears every field (novo becomes false).
	 */
	public void apagar() {
		id = null;
		apelido = null;
		endereco = null;
		complemento = null;
		cep = null;
		bairro = null;
		cidade = null;
		uf = null;
		pais = null;
		lat = null;
		lng = null;
		novo = false;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApelido() {
		return apelido;
	}

	public void setApelido(String apelido) {
		this.apelido = apelido;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(String complemento) {
		this.complemento = complemento;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	/**
	 * City name.
	 */
	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	/**
	 * State abbreviation (sigla), e.g. "SP".
	 */
	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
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

	public boolean isNovo() {
		return novo;
	}

	public void setNovo(boolean novo) {
		this.novo = novo;
	}
}
