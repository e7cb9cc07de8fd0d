package br.com.solnono.passenger.drivermachine.obj;

import java.io.Serializable;

/**
 * Envelope shared by every server reply: the success flag and the server's message. Request
 * objects extend it too, so one type travels both ways through CoreCommJ.
 */
public class DefaultObj implements Serializable {

	private static final long serialVersionUID = 3502712655128541432L;

	private boolean success;
	private String message;

	public DefaultObj() {
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
