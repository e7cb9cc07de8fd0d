/*
 * Holds a latitude and longitude as boxed Doubles. Two pairs count as equal when both coordinates
 * differ by less than 0.00001.
 */
package br.com.solnono.passenger.drivermachine.obj.rota.json;

import java.io.Serializable;

public class LatLongObj implements Serializable {
    private static final long serialVersionUID = 8187825688506032085L;

    private Double lat, lng;

    public LatLongObj(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }
    public void setLat(Double lat) {
        this.lat = lat;
    }
    public Double getLng() {
        return lng;
    }
    public void setLng(Double lng) {
        this.lng = lng;
    }

    @Override
    public boolean equals(Object o) {
        if(o != null && o.getClass().equals(LatLongObj.class)){
            LatLongObj coord = (LatLongObj) o;

            // Example: latitudes 1.000001 and 1.000009 differ by 0.000008, so they match, while a
            // gap of 0.00002 does not.
            if(Math.abs(coord.getLat() - lat)< 0.00001 && Math.abs(coord.getLng() - lng) < 0.00001){
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the text "lat,lng", for example "-23.5,-46.6".
        String coord = lat + "," + lng;
        return coord.hashCode();
    }
}
