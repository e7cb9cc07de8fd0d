package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * Photo download (ObterFotoService). id names the photo; a binary reply lands in imageBytes, a
 * JSON reply is only the envelope.
 */
public class ObterFotoObj extends DefaultObj {

	private static final long serialVersionUID = 1115932742357054500L;

	private transient String user_id;
	private transient String id;
	private transient byte[] imageBytes;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public byte[] getImageBytes() {
		return imageBytes;
	}

	public void setImageBytes(byte[] imageBytes) {
		this.imageBytes = imageBytes;
	}
}
