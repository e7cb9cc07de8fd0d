/*
 * Describes one leg of a route: distance and duration, start and end addresses, start and end
 * coordinates, and the StepsObj array that makes up the leg. It sits between RouteObj, which holds
 * an array of legs, and StepsObj. Field names keep underscores, such as end_address, so a
 * reflection-based mapper would bind keys with exactly those names.
 */
package br.com.solnono.passenger.drivermachine.obj.rota.json;

import java.io.Serializable;

public class LegsObj implements Serializable {
    private static final long serialVersionUID = -7087955385682208356L;

    private TextValueObj distance, duration;
    private String end_address, start_address;
    private LatLongObj start_location, end_location;
    private StepsObj[] steps;

    public LegsObj() {
        super();
    }

    public TextValueObj getDistance() {
        return distance;
    }
    public void setDistance(TextValueObj distance) {
        this.distance = distance;
    }
    public TextValueObj getDuration() {
        return duration;
    }
    public void setDuration(TextValueObj duration) {
        this.duration = duration;
    }
    public String getEnd_address() {
        return end_address;
    }
    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }
    public String getStart_address() {
        return start_address;
    }
    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }
    public LatLongObj getStart_location() {
        return start_location;
    }
    public void setStart_location(LatLongObj start_location) {
        this.start_location = start_location;
    }
    public LatLongObj getEnd_location() {
        return end_location;
    }
    public void setEnd_location(LatLongObj end_location) {
        this.end_location = end_location;
    }
    /**
     * Returns the stored array itself, not a copy, so writing into it changes this leg.
     */
    public StepsObj[] getSteps() {
        return steps;
    }
    public void setSteps(StepsObj[] steps) {
        this.steps = steps;
    }


}
