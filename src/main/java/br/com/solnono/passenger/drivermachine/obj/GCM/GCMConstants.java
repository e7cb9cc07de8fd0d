/*
 * Holds the short string keys for fields in a push payload, the request status values taken from
 * StatusSolicitacaoEnum, and the codes that identify push types and event types. The two static
 * predicates compare a PushPayloadObj's push type against those codes and return false for a null
 * payload.
 */
package br.com.solnono.passenger.drivermachine.obj.GCM;

import br.com.solnono.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;

public class GCMConstants
{
    public static final String GCM_FIELD_ID = "id";

    public static final String GCM_FIELD_SOLICITACAO_ID = "sid";

    public static final String GCM_FIELD_DATETIME = "dt";

    public static final String GCM_FIELD_EXPIRATION_DATE = "expiration";

    public static final String GCM_FIELD_STATUS_SOLICITACAO = "st";

    public static final String GCM_FIELD_REGISTRO_CORRIDA = "re";

    /**
     * Status values are read from StatusSolicitacaoEnum.getData() when the class initializes, so
     * they follow the enum; the PENDENTE constant takes DISTRIBUINDO's value, while the _OLD one
     * takes PENDENTE's.
     */
    public static final String GCM_STATUS_SOLICITACAO_PENDENTE = StatusSolicitacaoEnum.DISTRIBUINDO.getData();

    public static final String GCM_STATUS_SOLICITACAO_PENDENTE_OLD = StatusSolicitacaoEnum.PENDENTE.getData();

    public static final String GCM_STATUS_SOLICITACAO_AGUARDANDO_ACEITE = StatusSolicitacaoEnum.AGUARDANDO_ACEITE.getData();

    public static final String GCM_STATUS_SOLICITACAO_ACEITO = StatusSolicitacaoEnum.ACEITO.getData();

    public static final String GCM_STATUS_SOLICITACAO_EM_ANDAMENTO = StatusSolicitacaoEnum.EM_ANDAMENTO.getData();

    public static final String GCM_STATUS_SOLICITACAO_FINALIZADO = StatusSolicitacaoEnum.FINALIZADO.getData();

    public static final String GCM_STATUS_SOLICITACAO_NAO_ATENDIDO = StatusSolicitacaoEnum.NAO_ATENDIDO.getData();

    public static final String GCM_STATUS_SOLICITACAO_CANCELADO = StatusSolicitacaoEnum.CANCELADO.getData();

    public static final String GCM_FIELD_LATITUDE = "lat";

    public static final String GCM_FIELD_LONGITUDE = "lng";

    public static final String GCM_FIELD_TIPO_EVENTO = "tp";

    public static final String GCM_FIELD_TIPO_FINALIZACAO = "tf";

    public static final String GCM_FIELD_DISTANCE_KM = "dkm";

    public static final String GCM_FIELD_MESSAGE = "message";

    public static final String GCM_FIELD_TICKET_STATUS = "stk";

    public static final String GCM_FIELD_TIPO_PUSH = "pid";

    /**
     * Push type codes are compared against PushPayloadObj.getPushType(); they are strings, so
     * comparisons must use equals, not ==.
     */
    public static final String PUSH_TYPE_FCM_PING = "31";

    public static final String PUSH_TYPE_MENSAGEM_NOVA = "211";

    public static final String PUSH_TYPE_MENSAGEM_NOVA_SOLICITACAO_FINALIZADA = "212";

    public static final String PUSH_TYPE_AUTORIZACAO = "29";

    /**
     * Event type codes are kept as strings like the rest of the payload.
     */
    public static final String GCM_TIPO_EVENTO_SOLICITACAO_MUDANCA_STATUS = "1";

    public static final String GCM_TIPO_EVENTO_SOLICITACAO_REGISTRO_CORRIDA = "2";

    public static final String GCM_TIPO_EVENTO_SOLICITACAO_POSICAO_TAXI = "3";

    public static final String GCM_FIELD_CONVERSA_ID = "cid";

    public static final String GCM_FIELD_MSG_SEQUENCIAL = "sq";

    public static final String GCM_FIELD_NAO_LIDAS = "nl";

    /**
     * Calling equals on the constant means a payload whose push type is null also gives false
     * instead of throwing.
     */
    public static boolean isFcmPing(PushPayloadObj push) {
        if (push == null) {
            return false;
        } else {
            return PUSH_TYPE_FCM_PING.equals(push.getPushType());
        }
    }

    public static boolean isMensagemNova(PushPayloadObj push) {
        if (push == null) {
            return false;
        } else {
            return PUSH_TYPE_MENSAGEM_NOVA.equals(push.getPushType());
        }
    }
}
