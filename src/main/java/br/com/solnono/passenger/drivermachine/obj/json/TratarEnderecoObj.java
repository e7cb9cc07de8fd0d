package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Creates (empty id) or updates a saved address. endereco goes as one JSON string; the reply is
 * the stored address, whose id the service copies into the sent one.
 */
public class TratarEnderecoObj extends DefaultObj {

	private static final long serialVersionUID = 749714541658727140L;

	private transient String user_id;
	private transient MeuEnderecoObj endereco;
	private MeuEnderecoObj response;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public MeuEnderecoObj getEndereco() {
		return endereco;
	}

	public void setEndereco(MeuEnderecoObj endereco) {
		this.endereco = endereco;
	}

	public MeuEnderecoObj getResponse() {
		return response;
	}

	public void setResponse(MeuEnderecoObj response) {
		this.response = response;
	}

	/**
	 * A saved address of the client.
	 */
	public static class MeuEnderecoObj implements Serializable {

		private static final long serialVersionUID = 735678919016383460L;

		private String id;
		private String cliente_id;
		private String apelido;
		private String endereco;
		private String complemento;
		private String cep;
		private String bairro;
		private String pais;
		private Double lat;
		private Double lng;
		private String nome_cidade;
		private String nome_uf;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCliente_id() {
			return cliente_id;
		}

		public void setCliente_id(String cliente_id) {
			this.cliente_id = cliente_id;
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

		public String getNome_cidade() {
			return nome_cidade;
		}

		public void setNome_cidade(String nome_cidade) {
			this.nome_cidade = nome_cidade;
		}

		public String getNome_uf() {
			return nome_uf;
		}

		public void setNome_uf(String nome_uf) {
			this.nome_uf = nome_uf;
		}
	}
}
