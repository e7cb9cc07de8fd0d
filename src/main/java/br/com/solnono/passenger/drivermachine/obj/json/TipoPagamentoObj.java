/*
 * Describes one payment type: a name, a single-letter type code, an id and an optional array of
 * discount tiers. isTipo checks the type code against the constants below, and equals compares two
 * payment types field by field. hasDesconto and getMaiorDesconto both read only the first discount
 * entry, and the nested DescontoObj turns its percentage into display text.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import android.content.Context;

import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;
import java.text.NumberFormat;

public class TipoPagamentoObj implements Serializable {

    /**
     * Single-letter codes that isTipo matches against the tipo field, ignoring case.
     */
    public static String WAPPA = "W";
    public static String E_TICKET = "T";
    public static String CREDITO = "C";
    public static String DINHEIRO = "D";
    public static String VOUCHER = "V";
    public static String DEBITO = "B"; //Debito
    public static String CARTAO_APP = "A";


    private DescontoObj[] desconto_app;
    private String nome, tipo, id;

    public TipoPagamentoObj() {
        super();
    }

    public String getNome() {
        return nome;
    }
    public void setNome(String nome) {
        this.nome = nome;
    }
    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {this.tipo = tipo;}

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }


    /**
     * Returns false for a null argument; otherwise the match ignores case, so "c" matches CREDITO.
     */
    public boolean isTipo(String pagamentoValido){
        return pagamentoValido != null && tipo.equalsIgnoreCase(pagamentoValido);
    }

    @Override
    public boolean equals(Object o) {
        // Requires the exact same runtime class, so a subclass instance never equals this one.
        // tipo is compared ignoring case, while id and nome are compared exactly. Discount arrays
        // count as equal when both are null or both have the same length; their contents are not
        // compared.
        if(o != null && o.getClass() == this.getClass()){
            TipoPagamentoObj tp = (TipoPagamentoObj)o;
            if(getTipo().equalsIgnoreCase(tp.getTipo()) && getId().equals(tp.getId()) &&
                (getDesconto_app() == null ? tp.getDesconto_app() == null :
                        tp.getDesconto_app() != null && getDesconto_app().length == tp.getDesconto_app().length) &&
                    getNome().equals(tp.getNome()))
                return true;
        }
        return false;
    }

    /**
     * Needs at least one entry and a positive first percentage.
     */
    public boolean hasDesconto() {
        // Unboxes the first entry's Float percentage for the comparison; entries after the first
        // are never inspected.
        return desconto_app != null && desconto_app.length > 0 && desconto_app[0].perc_desconto > 0;
    }

    public DescontoObj[] getDesconto_app() {
        return desconto_app;
    }

    /**
     * Returns the first array element as stored, with no search for a maximum, or null when no
     * array is set.
     */
    public DescontoObj getMaiorDesconto() {
        return getDesconto_app() != null ? getDesconto_app()[0] : null;
    }

    public void setDesconto_app(DescontoObj[] desconto) {
        desconto_app = desconto;
    }

    /**
     * A discount tier that pairs a Float percentage with an Integer qtd_motoristas, both boxed and
     * null until set.
     */
    public static class DescontoObj implements Serializable {
        private Float perc_desconto;
        private Integer qtd_motoristas;

        public Float getPerc_desconto() {
            return perc_desconto;
        }

        public void setPerc_desconto(Float perc_desconto) {
            this.perc_desconto = perc_desconto;
        }

        public Integer getQtd_motoristas() {
            return qtd_motoristas;
        }

        public void setQtd_motoristas(Integer qtd_motoristas) {
            this.qtd_motoristas = qtd_motoristas;
        }

        /**
         * Formats with the default-locale number format capped at two fraction digits. For
         * example, 12.5f gives "12.5" in an English locale and "12,5" in a Portuguese one, and
         * 10.0f gives "10". If formatting throws, it falls back to Float.toString.
         */
        public String getDescontoString(Context context){
            NumberFormat instancia = NumberFormat.getNumberInstance();
            instancia.setMaximumFractionDigits(2);
            String desconto_string;
            try{
                desconto_string = instancia.format(getPerc_desconto());
            }catch(Exception e){
                desconto_string = getPerc_desconto().toString();
            }
            // Replaces any result that Util.ehVazio rejects with the empty string, so callers get
            // a string rather than null.
            desconto_string = Util.ehVazio(desconto_string) ? "" : desconto_string;
            return  desconto_string;
        }
    }
}
