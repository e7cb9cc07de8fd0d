package br.com.solnono.passenger.drivermachine.obj.rota.json;

import java.io.Serializable;

/**
 * A Directions API measure: text for display (e.g. "5,2 km", "12 minutos") and value in metres
 * or seconds.
 */
public class TextValueObj implements Serializable {

    private static final long serialVersionUID = -4187215613298744601L;

    private String text;
    private Integer value;

    public TextValueObj() {
        super();
    }

    public String getText() {
        return text;
    }
    public void setText(String text) {
        this.text = text;
    }
    public Integer getValue() {
        return value;
    }
    public void setValue(Integer value) {
        this.value = value;
    }
}
