package br.com.calnovan.google;

/**
 * A place from the Places details service: its id, name and position.
 */
public class CustomPlace {

	private final String id;
	private final String name;
	private final double lat;
	private final double lng;

	public CustomPlace(String id, String name, double lat, double lng) {
		this.id = id;
		this.name = name;
		this.lat = lat;
		this.lng = lng;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}
}
