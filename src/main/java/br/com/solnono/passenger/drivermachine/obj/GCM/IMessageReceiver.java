/*
 * Callback contract MessageController uses to hand pushes and polling results to listeners.
 */
package br.com.solnono.passenger.drivermachine.obj.GCM;

public interface IMessageReceiver {
    public void notificationCallback(Object push);
}
