/*
 * Describes a ride category with a name, an id, a nested fare and a padrao marker; isDefault turns
 * padrao into a yes/no answer.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import java.io.Serializable;

/**
 * Classe de objeto que mapeia para um objeto JSON
 *
 */
public class CategoriaObj implements Serializable {
    private String nome;
    private String id;
    private TarifaObj tarifaCategoria;
    private Integer padrao;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TarifaObj getTarifaCategoria() {
        return tarifaCategoria;
    }

    public void setTarifaCategoria(TarifaObj tarifaCategoria) {
        this.tarifaCategoria = tarifaCategoria;
    }

    public Integer getPadrao() {
        return padrao;
    }

    public void setPadrao(Integer padrao) {
        this.padrao = padrao;
    }

    /**
     * Only the value 1 counts: padrao 1 gives true, padrao 0 or 2 gives false, and a null padrao
     * gives false instead of throwing.
     */
    public boolean isDefault() {
        return padrao != null && padrao.equals(1);
    }

    /**
     * Holds the category's fare figures as nullable Float values.
     */
    private class TarifaObj implements Serializable {
        String nome;
        Float valor_minimo;
        Float valor_km;
        Float valor_minuto;
        Float valor_hora_parada;
        Float valor_bandeirada;

    }
}
