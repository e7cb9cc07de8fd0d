/*
 * Holds a cancellation-reasons exchange. The request side carries solicitacao_id and cliente_id,
 * and the reply lands in response as a MotivoCancelamentoJson with an array of MotivoCancelamento
 * entries and an overall taxa_cancelamento. Each entry keeps three text variants and an optional
 * fee, and getMotivoCorreto picks the text through Util.getMessageFromIdioma. Both nested classes
 * are inner, not static, so building one by hand needs an enclosing MotivoCancelamentoObj
 * instance.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;
import br.com.solnono.passenger.drivermachine.util.Util;

public class MotivoCancelamentoObj extends DefaultObj {

	public class MotivoCancelamento {

		private String id;

		private String motivo;

        private String motivo_en;

        private String motivo_es;

        /**
         * Boxed so an absent fee stays null, which the getter and hasValorCancelamento handle in
         * different ways.
         */
        private Float valor_cancelamento;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMotivo() {
			return motivo;
		}

		public void setMotivo(String motivo) {
			this.motivo = motivo;
		}

		@Override
		public String toString() {
			// Returns the same text as getMotivoCorreto, so any code that turns an entry into a
			// string shows the chosen variant instead of the default object text.
			return getMotivoCorreto();
		}

        public String getMotivo_en() {
            return motivo_en;
        }

        public void setMotivo_en(String motivo_en) {
            this.motivo_en = motivo_en;
        }

        public String getMotivo_es() {
            return motivo_es;
        }

        public void setMotivo_es(String motivo_es) {
            this.motivo_es = motivo_es;
        }

        public String getMotivoCorreto() {
            // Passes the variants in the order motivo, motivo_en, motivo_es, and Util makes the
            // choice among them.
            return Util.getMessageFromIdioma(motivo, motivo_en, motivo_es);
        }

        public Float getValor_cancelamento() {
            // Never returns null, because a missing fee reads as 0: null gives 0.0, while 2.5
            // gives 2.5.
            return valor_cancelamento == null ? 0f : valor_cancelamento;
        }

        public void setValor_cancelamento(Float valor_cancelamento) {
            this.valor_cancelamento = valor_cancelamento;
        }

        public boolean hasValorCancelamento() {
		    // True only for a present, positive fee. Null and 0 give false, and so does -1, even
		    // though the getter returns -1 for it.
		    return this.valor_cancelamento != null && this.valor_cancelamento > 0;
        }
    }

	public class MotivoCancelamentoJson {

		private MotivoCancelamento[] motivos;

        /**
         * Nullable, and unlike valor_cancelamento it has no getter that replaces null with 0.
         */
        private Double taxa_cancelamento;

	    /**
         * Lista de motivos de cancelamento
         */
		public MotivoCancelamento[] getMotivos() {
			return motivos;
		}

        /**
         * Define a lista de motivos de cancelamento
         */
		public void setMotivos(MotivoCancelamento[] motivos) {
			this.motivos = motivos;
		}

        public Double getTaxa_cancelamento() {
            return taxa_cancelamento;
        }

        public void setTaxa_cancelamento(Double taxa_cancelamento) {
            this.taxa_cancelamento = taxa_cancelamento;
        }
    }

	private static final long serialVersionUID = -304537849172472438L;

	private String solicitacao_id;

	private String cliente_id;

	private MotivoCancelamentoJson response;

	/**
	 * Init class
	 */
	public MotivoCancelamentoObj() {
	}

	/**
	 * @return the solicitacao_id
	 */
	public String getSolicitacao_id() {
		return solicitacao_id;
	}

	/**
	 * @param solicitacao_id
	 *        the solicitacao_id to set
	 */
	public void setSolicitacao_id(String solicitacao_id) {
		this.solicitacao_id = solicitacao_id;
	}

	/**
	 * @return the cliente_id
	 */
	public String getCliente_id() {
		return cliente_id;
	}

	/**
	 * @param cliente_id
	 *        the cliente_id to set
	 */
	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

	/**
	 * @return the response
	 */
	public MotivoCancelamentoJson getResponse() {
		return response;
	}

	/**
	 * @param response
	 *        the response to set
	 */
	public void setResponse(MotivoCancelamentoJson response) {
		this.response = response;
	}
}
