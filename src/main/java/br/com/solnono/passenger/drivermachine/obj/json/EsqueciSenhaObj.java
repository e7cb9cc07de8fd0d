package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * Forgotten password: the server mails reset instructions to login. The reply is only the
 * envelope.
 */
public class EsqueciSenhaObj extends DefaultObj {

	private static final long serialVersionUID = -3629788623108383843L;

	private transient String user_id;
	private transient String login;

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
}
