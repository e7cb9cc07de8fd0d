/*
 * Holds the request ids and the reply listing available rides. The reply nests three levels: each
 * CorridaJson holds EventoSolicitacao entries, and each of those holds TaxistaEventoSolicitacao
 * entries with a driver's position and distance. user_id and taxista_id are transient, so Java
 * serialization keeps only response. Every value is boxed or a string, so any of them may be null.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * Classe de objeto que mapeia para um objeto JSON
 *
 */
public class CorridasDisponiveisObj extends DefaultObj {
    private static final long serialVersionUID = 6569270775961491395L;

    private transient String user_id;
    private transient String taxista_id;
    /**
     * Null until setResponse is called or the field is filled.
     */
    private CorridaJson[] response;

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

    public CorridaJson[] getResponse() {
        return response;
    }

    public void setResponse(CorridaJson[] response) {
        this.response = response;
    }

    /**
     * Non-static inner class: an instance needs an enclosing CorridasDisponiveisObj, as in
     * outer.new CorridaJson().
     */
    public class CorridaJson {

        /**
         * Boxed Boolean, null when unset, so unboxing it in a condition throws
         * NullPointerException.
         */
        private Boolean cliente_especificou_taxista;
        private String id;
        /**
         * Its elements are of the sibling class EventoSolicitacao, which is declared beside
         * CorridaJson rather than inside it.
         */
        private EventoSolicitacao[] eventoSolicitacaos;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Boolean getCliente_especificou_taxista() {
            return cliente_especificou_taxista;
        }

        public void setCliente_especificou_taxista(Boolean cliente_especificou_taxista) {
            this.cliente_especificou_taxista = cliente_especificou_taxista;
        }

        public EventoSolicitacao[] getEventoSolicitacaos() {
            return eventoSolicitacaos;
        }

        public void setEventoSolicitacaos(EventoSolicitacao[] eventoSolicitacaos) {
            this.eventoSolicitacaos = eventoSolicitacaos;
        }
    }

    public class EventoSolicitacao {

        private String id;
        private String tipo_evento_solicitacao;
        /**
         * Kept as the raw string; no parsing or time zone handling happens here.
         */
        private String data_hora;
        private TaxistaEventoSolicitacao[] taxistaEventoSolicitacaos;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTipo_evento_solicitacao() {
            return tipo_evento_solicitacao;
        }

        public void setTipo_evento_solicitacao(String tipo_evento_solicitacao) {
            this.tipo_evento_solicitacao = tipo_evento_solicitacao;
        }

        public String getData_hora() {
            return data_hora;
        }

        public void setData_hora(String data_hora) {
            this.data_hora = data_hora;
        }

        public TaxistaEventoSolicitacao[] getTaxistaEventoSolicitacaos() {
            return taxistaEventoSolicitacaos;
        }

        public void setTaxistaEventoSolicitacaos(
            TaxistaEventoSolicitacao[] taxistaEventoSolicitacaos) {
            this.taxistaEventoSolicitacaos = taxistaEventoSolicitacaos;
        }

        /**
         * Inner class of EventoSolicitacao, so creating one needs an EventoSolicitacao instance,
         * which in turn needs a CorridasDisponiveisObj.
         */
        public class TaxistaEventoSolicitacao {

            private String id;
            private String taxista_id;
            /**
             * lat, lng and distancia_km are boxed Doubles and stay null when unset rather than
             * 0.0.
             */
            private Double lat;
            private Double lng;
            private Double distancia_km;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTaxista_id() {
                return taxista_id;
            }

            public void setTaxista_id(String taxista_id) {
                this.taxista_id = taxista_id;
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

            public Double getDistancia_km() {
                return distancia_km;
            }

            public void setDistancia_km(Double distancia_km) {
                this.distancia_km = distancia_km;
            }
        }
    }

}
