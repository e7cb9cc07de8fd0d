package br.com.solnono.passenger.drivermachine.servico.core;

/**
 * Common type of the service callbacks (ICallback, ICallback2). It declares no method, so
 * ICallback stays a functional interface.
 */
public interface BaseCallback {
}
