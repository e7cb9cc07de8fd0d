/*
 * Marker subtype of IMessageReceiver for chat listeners; it adds no methods.
 */
package br.com.solnono.passenger.drivermachine.obj.GCM;

public interface IChatReceiver extends IMessageReceiver {
}
