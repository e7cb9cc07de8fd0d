package br.com.solnono.passenger.drivermachine.obj.shared;

import android.content.Context;

/**
 * The card picked for the next ride (MeusCartoesActivity in selection mode hands it back here,
 * not through the result Intent). Held only in memory; carregar hands out one shared instance.
 */
public class FormaPagamentoSetupObj {

	private static FormaPagamentoSetupObj instance = null;

	/**
	 * Null when no card is picked.
	 */
	private ClienteCartoesObj.CartaoObj cartaoObj;

	private FormaPagamentoSetupObj() {

	}

	public static FormaPagamentoSetupObj carregar(Context context) {

		if (instance == null) {
			instance = new FormaPagamentoSetupObj();
		}

		return instance;
	}

	public ClienteCartoesObj.CartaoObj getCartaoObj() {
		return cartaoObj;
	}

	public void setCartaoObj(ClienteCartoesObj.CartaoObj cartaoObj) {
		this.cartaoObj = cartaoObj;
	}
}
