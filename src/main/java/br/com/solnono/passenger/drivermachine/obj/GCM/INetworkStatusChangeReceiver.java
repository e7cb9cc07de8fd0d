/*
 * Callback contract that reports whether internet access is available, as a Boolean.
 */
package br.com.solnono.passenger.drivermachine.obj.GCM;

public interface INetworkStatusChangeReceiver {
    public void networkStatusChangeCallback(Boolean internetConnected);
}
