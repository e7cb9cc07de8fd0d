/*
 * Main-button states numbered 1 to 11; getText maps each state to the string resource id of its
 * label.
 */
package br.com.solnono.passenger.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.util.Util;

public enum StatusMainButtonEnum {

	CHAMAR(1),
	CANCELAR(2),
	CONCLUIR(3),
	ENTRAR(4),
	INFO(5),
	MAPA(6),
    CONFIRMAR(7),
    CORRIDA(8),
    AVALIAR(9),
    AVANCAR(10),
    CALCULAR(11);

	private int status;

	private StatusMainButtonEnum(int p) {
		status = p;
	}

	/**
	 * Switches on the numeric code rather than on the constant. Every constant has a case, so 0
	 * comes back only for a code outside 1 to 11.
	 */
	public int getText (Context ctx) {

		switch (status) {
            case 1:
                return R.string.mainbuttonChamar;
            case 2:
                return R.string.mainbuttonCancelar;
            case 3:
                return R.string.mainbuttonConcluir;
            // The ENTRAR label depends on the vehicle type read from the context: moto-taxi is
            // checked first, then executive taxi, and anything else gets the generic label.
            case 4:

                if (Util.isMotoTaxi(ctx))
                    return R.string.mainbuttonEntrarMoto;
                else if (Util.isTaxiExecutivo(ctx))
                    return R.string.mainbuttonEntrarCarro;

                return R.string.mainbuttonEntrar;

            case 5:
                return R.string.mainbuttonInfo;
            case 6:
                return R.string.mainbuttonMapa;
            case 7:
                return R.string.mainbuttonConfirmar;
            case 8:
                return R.string.mainbuttonCorrida;
            case 9:
                return R.string.mainbuttonAvaliar;
            case 10:
                return R.string.mainbuttonAvancar;
            case 11:
                return R.string.mainbuttonCalcular;
        }
        return 0;
	}
}
