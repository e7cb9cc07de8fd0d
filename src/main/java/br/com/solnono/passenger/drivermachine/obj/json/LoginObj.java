/*
 * Holds both the login request and its response. login, senha and user_id are transient, so Java
 * serialization drops them. fb_access_token, versao, modelo, versao_so and operadora are kept, and
 * response carries the LoginJson result. The inner classes Funcionario and Bandeira supply the
 * types that LoginJson uses for those fields.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

public class LoginObj extends DefaultObj {

	private static final long serialVersionUID = -3519027222594660794L;
	private transient String user_id;
	private transient String login;
	private transient String senha;
	private String fb_access_token;
	/**
	 * versao and modelo are typed Object. setModelo only accepts a String, but setVersao takes any
	 * object, so callers must cast what the getters return.
	 */
	private Object versao;
	private Object modelo;
	private String versao_so;
	private LoginJson response;
	private String operadora;
	
	public Object getVersao(){
		return this.versao;
	}
	
	public void setVersao(Object versao){
		this.versao = versao;
	}
	/**
	 * This getter and getFb_access_token read the same field. This one returns it as String and
	 * the other as Object.
	 */
	public String getFbAccessToken(){
		return this.fb_access_token;
	}
	
	public Object getFb_access_token(){
		return this.fb_access_token;
	}
	
	public void setFb_access_token(String fbAccessToken){
		this.fb_access_token = fbAccessToken;
	}
	
	public void setModelo(String modelo){
		this.modelo = modelo;
	}
	
	public void setVersao_so(String versaoSo){
		this.versao_so = versaoSo;
	}
	
	public String getVersao_so(){
		return this.versao_so;
	}
	
	public void setOperadora(String operadora){
		this.operadora = operadora;
	}
	
	public String getOperadora(){
		return this.operadora;
	}
	
	public Object getModelo(){
		return this.modelo;
	}
	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLogin() {
		return login;
	}
	public void setLogin(String login) {
		this.login = login;
	}
	public String getSenha() {
		return senha;
	}
	public void setSenha(String senha) {
		this.senha = senha;
	}
	
	public LoginJson getResponse() {
		return response;
	}
	public void setResponse(LoginJson response) {
		this.response = response;
	}
	
	
	/**
	 * This is a non-static inner class, not Serializable, and needs an enclosing LoginObj to be
	 * created.
	 */
	public class Funcionario{
		
		private String id;
		private String aceita_ticket;
		private String aceita_voucher;
		private String status;
		private String empresa_id;
		private String centro_custo_id;

		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		/**
		 * The accessor names are camelCase while the fields are snake_case, so anything that maps
		 * by field name sees aceita_ticket and aceita_voucher.
		 */
		public String getAceitaTicket() {
			return aceita_ticket;
		}
		public void setAceitaTicket(String aceitaTicket) {
			this.aceita_ticket = aceitaTicket;
		}
		public String getAceitaVoucher() {
			return aceita_voucher;
		}
		public void setAceitaVoucher(String aceitaVoucher) {
			this.aceita_voucher = aceitaVoucher;
		}
		public String getEmpresa_id() {
			return empresa_id;
		}
		public void setEmpresa_id(String empresa_id) {
			this.empresa_id = empresa_id;
		}
		public String getCentro_custo_id() {
			return centro_custo_id;
		}
		public void setCentro_custo_id(String centro_custo_id) {
			this.centro_custo_id = centro_custo_id;
		}
	}
	
	public class Bandeira{
		
		private String agregadora;

		public String getAgregadora() {
			return agregadora;
		}

		public void setAgregadora(String agregadora) {
			this.agregadora = agregadora;
		}
	}
	
}
