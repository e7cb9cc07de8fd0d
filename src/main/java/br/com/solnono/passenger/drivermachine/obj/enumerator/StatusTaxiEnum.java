/*
 * Taxi occupancy codes O and L, with lookups from a code to its constant and to its localized
 * label.
 */
package br.com.solnono.passenger.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.R;

public enum StatusTaxiEnum {

	OCUPADO("O"),
	LIVRE("L");
	
	private String status;
	
	private StatusTaxiEnum(String p) {
		status = p;
	}
	
	public String getData() {
		return status;
	}

    /**
     * Any other code, including null, returns null.
     */
    public static StatusTaxiEnum getEnumData(String p) {
        if (OCUPADO.getData().equals(p)) return StatusTaxiEnum.OCUPADO;
        if (LIVRE.getData().equals(p)) return StatusTaxiEnum.LIVRE;
        return null;
    }

    /**
     * An unrecognised code yields an empty string instead of a label.
     */
    public static String getText(String p, Context ctx) {
        if (OCUPADO.getData().equals(p)) return ctx.getResources().getString(R.string.ocupado);
        if (LIVRE.getData().equals(p)) return ctx.getResources().getString(R.string.livre);
        return "";
    }

}
