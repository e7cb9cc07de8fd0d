/*
 * Models a chat conversation: its subject, last sequence number, unread count, id, type, a closed
 * flag and its messages. The counters are kept as strings, and isGrupo derives the group or
 * non-group answer from tipo.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.GCM.PushPayloadObj;

import java.io.Serializable;

public class Conversa implements Serializable {

    private static final long serialVersionUID = -417960079108273424L;

    private String assunto;

    /**
     * Kept as a String, not a number, so callers must parse it before comparing sequences.
     */
    private String ultimo_sequencial;

    private String nao_lidas;

    private String id;

    private String tipo;

    /**
     * Boxed Boolean, so it may be null as well as true or false.
     */
    private Boolean encerrada;

    private MensagemJson[] mensagens;

    public Conversa(PushPayloadObj push) {

    }

    /**
     * Compares tipo to "G" ignoring case. "G" and "g" give true, any other value gives false, and
     * a null tipo gives false because equalsIgnoreCase(null) returns false.
     */
    public boolean isGrupo() {
        return "G".equalsIgnoreCase(tipo);
    }

    public String getAssunto() {
        return assunto;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public String getUltimo_sequencial() {
        return ultimo_sequencial;
    }

    public void setUltimo_sequencial(String ultimo_sequencial) {
        this.ultimo_sequencial = ultimo_sequencial;
    }

    public String getNao_lidas() {
        return nao_lidas;
    }

    public void setNao_lidas(String nao_lidas) {
        this.nao_lidas = nao_lidas;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Boolean getEncerrada() {
        return encerrada;
    }

    public void setEncerrada(Boolean encerrada) {
        this.encerrada = encerrada;
    }

    public MensagemJson[] getMensagens() {
        return mensagens;
    }

    public void setMensagens(MensagemJson[] mensagens) {
        this.mensagens = mensagens;
    }
}
