package br.com.solnono.passenger.drivermachine.util;

/**
 * Whether one of the app's screens is in the foreground (set on resume, cleared on pause).
 */
public class CheckApp {

	private static volatile boolean running = false;

	public static void setRunning(boolean isRunning) {
		running = isRunning;
	}

	public static boolean isRunning() {
		return running;
	}
}
