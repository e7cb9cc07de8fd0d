/*
 * Sex codes M and F, with checks that match the first letter of a free-text value without regard
 * to case, and a lookup of the localized label.
 */
package br.com.solnono.passenger.drivermachine.obj.enumerator;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.util.Util;

public enum SexoEnum {

    MASCULINO("M"),
    FEMININO("F");

    private String sexo;

    private SexoEnum(String p) {
        sexo = p;
    }

    public String getData() {
        return sexo;
    }

    /**
     * Only the first character counts, so "f" and "Feminino" both return true. Values that
     * Util.ehVazio rejects return false.
     */
    public static boolean isFeminino(String p) {

        if (Util.ehVazio(p))
            return false;

        return SexoEnum.FEMININO.getData().equals( p.substring(0, 1).toUpperCase() );
    }

    public static boolean isMasculino(String p) {

        if (Util.ehVazio(p))
            return false;

        return SexoEnum.MASCULINO.getData().equals( p.substring(0, 1).toUpperCase() );
    }

    /**
     * Any value not recognised as masculine, including null or empty, yields the feminine label.
     */
    public static String getDescription(Context ctx, String s) {

        String txt;

        if (SexoEnum.isMasculino(s)) {
            txt = ctx.getResources().getString(R.string.masculino);

        } else {
            txt = ctx.getResources().getString(R.string.feminino);
        }

        return txt;

    }
}
