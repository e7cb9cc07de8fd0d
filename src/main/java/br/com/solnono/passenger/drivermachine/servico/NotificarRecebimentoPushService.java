/*
 * Tells the server, at marcaAplicativo/notificarRecebimentoPush, that a push message was received.
 * The request carries the push id and the device's identity. enviar takes a RetornarPingObj in
 * which the caller only has to set the push id. It fills in user_id from the stored push token,
 * cliente_id from the stored client setup, and the app version, device model, OS version and
 * network operator, replacing any values set for those fields. prepareToSend copies the seven
 * fields into the parameters. prepareToReceive parses the reply into a RetornarPingObj, so the
 * same nested type serves as both request and response.
 */
package br.com.solnono.passenger.drivermachine.servico;

import android.content.Context;
import android.telephony.TelephonyManager;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.servico.core.CoreCommJ;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.ManagerUtil;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NotificarRecebimentoPushService extends CoreCommJ {

	private static final String URL = "marcaAplicativo/notificarRecebimentoPush";

	private static final String USER_ID = "user_id";
	private static final String CLIENTE_ID = "cliente_id";
	private static final String PUSH_ID = "push_id";
	private static final String VERSAO = "versao";
	private static final String VERSAO_SO = "versao_so";
	private static final String MODELO = "modelo";
	private static final String OPERADORA = "operadora";

	private RetornarPingObj objeto;

	public NotificarRecebimentoPushService(Context contexto,
			ICallback chamador) {
		super(contexto, chamador, URL, false);
		// Forced retry is on and progress is off, so this report goes out in the background, with
		// no dialog, whenever it is sent.
		setForceRetry(true);
		setShowProgress(false);
	}

	@Override
	protected Serializable prepareToReceive(String resposta) {
		final Gson gson = new Gson();

		objeto = gson.fromJson(resposta, RetornarPingObj.class);

		return objeto;
	}

	@Override
	protected Map<String, Object> prepareToSend() {
		HashMap<String, Object> params = new HashMap<String, Object>();

		addParam(params, USER_ID, objeto.getUser_id());
		addParam(params, CLIENTE_ID, objeto.getCliente_id());
		addParam(params, PUSH_ID, objeto.getPushId());
		addParam(params, VERSAO, objeto.getVersao());
		addParam(params, VERSAO_SO, objeto.getVersao_so());
		addParam(params, MODELO, objeto.getModelo());
		addParam(params, OPERADORA, objeto.getOperadora());

		return params;
	}

	@Override
	public boolean enviar(DefaultObj o) {
		// Every field set below replaces the caller's value; only push_id is kept as given.
		objeto = (RetornarPingObj) o;

		// The push token is reused as user_id, the same way the cancellation-reason request builds
		// its user_id.
		FcmConfigObj pushSetup = FcmConfigObj.carregar(ctx);
		objeto.setUser_id(pushSetup.getToken());

		// cliente_id comes from the client setup saved on the device, not from the caller.
		ClienteSetupObj cliSetup = ClienteSetupObj.carregar(ctx);
		objeto.setCliente_id(cliSetup.getClienteID());

		objeto.setVersao(ManagerUtil.getAppVersion(ctx));
		objeto.setModelo(ManagerUtil.getDeviceName());
		objeto.setVersao_so(ManagerUtil.getSOVersion());

		// A null TelephonyManager produces the fallback text in place of an operator name.
		TelephonyManager tm = (TelephonyManager) ctx
			.getSystemService(Context.TELEPHONY_SERVICE);
		String carrierName =  (tm != null) ? tm.getNetworkOperatorName ()
				: "Erro ao obter operadora";
		objeto.setOperadora(carrierName);

		return super.enviar();
	}

	/**
	 * Used for both the outgoing notification and the parsed reply, so Gson fills the same fields
	 * from the server's JSON.
	 */
	public static class RetornarPingObj extends DefaultObj {

		/**
		 * Fixed serialization id for this Serializable type.
		 */
		private static final long serialVersionUID = 6569270775961491395L;

		private String cliente_id;
		private String user_id;
		private String versao;
		private String versao_so;
		private String imei;
		private String modelo;
		private String push_id;
		private String operadora;

		public String getCliente_id() {
			return cliente_id;
		}

		public void setCliente_id(String cliente_id) {
			this.cliente_id = cliente_id;
		}

		public String getUser_id() {
			return user_id;
		}

		public void setUser_id(String user_id) {
			this.user_id = user_id;
		}

		public String getVersao() {
			return versao;
		}

		public void setVersao(String versao) {
			this.versao = versao;
		}

		public String getVersao_so() {
			return versao_so;
		}

		public void setVersao_so(String versao_so) {
			this.versao_so = versao_so;
		}

		public String getImei() {
			return imei;
		}

		public void setImei(String imei) {
			this.imei = imei;
		}

		public String getModelo() {
			return modelo;
		}

		public void setModelo(String modelo) {
			this.modelo = modelo;
		}

		/**
		 * The push_id field is exposed as getPushId and setPushId, and prepareToSend sends it
		 * under the push_id key.
		 */
		public void setPushId(String pushId) {
			this.push_id = pushId;
		}

		public String getPushId() {
			return this.push_id;
		}
		
        public String getOperadora() {
            return this.operadora;
        }
        
        public void setOperadora(String value) {
            operadora = value;
        }
	}

}
