/*
 * Asks for fare estimates on one route and receives one EstimativaJson per category. The caller
 * fills the transient inputs: start and destination coordinates, an optional date and time for a
 * scheduled ride, payment type, discount, coupon, category, client and stops. The reply fills
 * response. Only response survives Java serialization of the object, because every input is
 * transient.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

/**
 * Fare estimates per category for a route. data ("yyyy-MM-dd") and hora ("HH:mm") are set for
 * a scheduled ride; latlng_paradas holds the stops as "lat,lng|lat,lng".
 */
public class EstimativaCorridaObj extends DefaultObj {

	private static final long serialVersionUID = 2937981873134052683L;

	/**
	 * Boxed Doubles, so an unset coordinate stays null rather than 0.0.
	 */
	private transient Double lat_partida;
	private transient Double lng_partida;
	private transient Double lat_desejado;
	private transient Double lng_desejado;
	/**
	 * Both stay null for an immediate estimate. They are kept as two separate strings and are
	 * never joined or validated in this class.
	 */
	private transient String data;
	private transient String hora;
	private transient String tipoPagamento;
	/**
	 * A boxed Float, unlike the Double coordinates and amounts; it is widened to double when it
	 * meets them in arithmetic.
	 */
	private transient Float perc_desconto;
	private transient String codigo_cupom;
	private transient String categoria_id;
	private transient String cliente_id;
	/**
	 * Stops are joined with "|", and each stop is written as "lat,lng". With stops at -23.5,-46.6
	 * and -23.6,-46.7 the value is "-23.5,-46.6|-23.6,-46.7".
	 */
	private transient String latlng_paradas;
	private EstimativaJson[] response;

	public Double getLat_partida() {
		return lat_partida;
	}

	public void setLat_partida(Double lat_partida) {
		this.lat_partida = lat_partida;
	}

	public Double getLng_partida() {
		return lng_partida;
	}

	public void setLng_partida(Double lng_partida) {
		this.lng_partida = lng_partida;
	}

	public Double getLat_desejado() {
		return lat_desejado;
	}

	public void setLat_desejado(Double lat_desejado) {
		this.lat_desejado = lat_desejado;
	}

	public Double getLng_desejado() {
		return lng_desejado;
	}

	public void setLng_desejado(Double lng_desejado) {
		this.lng_desejado = lng_desejado;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getHora() {
		return hora;
	}

	public void setHora(String hora) {
		this.hora = hora;
	}

	public String getTipoPagamento() {
		return tipoPagamento;
	}

	public void setTipoPagamento(String tipoPagamento) {
		this.tipoPagamento = tipoPagamento;
	}

	public Float getPerc_desconto() {
		return perc_desconto;
	}

	public void setPerc_desconto(Float perc_desconto) {
		this.perc_desconto = perc_desconto;
	}

	public String getCodigo_cupom() {
		return codigo_cupom;
	}

	public void setCodigo_cupom(String codigo_cupom) {
		this.codigo_cupom = codigo_cupom;
	}

	public String getCategoria_id() {
		return categoria_id;
	}

	public void setCategoria_id(String categoria_id) {
		this.categoria_id = categoria_id;
	}

	public String getCliente_id() {
		return cliente_id;
	}

	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	public String getLatlng_paradas() {
		return latlng_paradas;
	}

	public void setLatlng_paradas(String latlng_paradas) {
		this.latlng_paradas = latlng_paradas;
	}

	/**
	 * One estimate per category; null until a successful reply.
	 */
	public EstimativaJson[] getResponse() {
		return response;
	}

	public void setResponse(EstimativaJson[] response) {
		this.response = response;
	}

	/**
	 * Estimate for one category: value, distance in metres and time in seconds.
	 */
	public static class EstimativaJson implements Serializable {

		/**
		 * Keep this value unchanged so that estimates serialized earlier still deserialize into
		 * this class.
		 */
		private static final long serialVersionUID = -2234546126038425846L;

		/**
		 * Refer to this type as EstimativaCorridaObj.EstimativaJson: EstimativaObj nests a
		 * different class with the same simple name.
		 */
		private String categoria_id;
		private String categoria;
		private Double valor_estimado;
		/**
		 * Units are fixed by the field names. For example, distancia_metros 4500.0 is 4.5 km and
		 * tempo_segundos 900 is 15 minutes; both are boxed and can be null.
		 */
		private Double distancia_metros;
		private Integer tempo_segundos;

		public String getCategoria_id() {
			return categoria_id;
		}

		public void setCategoria_id(String categoria_id) {
			this.categoria_id = categoria_id;
		}

		public String getCategoria() {
			return categoria;
		}

		public void setCategoria(String categoria) {
			this.categoria = categoria;
		}

		public Double getValor_estimado() {
			return valor_estimado;
		}

		public void setValor_estimado(Double valor_estimado) {
			this.valor_estimado = valor_estimado;
		}

		public Double getDistancia_metros() {
			return distancia_metros;
		}

		public void setDistancia_metros(Double distancia_metros) {
			this.distancia_metros = distancia_metros;
		}

		public Integer getTempo_segundos() {
			return tempo_segundos;
		}

		public void setTempo_segundos(Integer tempo_segundos) {
			this.tempo_segundos = tempo_segundos;
		}
	}
}
