/*
 * The innermost level of the route, leg and step nesting. It holds a distance and duration, start
 * and end LatLongObj coordinates, and instruction text. Because LatLongObj equality allows a
 * tolerance, comparing step endpoints with equals matches coordinates that differ by less than
 * 0.00001.
 */
package br.com.solnono.passenger.drivermachine.obj.rota.json;

import java.io.Serializable;

public class StepsObj implements Serializable {
    private static final long serialVersionUID = -3627710682966728269L;

    private TextValueObj distance, duration;
    private LatLongObj end_location, start_location;
    private String html_instructions;

    public StepsObj() {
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
    public LatLongObj getEnd_location() {
        return end_location;
    }
    public void setEnd_location(LatLongObj end_location) {
        this.end_location = end_location;
    }
    public LatLongObj getStart_location() {
        return start_location;
    }
    public void setStart_location(LatLongObj start_location) {
        this.start_location = start_location;
    }
    /**
     * Returns the instruction text exactly as stored; this class does not strip or escape any
     * markup in it.
     */
    public String getHtml_instructions() {
        return html_instructions;
    }
    public void setHtml_instructions(String html_instructions) {
        this.html_instructions = html_instructions;
    }


}
