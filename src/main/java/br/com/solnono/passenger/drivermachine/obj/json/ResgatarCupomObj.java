/*
 * Holds a coupon-redemption request, made of codigoCupom and user_id. The reply in response
 * carries the coupon code and the payment types it accepts. possuiTipoPagamento lets a caller
 * check a chosen payment type against that list.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

public class ResgatarCupomObj extends DefaultObj {

	public static class ResgatarCupomJson {

		private String codigo;

        private TipoPagamentoObj[] tipos_pagamento;

        /**
         * Matches by type only, through isTipo on tp.getTipo(), and returns at the first hit, so
         * an empty list gives false. Both tipos_pagamento and tp must be non-null, or the loop or
         * the call fails.
         */
        public boolean possuiTipoPagamento(TipoPagamentoObj tp) {
            for (TipoPagamentoObj tipoPagamento : tipos_pagamento) {
                if (tipoPagamento.isTipo(tp.getTipo())) {
                    return true;
                }
            }

            return false;
        }

        public String getCodigo() {
			return codigo;
		}

		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}

        public TipoPagamentoObj[] getTipos_pagamento() {
            return tipos_pagamento;
        }

        public void setTipos_pagamento(TipoPagamentoObj[] tipos_pagamento) {
            this.tipos_pagamento = tipos_pagamento;
        }
    }

	/**
	 * This is the code the caller sends, and the reply's codigo is a separate field.
	 */
	private String codigoCupom;

	private String user_id;

	private ResgatarCupomJson response;

	/**
	 * Init class
	 */
	public ResgatarCupomObj() {
	}

	/**
	 * @return the codigoCupom
	 */
	public String getCodigoCupom() {
		return codigoCupom;
	}

	/**
	 * @param codigoCupom
	 *        the codigoCupom to set
	 */
	public void setCodigoCupom(String codigoCupom) {
		this.codigoCupom = codigoCupom;
	}

	/**
	 * @return the user_id
	 */
	public String getUser_id() {
		return user_id;
	}

	/**
	 * @param user_id
	 *        the user_id to set
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * @return the response
	 */
	public ResgatarCupomJson getResponse() {
		return response;
	}

	/**
	 * @param response
	 *        the response to set
	 */
	public void setResponse(ResgatarCupomJson response) {
		this.response = response;
	}
}
