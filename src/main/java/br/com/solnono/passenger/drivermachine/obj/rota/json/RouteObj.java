/*
 * Describes one route: a BoundsObj box, an array of LegsObj and a summary string. This gives a
 * route, leg and step nesting, since each leg holds its StepsObj array. getLegs returns the stored
 * array rather than a copy.
 */
package br.com.solnono.passenger.drivermachine.obj.rota.json;

import java.io.Serializable;

public class RouteObj implements Serializable {
    private static final long serialVersionUID = 3903623469032533071L;

    private BoundsObj bounds;
    private LegsObj[] legs;
    private String summary;

    public RouteObj() {
        super();
    }

    public BoundsObj getBounds() {
        return bounds;
    }
    public void setBounds(BoundsObj bounds) {
        this.bounds = bounds;
    }
    public LegsObj[] getLegs() {
        return legs;
    }
    public void setLegs(LegsObj[] legs) {
        this.legs = legs;
    }
    public String getSummary() {
        return summary;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }


}
