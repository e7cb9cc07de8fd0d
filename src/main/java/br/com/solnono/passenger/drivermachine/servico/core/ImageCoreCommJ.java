/*
 * Fetches a binary response with a GET through CoreCommJ and hands the decoded result to an
 * ICallback. startComm marks the request running, installs a binary response handler, stores
 * prepareToSend's parameters in parametrosEntrada and then calls doGet. On success or failure the
 * raw bytes go to the subclass's Object-typed prepareToReceive before the callback runs. running
 * is cleared on success, failure and finish.
 */
package br.com.solnono.passenger.drivermachine.servico.core;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.util.CrashUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import com.loopj.android.http.BinaryHttpResponseHandler;

import java.io.Serializable;

public abstract class ImageCoreCommJ extends CoreCommJ {

	public ImageCoreCommJ(Context context, ICallback callback, String url) {
		super(context, callback, url, true);
	}

	/**
	 * Subclasses decode the response bytes here; the String version below is not called by this
	 * handler and returns null.
	 */
	protected abstract Serializable prepareToReceive(Object dadosRecebidos);

	@Override
	protected Serializable prepareToReceive(String dadosRecebidos) {

		return null;
	}

	@Override
	protected int getRetryCounter() {
		return 0;
	}

	@Override
	protected void startComm() {
		running = true;
		responseHandler = new BinaryHttpResponseHandler() {
			@Override
			public void onStart() {
				progress();
			}

			@Override
			public void onSuccess(int statusCode, byte[] binaryData) {
				decodeResult(binaryData, null);

				running = false;
			}

			private void decodeResult(byte[] binaryData, Throwable throwable) {
				hideProgress();

				// A byte[] is not a String, so this call resolves to the abstract Object overload.
				Serializable obj = prepareToReceive(binaryData);

				String erro = null;
				// A failure whose exception has no message still reaches the callback as an error.
				if(throwable != null)
					erro = Util.ehVazio(throwable.getLocalizedMessage()) ? ctx.getString(R.string.internetNOK) : throwable.getLocalizedMessage();

				// An error text equal to "null", in any letter case, counts as no error.
				if("null".equalsIgnoreCase(erro))
					erro = null;
				try {
					if (callback != null)
						((ICallback) callback).callback(erro, obj);
				}catch(Exception e) {
					CrashUtil.logException(e);
				}
			}

			@Override
			public void onFailure(Throwable throwable, byte[] bytes) {
				decodeResult(bytes, throwable);
				running = false;
			}

			@Override
			public void onFinish() {
				hideProgress();
				running = false;
			}
		};
		parametrosEntrada = prepareToSend();

		doGet();
	}
}
