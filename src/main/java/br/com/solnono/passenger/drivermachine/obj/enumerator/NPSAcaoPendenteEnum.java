/*
 * Pending NPS action state, either NONE or PENDING.
 */
package br.com.solnono.passenger.drivermachine.obj.enumerator;

public enum NPSAcaoPendenteEnum {

    NONE,
    PENDING;

    /**
     * An unknown, null or differently cased name yields NONE rather than an exception.
     */
    public static NPSAcaoPendenteEnum toNPSAcaoPendenteEnum(String val) {
        try {
            return NPSAcaoPendenteEnum.valueOf(val);
        } catch (Exception e) {
            return NPSAcaoPendenteEnum.NONE;
        }
    }

}
