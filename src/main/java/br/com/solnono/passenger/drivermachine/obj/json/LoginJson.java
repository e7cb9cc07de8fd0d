/*
 * Holds the login response payload. Several getters turn raw values into booleans:
 * exigir_ativacao_cliente is a string read as a Boolean, possui_cobranca_pendente maps null to
 * false, and renovar_token_push is true only for "1". Unlike the other holders it neither extends
 * DefaultObj nor implements Serializable.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.shared.ClienteCartoesObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteHistoricoObj;
import br.com.solnono.passenger.drivermachine.util.Util;

public class LoginJson {

	private String id;
	private String email;
	/**
	 * getNome and getNome_razao read this one field, and both setters write it, so setting either
	 * overwrites the other.
	 */
	private String nome;
	private String telefone;
	private String mensagem;
	/**
	 * Funcionario and Bandeira are non-static inner classes of LoginObj, so building one by hand
	 * needs a LoginObj instance.
	 */
	private LoginObj.Funcionario funcionario;
	private String exigir_ativacao_cliente;
	private ClienteHistoricoObj.HistoricoPassageiro[] historico;
	private ClienteCartoesObj.CartaoObj[] cartoes;
	private LoginObj.Bandeira bandeira;
	/**
	 * This is returned unchanged and may be null, unlike possui_cobranca_pendente. Unboxing a null
	 * into a boolean throws NullPointerException.
	 */
	private Boolean permite_alterar_senha;
	private String cpf;
	private String status_cliente;
	private Boolean possui_cobranca_pendente;
	private String[] fcm_topics;
    private String renovar_token_push;
    /**
     * This is a primitive, so it is false when never set.
     */
    private boolean aceite_pendente;
	
	
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getNome_razao() {
		return nome;
	}
	public void setNome_razao(String nome_razao) {
		this.nome = nome_razao;
	}
	public String getTelefone() {
		return telefone;
	}
	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}
	public String getMensagem() {
		return mensagem;
	}
	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
	public LoginObj.Funcionario getFuncionario() {
		return funcionario;
	}
	public void setFuncionario(LoginObj.Funcionario funcionario) {
		this.funcionario = funcionario;
	}
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}
	/**
	 * Null or empty (by Util.ehVazio) gives false and "0" gives false. Any other value, for
	 * example "1" or "2", gives true.
	 */
	public Boolean getExigir_ativacao_cliente() {
		return !Util.ehVazio(exigir_ativacao_cliente) && !"0".equals(exigir_ativacao_cliente);
	}
	public void setExigir_ativacao_cliente(String exigirAtivacaoCliente) {
		exigir_ativacao_cliente = exigirAtivacaoCliente;
	}
	
	
	public ClienteHistoricoObj.HistoricoPassageiro[] getHistorico() {
		return historico;
	}
	public void setHistorico(ClienteHistoricoObj.HistoricoPassageiro[] historico) {
		this.historico = historico;
	}
	
	
	
	public ClienteCartoesObj.CartaoObj[] getCartoes() {
		return cartoes;
	}
	public void setCartoes(ClienteCartoesObj.CartaoObj[] cartoes) {
		this.cartoes = cartoes;
	}
	
	
	
	public LoginObj.Bandeira getBandeira() {
		return bandeira;
	}
	public void setBandeira(LoginObj.Bandeira bandeira) {
		this.bandeira = bandeira;
	}
	public Boolean getPermite_alterar_senha() {
		return permite_alterar_senha;
	}
	public void setPermite_alterar_senha(Boolean permite_alterar_senha) {
		this.permite_alterar_senha = permite_alterar_senha;
	}
	public String getCpf() {
		return cpf;
	}
	public void setCpf(String cpf) {
		this.cpf = cpf;
	}
	public String getStatus_cliente() {
		return status_cliente;
	}
	public void setStatus_cliente(String status_cliente) {
		this.status_cliente = status_cliente;
	}
	/**
	 * A missing value reads as false, so this getter never returns null.
	 */
	public Boolean getPossui_cobranca_pendente() {
		return (possui_cobranca_pendente==null?false:possui_cobranca_pendente);
	}
	public void setPossui_cobranca_pendente(Boolean possui_cobranca_pendente) {
		this.possui_cobranca_pendente = possui_cobranca_pendente;
	}
	
	public String[] getFcm_topics() {
		return fcm_topics;
	}
	public void setFcm_topics(String[] fcm_topics) {
		this.fcm_topics = fcm_topics;
	}
	/**
	 * Only the exact string "1" gives true; null, "true" or " 1" give false.
	 */
	public Boolean getRenovarTokenPush(){
        return "1".equals(this.renovar_token_push);
    }
	
	public boolean getAceite_pendente() {
		return aceite_pendente;
	}
	public void setAceite_pendente(boolean aceite_pendente) {
		this.aceite_pendente = aceite_pendente;
	}
}
