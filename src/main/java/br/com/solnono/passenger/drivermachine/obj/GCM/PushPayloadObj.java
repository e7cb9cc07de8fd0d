/*
 * Serializable holder for the values of one push; every field is a String with a plain getter and
 * setter and no parsing or validation. MessageController and GCMConstants read its push type,
 * request id, unread count and event type. The object itself is also handed to receivers and to
 * SolicitacaoSetupObj.updateFromDetalhesCorrida.
 */
package br.com.solnono.passenger.drivermachine.obj.GCM;

import java.io.Serializable;

public class PushPayloadObj implements Serializable
{
	/**
	 * A fixed id keeps previously serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -5418400895483177023L;
	private String message;
    /**
     * Numeric-looking values such as distance, coordinates and dates stay as text, so callers must
     * parse them.
     */
    private String distanceKm;
    private String pushExpirationDate;
    private String id;
    /**
     * Compared by equals with the stored request's id to decide whether the unread count applies.
     */
    private String solicitacaoId;
    private String dateTime;
    /**
     * Sent as the push id when MessageController acknowledges a ping; GCMConstants defines the
     * event codes.
     */
    private String tipoEvento;
    private String status;
    private String registroCorrida;
    private String latitude;
    private String longitude;
    private String ticketStatus;
    private String tipoFinalizacao;
    /**
     * Exposed through getPushType but set through setTipoPush. It is compared with the PUSH_TYPE
     * codes, and notificationFromGCMArrived calls equals on it, so it must be set for pushes that
     * go there.
     */
    private String tipoPush;
    private String cid;
    private String ultimoSequencial;
    /**
     * Copied as it is into the stored request's unread count for a matching new-message push.
     */
    private String mensagemNaoLidas;


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }


    public String getDistanceKm()
    {
        return distanceKm;
    }

    public void setDistanceKm(String distanceKm)
    {
        this.distanceKm = distanceKm;
    }

    public String getPushExpirationDate()
    {
        return pushExpirationDate;
    }

    public void setPushExpirationDate(String pushExpirationDate)
    {
        this.pushExpirationDate = pushExpirationDate;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getSolicitacaoId()
    {
        return solicitacaoId;
    }

    public void setSolicitacaoId(String solicitacaoId)
    {
        this.solicitacaoId = solicitacaoId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTipoEvento() {
        return tipoEvento;
    }

    public void setTipoEvento(String tipoEvento) {
        this.tipoEvento = tipoEvento;
    }


    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getRegistroCorrida()
    {
        return registroCorrida;
    }

    public void setRegistroCorrida(String registroCorrida)
    {
        this.registroCorrida = registroCorrida;
    }

    public String getLatitude()
    {
        return latitude;
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    public String getLongitude()
    {
        return longitude;
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }

    public String getTicketStatus()
    {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus)
    {
        this.ticketStatus = ticketStatus;
    }

    public String getTipoFinalizacao()
    {
        return tipoFinalizacao;
    }

    public void setTipoFinalizacao(String tipoFinalizacao)
    {
        this.tipoFinalizacao = tipoFinalizacao;
    }

    /**
     * The getter name differs from the field and the setter; both refer to tipoPush.
     */
    public String getPushType() {
        return tipoPush;
    }

    public void setTipoPush(String tipoPush) {
        this.tipoPush = tipoPush;
    }

    public String getCid() {
        return this.cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setUltimoSequencial(String ultimoSequencial) {
        this.ultimoSequencial = ultimoSequencial;
    }

    public String getUltimoSequencial() {
        return this.ultimoSequencial;
    }

    public void setMensagemNaoLidas(String mensagemNaoLidas) {
        this.mensagemNaoLidas = mensagemNaoLidas;
    }

    public String getMensagemNaoLidas() {
        return this.mensagemNaoLidas;
    }
}
