/*
 * Pending in-app action, with a parser from the constant name.
 */
package br.com.solnono.passenger.drivermachine.obj.enumerator;

public enum InAppAcaoPendenteEnum {

    NONE,
    LIKE,
    DISLIKE;

    /**
     * Any name that valueOf rejects, including null or a name in the wrong case, falls back to
     * NONE instead of throwing.
     */
    public static InAppAcaoPendenteEnum fromString(String val) {
        try {
            return InAppAcaoPendenteEnum.valueOf(val);
        } catch (Exception e) {
            return InAppAcaoPendenteEnum.NONE;
        }
    }

}
