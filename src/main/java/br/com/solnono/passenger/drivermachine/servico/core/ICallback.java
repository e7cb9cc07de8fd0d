/*
 * Callback that takes an error text and a Serializable result.
 */
package br.com.solnono.passenger.drivermachine.servico.core;

import java.io.Serializable;

public interface ICallback extends BaseCallback {

    void callback(String erro, Serializable obj);

}
