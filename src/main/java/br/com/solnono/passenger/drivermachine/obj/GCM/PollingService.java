/*
 * Base for Android services that poll on their own thread and pass each non-null result of
 * callback to MessageController. The stop flag ends the loop, and isActive reports its inverse.
 * keepRunning lets a subclass survive an error after a restart.
 */
package br.com.solnono.passenger.drivermachine.obj.GCM;

import android.app.Service;
import android.content.Intent;

import br.com.solnono.passenger.drivermachine.obj.enumerator.AppTypeEnum;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import java.io.Serializable;

public abstract class PollingService extends Service implements Runnable, ICallback
{
    public static final int TIME_WAITING_UNTIL_NEXT_POLLING_SECONDS = 10;
	protected boolean stop = false;
	protected boolean keepRunning = false;
	protected Thread t = null;
    protected AppTypeEnum appType;
	
	public void stopService(){
		stop = true;
		keepRunning = false;
		if ((t != null) && (t.isAlive())){
			t.interrupt();
		}
	}
	
	/**
	 * A live thread that has not been stopped is only flagged keepRunning and interrupted to cut
	 * its wait short; otherwise the flags are reset and a new thread starts.
	 */
	public void startService(AppTypeEnum appType){
        this.appType = appType;
        if ((!stop) && (t != null) && (t.isAlive())){
			keepRunning = true;
			t.interrupt();
		} else {
			stop = false;
			keepRunning = false;
			t = new Thread(this);
			t.start();
		}
	}
	
	@Override
	public void callback(String requestId, Serializable result)
	{
		if (result != null){
			MessageController.getInstance(this, appType).notificationFromPollingArrived(result);
		}
	}
	
	public boolean isActive(){
		return (!stop);
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            
        // START_STICKY asks Android to recreate the service after the system kills it.
        return START_STICKY;
    }
}
