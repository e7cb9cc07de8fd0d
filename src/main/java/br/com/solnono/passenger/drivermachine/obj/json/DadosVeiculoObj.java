/*
 * Sends vehicle lookup ids to the server and holds the vehicle data that comes back. Each
 * constructor fills a different request key: one takes a driver id, another takes a plate, and the
 * no-arg form leaves all request fields null. The request fields are transient, so Java
 * serialization keeps only response.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * DTO para enviar dados do veiculo ao servidor.
 *
 */
public class DadosVeiculoObj extends DefaultObj {
    private static final long serialVersionUID = -4104962196013838431L;

    private transient String user_id;
    private transient String taxista_id;
    private transient String placa;

    /**
     * Separate from the request's placa field, because the reply carries its own plate inside
     * DadosVeiculo.
     */
    private DadosVeiculo response;

    /**
     * For an Integer argument String.valueOf uses its Object overload, so 42 becomes "42" and a
     * null taxistaId becomes the four-letter string "null", not a null field. placa stays null.
     */
    public DadosVeiculoObj(String user_id, Integer taxistaId) {
        super();
        this.user_id = user_id;
        this.taxista_id = String.valueOf(taxistaId);
    }

    /**
     * Sets only user_id and placa and leaves taxista_id null.
     */
    public DadosVeiculoObj(String user_id, String placa) {
        super();
        this.user_id = user_id;
        this.placa = placa;
    }

    public DadosVeiculoObj() {

    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTaxista_id() {
        return taxista_id;
    }

    public void setTaxista_id(String taxista_id) {
        this.taxista_id = taxista_id;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public DadosVeiculo getResponse() {
        return response;
    }

    public void setResponse(DadosVeiculo response) {
        this.response = response;
    }

    /**
     * Classe de objeto que mapeia para um objeto JSON
     *
     */
    public class DadosVeiculo {

        private String id;
        private String placa;
        /**
         * Kept as a String, not a number, so callers must parse it; the adaptado_cadeirante flag
         * below is a boxed Boolean that may be null.
         */
        private String passageiros;
        private Boolean adaptado_cadeirante;
        private String modelo;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlaca() {
            return placa;
        }

        public void setPlaca(String placa) {
            this.placa = placa;
        }

        public String getPassageiros() {
            return passageiros;
        }

        public void setPassageiros(String passageiros) {
            this.passageiros = passageiros;
        }

        public Boolean getAdaptado_cadeirante() {
            return adaptado_cadeirante;
        }

        public void setAdaptado_cadeirante(Boolean adaptado_cadeirante) {
            this.adaptado_cadeirante = adaptado_cadeirante;
        }

        public String getModelo() {
            return modelo;
        }

        public void setModelo(String modelo) {
            this.modelo = modelo;
        }

    }

}
