/*
 * Holds a request for the current terms for a bandeira_id and cliente_id. It also holds the reply,
 * with the terms and privacy-policy texts, their ids and an array of TopicosTermoDeUso entries
 * that each have a title, summary and icon. ObterTermoAtualJson also has a static instance slot,
 * so one reply can be stored with setInstance and read anywhere through getInstance. Both nested
 * types are static and Serializable.
 */
package br.com.solnono.passenger.drivermachine.obj.json;

import br.com.solnono.passenger.drivermachine.obj.DefaultObj;

import java.io.Serializable;

public class ObterTermoAtualObj extends DefaultObj {
	public static class ObterTermoAtualJson implements Serializable {
		public static class TopicosTermoDeUso implements Serializable {

			private String titulo;
			private String resumo;
			private String icone_android;

			public String getTitulo() {
				return titulo;
			}

			public void setTitulo(String titulo) {
				this.titulo = titulo;
			}

			public String getResumo() {
				return resumo;
			}

			public void setResumo(String resumo) {
				this.resumo = resumo;
			}

			/**
			 * The accessor name differs from the field: callers use getIconeUrl, while anything
			 * mapping by field name sees icone_android.
			 */
			public String getIconeUrl() {
				return icone_android;
			}

			public void setIconeUrl(String icone_android) {
				this.icone_android = icone_android;
			}
		}
		/**
		 * One shared slot for the whole process, not one per object. It is null until setInstance
		 * runs, and as a static field it is not part of serializing an instance.
		 */
		private static ObterTermoAtualJson instance;

		private String termos_uso;
		private String termos_uso_id;

		private String politica_privacidade;
		private String politica_privacidade_id;
        private ObterTermoAtualObj.ObterTermoAtualJson.TopicosTermoDeUso[] topicos;

		public static ObterTermoAtualJson getInstance() {
			return instance;
		}

		public static void setInstance(ObterTermoAtualJson instance) {
			ObterTermoAtualJson.instance = instance;
		}

		public String getTermos_uso() {
			return termos_uso;
		}

		public void setTermos_uso(String termos_uso) {
			this.termos_uso = termos_uso;
		}

        public TopicosTermoDeUso[] getTopicos() {
            return topicos;
        }

        public void setTopicos(TopicosTermoDeUso[] topicos) {
            this.topicos = topicos;
        }

        public String getPolitica_privacidade() {
			return politica_privacidade;
		}

		public void setPolitica_privacidade(String politica_privacidade) {
			this.politica_privacidade = politica_privacidade;
		}

		public String getTermos_uso_id() {
			return termos_uso_id;

		}

		public void setTermos_uso_id(String termos_uso_id) {
			this.termos_uso_id = termos_uso_id;
		}

		public String getPolitica_privacidade_id() {
			return politica_privacidade_id;
		}

		public void setPolitica_privacidade_id(String politica_privacidade_id) {
			this.politica_privacidade_id = politica_privacidade_id;
		}

	}

	private String bandeira_id;

	/**
	 * An explicit null is the same as the default, and the id stays unset until setCliente_id is
	 * called.
	 */
	private String cliente_id = null;

	private ObterTermoAtualJson response;

	public String getBandeira_id() {
		return bandeira_id;
	}

	public void setBandeira_id(String bandeira_id) {
		this.bandeira_id = bandeira_id;
	}

	public ObterTermoAtualJson getResponse() {
		return response;
	}

	public void setResponse(ObterTermoAtualJson response) {
		this.response = response;
	}

	public String getCliente_id() {
		return cliente_id;
	}

	public void setCliente_id(String cliente_id) {
		this.cliente_id = cliente_id;
	}

}
