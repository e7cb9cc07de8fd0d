package br.com.solnono.passenger.drivermachine.obj.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The client's cards (filled at login and after a card is registered). Stored as Gson JSON under
 * "ClienteCartoes_json" in "SHARED_PREFS"; getInstance hands out one shared instance and every
 * change saves at once.
 */
public class ClienteCartoesObj {

	private static final String CHAVE = "ClienteCartoes_json";

	private static ClienteCartoesObj instance = null;

	/**
	 * Application context kept from the first getInstance, so the mutators without a Context can
	 * save.
	 */
	private static Context appContext = null;

	private CartaoObj[] cartoes;

	private ClienteCartoesObj() {

	}

	/**
	 * Reads preferences only on the first call; later calls return the same instance.
	 */
	public static ClienteCartoesObj getInstance(Context context) {

		if (instance == null) {

			appContext = context.getApplicationContext();

			SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
			String json = settings.getString(CHAVE, "");

			ClienteCartoesObj lido = null;
			try {
				lido = new Gson().fromJson(json, ClienteCartoesObj.class);
			} catch (Exception e) {
			}
			instance = (lido != null) ? lido : new ClienteCartoesObj();
		}

		return instance;
	}

	/**
	 * commit writes synchronously before returning.
	 */
	public void salvar(Context context) {

		SharedPreferences settings = context.getSharedPreferences("SHARED_PREFS", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString(CHAVE, new Gson().toJson(this));

		editor.commit();
	}

	/**
	 * May be null or empty.
	 */
	public CartaoObj[] getCartoes() {
		return cartoes;
	}

	/**
	 * Replaces the whole list and saves.
	 */
	public void setCartoes(Context context, CartaoObj[] cartoes) {
		this.cartoes = cartoes;
		salvar(context);
	}

	/**
	 * Appends a card (a card with the same id is replaced) and saves.
	 */
	public void addCartao(Context context, CartaoObj cartao) {
		List<CartaoObj> lista = new ArrayList<CartaoObj>();
		if (cartoes != null) {
			for (CartaoObj c : cartoes) {
				if (c != null && !(c.getId() != null && c.getId().equals(cartao.getId()))) {
					lista.add(c);
				}
			}
		}
		lista.add(cartao);
		setCartoes(context, lista.toArray(new CartaoObj[0]));
	}

	/**
	 * The card with this id becomes the only main one. Saves.
	 */
	public void setCartaoPrincipal(String id) {
		if (cartoes != null) {
			for (CartaoObj c : cartoes) {
				if (c != null) {
					c.setPrincipal(c.getId() != null && c.getId().equals(id));
				}
			}
		}
		salvar(appContext);
	}

	/**
	 * Drops the card with this id. Saves.
	 */
	public void removeCartao(String id) {
		if (cartoes != null) {
			List<CartaoObj> lista = new ArrayList<CartaoObj>();
			for (CartaoObj c : cartoes) {
				if (c != null && !(c.getId() != null && c.getId().equals(id))) {
					lista.add(c);
				}
			}
			cartoes = lista.toArray(new CartaoObj[0]);
		}
		salvar(appContext);
	}

	/**
	 * One card of the client. status is "A" (active) or "P" (pending); principal marks the default
	 * card.
	 */
	public static class CartaoObj implements Serializable {

		private static final long serialVersionUID = 4380281529941585177L;

		private String id;
		private String operadora;
		private String ultimos_digitos;
		private String nome_portador;
		private String status;
		private boolean principal;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getOperadora() {
			return operadora;
		}

		public void setOperadora(String operadora) {
			this.operadora = operadora;
		}

		public String getUltimos_digitos() {
			return ultimos_digitos;
		}

		public void setUltimos_digitos(String ultimos_digitos) {
			this.ultimos_digitos = ultimos_digitos;
		}

		public String getNome_portador() {
			return nome_portador;
		}

		public void setNome_portador(String nome_portador) {
			this.nome_portador = nome_portador;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public boolean isPrincipal() {
			return principal;
		}

		public void setPrincipal(boolean principal) {
			this.principal = principal;
		}
	}
}
