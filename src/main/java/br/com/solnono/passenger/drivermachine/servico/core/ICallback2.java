package br.com.solnono.passenger.drivermachine.servico.core;

import java.io.Serializable;

/**
 * Like ICallback, with a flag that is true when the request never reached the server.
 */
public interface ICallback2 extends BaseCallback {

    void callback(String erro, Serializable obj, boolean problemaConexao);

}
