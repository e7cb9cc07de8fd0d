/*
 * Maps the taxi-driver and passenger app kinds to their one-letter codes, T and P, read through
 * getData.
 */
package br.com.solnono.passenger.drivermachine.obj.enumerator;

public enum AppTypeEnum {

    APP_TAXISTA("T"),
    APP_PASSAGEIRO("P");

    private String appType;

    private AppTypeEnum(String p) {
        appType = p;
    }

    public String getData() {
        return appType;
    }

}
