/*
 * Adds to ICallback a hook that receives the Throwable for an incomplete post.
 */
package br.com.solnono.passenger.drivermachine.servico.core;

public interface ICallbackIncompletePost extends ICallback {

    void onIncompletePost(Throwable error);

}
