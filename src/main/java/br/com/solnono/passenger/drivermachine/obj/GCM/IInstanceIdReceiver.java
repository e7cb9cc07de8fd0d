/*
 * Marker receiver type; callClient forwards FCM tokens only to these.
 */
package br.com.solnono.passenger.drivermachine.obj.GCM;

public interface IInstanceIdReceiver extends IMessageReceiver {
}
