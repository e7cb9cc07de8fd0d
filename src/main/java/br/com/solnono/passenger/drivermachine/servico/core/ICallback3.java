/*
 * Receives the raw HTTP start, success, failure and finish events from CoreCommRest.
 */
package br.com.solnono.passenger.drivermachine.servico.core;

public interface ICallback3 {

    void httpSuccess(int statusCode, String content);
    void httpFailure(int statusCode, String content, String error);
    void httpStart();
    void httpFinish();
}
