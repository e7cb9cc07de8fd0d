package br.com.solnono.passenger.drivermachine;

/**
 * The three actions of a ReviewModalFullScreenActivity, set by the subclass through
 * setBotaosAcoes.
 */
public interface ReviewModalFullScreenAcoes {

    void pressionouBotaoAcaoColorido();

    void pressionouBotaoAcaoTransparente();

    void pressionouBotaoAcaoSublinhado();
}
