package br.com.solnono.passenger.drivermachine.servico.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;

import java.io.Serializable;
import java.util.Map;

/**
 * Base of the server services. It sends the service's relative URL to the server setting
 * (Util.getURL): GET with the parameters in the query string when the constructor's last argument
 * is true, else a POST form. The reply is parsed by prepareToReceive and handed to the callback
 * (ICallback or ICallback2), on failure as well. A progress dialog and the error text are shown
 * unless the service turns them off.
 */
public abstract class CoreCommJ {

	private static final int RETRY_DELAY_MS = 1000;
	private static AsyncHttpClient client;

	protected Context ctx;
	protected BaseCallback callback;
	protected boolean running = false;
	protected AsyncHttpResponseHandler responseHandler;
	protected Map<String, Object> parametrosEntrada;

	private final String url;
	private final boolean get;
	private boolean showProgress = true;
	private boolean showError = true;
	private boolean forceRetry = false;
	private int tentativas = 0;
	private ProgressDialog progressDialog;

	public CoreCommJ(Context ctx, BaseCallback callback, String url, boolean get) {
		this.ctx = ctx;
		this.callback = callback;
		this.url = url;
		this.get = get;
	}

	protected abstract Map<String, Object> prepareToSend();

	protected abstract Serializable prepareToReceive(String dadosRecebidos);

	public boolean enviar() {
		tentativas = 0;
		startComm();
		return true;
	}

	public boolean enviar(DefaultObj objeto) {
		return enviar();
	}

	protected void addParam(Map<String, Object> params, String key, Object value) {
		params.put(key, value);
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void setShowError(boolean showError) {
		this.showError = showError;
	}

	protected void setForceRetry(boolean forceRetry) {
		this.forceRetry = forceRetry;
	}

	/**
	 * How many times a request that failed to reach the server is sent again. GET requests are
	 * retried; a POST only with forced retry, since it may already have been carried out.
	 */
	protected int getRetryCounter() {
		return 2;
	}

	protected String getProgressMessage() {
		return ctx.getResources().getString(R.string.mensagemAguarde);
	}

	protected void startComm() {
		running = true;
		responseHandler = new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				progress();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				running = false;
				hideProgress();
				Serializable obj = null;
				String erro = null;
				try {
					obj = prepareToReceive(content);
				} catch (Exception e) {
					erro = ctx.getResources().getString(R.string.erroServidor);
				}
				if (obj instanceof DefaultObj && !((DefaultObj) obj).isSuccess()) {
					erro = ((DefaultObj) obj).getMessage();
				}
				responder(erro, obj, false);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (tentativas < getRetryCounter() && (get || forceRetry)) {
					tentativas++;
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							startComm();
						}
					}, RETRY_DELAY_MS);
					return;
				}
				running = false;
				hideProgress();
				if (callback instanceof ICallbackIncompletePost && !get) {
					((ICallbackIncompletePost) callback).onIncompletePost(error);
				}
				responder(ctx.getResources().getString(R.string.internetNOK), null, true);
			}
		};
		parametrosEntrada = prepareToSend();
		if (get) {
			doGet();
		} else {
			doPost();
		}
	}

	/**
	 * An error this service shows itself reaches the callback as null, so the callback does not
	 * show it a second time; with setShowError(false) the callback gets the text.
	 */
	private void responder(String erro, Serializable obj, boolean problemaConexao) {
		if (showError && !Util.ehVazio(erro) && ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
			Util.showMessageAviso(ctx, erro);
			erro = null;
		}
		if (callback instanceof ICallback2) {
			((ICallback2) callback).callback(erro, obj, problemaConexao);
		} else if (callback instanceof ICallback) {
			((ICallback) callback).callback(erro, obj);
		}
	}

	protected void progress() {
		if (!showProgress || !(ctx instanceof Activity) || ((Activity) ctx).isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(getProgressMessage());
		progressDialog.show();
	}

	public void hideProgress() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception ignored) {
		}
	}

	protected void doGet() {
		getClient().get(ctx, Util.getURL(ctx) + url, toRequestParams(), responseHandler);
	}

	protected void doPost() {
		getClient().post(ctx, Util.getURL(ctx) + url, toRequestParams(), responseHandler);
	}

	private RequestParams toRequestParams() {
		RequestParams params = new RequestParams();
		if (parametrosEntrada != null) {
			for (Map.Entry<String, Object> e : parametrosEntrada.entrySet()) {
				if (e.getValue() != null) {
					params.put(e.getKey(), String.valueOf(e.getValue()));
				}
			}
		}
		return params;
	}

	private static synchronized AsyncHttpClient getClient() {
		if (client == null) {
			client = new AsyncHttpClient();
			// Retries are counted here (getRetryCounter), not by the library's own handler.
			((DefaultHttpClient) client.getHttpClient()).setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
		}
		return client;
	}
}
