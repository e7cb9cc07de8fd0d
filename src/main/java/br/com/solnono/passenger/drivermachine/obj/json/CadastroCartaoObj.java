/*
 * Carries a card registration: user and client ids plus card number, holder name, expiry month and
 * year and verification code, all as strings. The registered card comes back in response as a
 * ClienteCartoesObj.CartaoObj. Request and answer share one object, so response stays null until
 * it is filled.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteCartoesObj;

public class CadastroCartaoObj extends DefaultObj {

	private static final long serialVersionUID = 1681435898691734838L;

	/**
	 * Card data is held as String, so leading zeros in the number or a month such as "03" are kept
	 * as typed; nothing here checks format or range.
	 */
	private String user_id, cliente_id, numero_cartao, nome_portador,
			mes_expiracao, ano_expiracao, codigo_verificacao;
	private ClienteCartoesObj.CartaoObj response;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCliente_id() {
		return cliente_id;
	}

	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	public ClienteCartoesObj.CartaoObj getResponse() {
		return response;
	}

	public void setResponse(ClienteCartoesObj.CartaoObj response) {
		this.response = response;
	}

	public String getCodigo_verificacao() {
		return codigo_verificacao;
	}

	public void setCodigo_verificacao(String codigo_verificacao) {
		this.codigo_verificacao = codigo_verificacao;
	}

	public String getAno_expiracao() {
		return ano_expiracao;
	}

	public void setAno_expiracao(String ano_expiracao) {
		this.ano_expiracao = ano_expiracao;
	}

	public String getMes_expiracao() {
		return mes_expiracao;
	}

	public void setMes_expiracao(String mes_expiracao) {
		this.mes_expiracao = mes_expiracao;
	}

	public String getNome_portador() {
		return nome_portador;
	}

	public void setNome_portador(String nome_portador) {
		this.nome_portador = nome_portador;
	}

	public String getNumero_cartao() {
		return numero_cartao;
	}

	public void setNumero_cartao(String numero_cartao) {
		this.numero_cartao = numero_cartao;
	}

}
