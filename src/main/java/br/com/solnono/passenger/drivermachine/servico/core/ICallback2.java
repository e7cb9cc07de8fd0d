package br.com.solnono.passenger.drivermachine.servico.core;

import java.io.Serializable;

/**
 * Like ICallback, with an extra boolean result flag.
 */
public interface ICallback2 extends BaseCallback {

    void callback(String erro, Serializable obj, boolean resultado);

}
