/*
 * Photo kinds with the string codes "1" and "2", read through getData.
 */
package br.com.solnono.passenger.drivermachine.obj.enumerator;

public enum FotoTypeEnum {

    FOTO_ROSTO("1"),
    FOTO_AUTONOMIA("2");

    private String fotoType;

    private FotoTypeEnum(String p) {
        fotoType = p;
    }

    public String getData() {
        return fotoType;
    }

}
