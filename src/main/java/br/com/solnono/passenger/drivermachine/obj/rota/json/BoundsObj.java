/*
 * Holds a rectangle as two corner coordinates, northeast and southwest, each a LatLongObj. There
 * are only accessors, and nothing checks that the corners are ordered or set.
 */
package br.com.solnono.passenger.drivermachine.obj.rota.json;

import java.io.Serializable;

public class BoundsObj implements Serializable {
    private static final long serialVersionUID = 8641260020293180957L;

    private LatLongObj northeast, southwest;


    public BoundsObj() {
        super();
    }
    public LatLongObj getNortheast() {
        return northeast;
    }
    public void setNortheast(LatLongObj northeast) {
        this.northeast = northeast;
    }
    public LatLongObj getSouthwest() {
        return southwest;
    }
    public void setSouthwest(LatLongObj southwest) {
        this.southwest = southwest;
    }

}
