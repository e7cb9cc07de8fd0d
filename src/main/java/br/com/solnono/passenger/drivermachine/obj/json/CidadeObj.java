/*
 * Pairs a request field, the state id uf_id, with the reply, which is an array of cities. uf_id is
 * transient, so Java serialization of the object leaves it out and keeps response. Each CidadeJson
 * entry carries the city's id, state id, name and four Double amounts.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

/**
 * Classe de objeto que mapeia para um objeto JSON
 *
 */
public class CidadeObj extends DefaultObj {
    private static final long serialVersionUID = 1681435898691734838L;

    private transient String uf_id;
    /**
     * Null until set; it may hold zero or more cities.
     */
    private CidadeJson[] response;

    public String getUf_id() {
        return uf_id;
    }

    public void setUf_id(String uf_id) {
        this.uf_id = uf_id;
    }

    public CidadeJson[] getResponse() {
        return response;
    }

    public void setResponse(CidadeJson[] response) {
        this.response = response;
    }

    /**
     * Non-static inner class, so building one directly needs an enclosing CidadeObj instance, as
     * in outer.new CidadeJson().
     */
    public class CidadeJson {
        private String id;
        private String uf_id;
        private String nome_cidade;
        /**
         * Boxed Double, so this amount and the next three are null when unset rather than 0.0.
         */
        private Double valor_taxa_cobranca;
        private Double valor_bandeirada;
        private Double valor_kilometragem;
        private Double valor_parado;

        /**
         * Returns only the city name, so showing an entry as text gives its nome_cidade rather
         * than the default class@hash form. It returns null if the name was never set.
         */
        @Override
        public String toString() {
            return nome_cidade;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUf_id() {
            return uf_id;
        }

        public void setUf_id(String uf_id) {
            this.uf_id = uf_id;
        }

        public String getNome_cidade() {
            return nome_cidade;
        }

        public void setNome_cidade(String nome_cidade) {
            this.nome_cidade = nome_cidade;
        }

        public Double getValor_taxa_cobranca() {
            return valor_taxa_cobranca;
        }

        public void setValor_taxa_cobranca(Double valor_taxa_cobranca) {
            this.valor_taxa_cobranca = valor_taxa_cobranca;
        }

        public Double getValor_bandeirada() {
            return valor_bandeirada;
        }

        public void setValor_bandeirada(Double valor_bandeirada) {
            this.valor_bandeirada = valor_bandeirada;
        }

        public Double getValor_kilometragem() {
            return valor_kilometragem;
        }

        public void setValor_kilometragem(Double valor_kilometragem) {
            this.valor_kilometragem = valor_kilometragem;
        }

        public Double getValor_parado() {
            return valor_parado;
        }

        public void setValor_parado(Double valor_parado) {
            this.valor_parado = valor_parado;
        }
    }

}
