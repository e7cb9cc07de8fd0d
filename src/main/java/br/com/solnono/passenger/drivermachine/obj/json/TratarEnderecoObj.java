package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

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
	 * A saved address of the client: the same fields as the addresses the list service returns.
	 */
	public static class MeuEnderecoObj extends ListaEnderecosObj.EnderecoJson {

		private static final long serialVersionUID = 735678919016383460L;
	}
}
