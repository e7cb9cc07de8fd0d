/*
 * Lists the passenger's marked drivers and lets each one be marked favourite, blocked or neither.
 * buscarTaxistas runs on every resume and after every successful change; its reply replaces lista,
 * and preencherTaxistas redraws all rows from it. Each row gets three buttons from
 * configurarBotao, each sending marcarTaxista with its own relation type, and the button for the
 * driver's current relation is disabled. Every request carries the stored FCM token as user id and
 * the stored client id.
 */
package br.com.solnono.passenger.drivermachine.passageiro;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.BaseFragmentActivity;
import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.enumerator.StatusTaxiEnum;
import br.com.solnono.passenger.drivermachine.obj.enumerator.TipoRelacionamentoEnum;
import br.com.solnono.passenger.drivermachine.obj.json.ListaTaxistasFavoritosObj;
import br.com.solnono.passenger.drivermachine.obj.json.ListaTaxistasFavoritosObj.Taxista;
import br.com.solnono.passenger.drivermachine.obj.json.ListaTaxistasFavoritosObj.TaxistaFavoritoJson;
import br.com.solnono.passenger.drivermachine.obj.json.MarcarTaxistaObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.servico.ListarTaxistasFavoritosService;
import br.com.solnono.passenger.drivermachine.servico.MarcarTaxistaService;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.CheckApp;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;

/**
 * The passenger's favourite and blocked drivers. Each row can mark its driver as favourite,
 * blocked or neither; the list is loaded again after each change.
 */
public class MeusTaxistasFavoritosActivity extends BaseFragmentActivity {

	private ViewGroup layTaxistas;
	private TextView txtMensagem;
	private LayoutInflater mInflater;
	/**
	 * Last successful reply; null before the first one, and kept unchanged when a later request
	 * fails.
	 */
	private TaxistaFavoritoJson[] lista;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meus_taxistas_favoritos);
		mInflater = LayoutInflater.from(this);
		inicializarView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CheckApp.setRunning(true);
		// Reloaded on each resume, so a relation changed on another screen shows on return.
		buscarTaxistas();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CheckApp.setRunning(false);
	}

	private void inicializarView() {
		TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
		// Same wording rule as the settings row: moto first, then executive car.
		if (Util.isMotoTaxi(this)) {
			txtHeader.setText(R.string.moto_meusTaxistas);
		} else if (Util.isTaxiExecutivo(this)) {
			txtHeader.setText(R.string.carro_meusTaxistas);
		} else {
			txtHeader.setText(R.string.favoritos_titulo);
		}

		((Button) findViewById(R.id.btnBackHeader)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		layTaxistas = (ViewGroup) findViewById(R.id.layTaxistas);
		txtMensagem = (TextView) findViewById(R.id.txtMensagem);
		txtMensagem.setTypeface(Util.getCustomFontNextHeavy(this));
	}

	private void buscarTaxistas() {
		ListarTaxistasFavoritosService service = new ListarTaxistasFavoritosService(this, new ICallback() {
			@Override
			public void callback(String msgErro, final Serializable resposta) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// On failure nothing is redrawn and the rows already shown stay.
						if (resposta != null && ((ListaTaxistasFavoritosObj) resposta).isSuccess()) {
							lista = ((ListaTaxistasFavoritosObj) resposta).getResponse();
							preencherTaxistas();
						}
					}
				});
			}
		});
		ListaTaxistasFavoritosObj obj = new ListaTaxistasFavoritosObj();
		// The FCM token is sent as the user id, together with the client id.
		obj.setUser_id(FcmConfigObj.carregar(this).getToken());
		obj.setCliente_id(ClienteSetupObj.carregar(this).getClienteID());
		service.enviar(obj);
	}

	private void preencherTaxistas() {
		layTaxistas.removeAllViews();
		// A null or empty list shows the empty message and adds no rows.
		if (lista == null || lista.length == 0) {
			txtMensagem.setVisibility(View.VISIBLE);
			return;
		}
		txtMensagem.setVisibility(View.GONE);
		for (TaxistaFavoritoJson item : lista) {
			// Entries without a driver are skipped rather than drawn as blank rows.
			if (item.getTaxista() != null)
				layTaxistas.addView(alimentarView(item.getTaxista()));
		}
	}

	private View alimentarView(final Taxista taxista) {
		View row = mInflater.inflate(R.layout.meus_taxistas_favoritos_row, layTaxistas, false);

		TextView txtNome = (TextView) row.findViewById(R.id.txtNomeTaxista);
		txtNome.setTypeface(Util.getCustomFontBold(this));
		txtNome.setText(taxista.getNome());

		TextView txtAvaliacao = (TextView) row.findViewById(R.id.txtAvaliacaoTaxista);
		txtAvaliacao.setTypeface(Util.getCustomFontMedium(this));
		// An empty average shows "-" in the formatted text.
		txtAvaliacao.setText(getString(R.string.favoritos_avaliacao_media,
				Util.ehVazio(taxista.getAvaliacao_media()) ? "-" : taxista.getAvaliacao_media()));

		TextView txtStatus = (TextView) row.findViewById(R.id.txtStatusTaxista);
		txtStatus.setTypeface(Util.getCustomFontMedium(this));
		txtStatus.setText(StatusTaxiEnum.getText(taxista.getStatus_taxi(), this));

		// No relation object gives a null relation, which counts as neither favourite nor blocked.
		// Example: favourite disables only the favourite button; null disables only the remove
		// button.
		String relacionamento = taxista.getRelacionamentoCliente() != null
				? taxista.getRelacionamentoCliente().getTipo_relacionamento() : null;
		TextView txtRelacionamento = (TextView) row.findViewById(R.id.txtRelacionamentoTaxista);
		txtRelacionamento.setTypeface(Util.getCustomFontMedium(this));
		if (TipoRelacionamentoEnum.isFavorito(relacionamento))
			txtRelacionamento.setText(R.string.favoritos_favorito);
		else if (TipoRelacionamentoEnum.isBloqueado(relacionamento))
			txtRelacionamento.setText(R.string.favoritos_bloqueado);
		else
			txtRelacionamento.setText(R.string.favoritos_sem_marcacao);

		configurarBotao((Button) row.findViewById(R.id.btnFavoritarTaxista), taxista, TipoRelacionamentoEnum.FAVORITO,
				TipoRelacionamentoEnum.isFavorito(relacionamento));
		configurarBotao((Button) row.findViewById(R.id.btnBloquearTaxista), taxista, TipoRelacionamentoEnum.BLOQUEADO,
				TipoRelacionamentoEnum.isBloqueado(relacionamento));
		configurarBotao((Button) row.findViewById(R.id.btnRemoverMarcacaoTaxista), taxista, TipoRelacionamentoEnum.REMOVER_MARCACAO,
				!TipoRelacionamentoEnum.isFavorito(relacionamento) && !TipoRelacionamentoEnum.isBloqueado(relacionamento));
		return row;
	}

	/** The button of the driver's current relation is disabled. */
	private void configurarBotao(Button botao, final Taxista taxista, final TipoRelacionamentoEnum tipo, boolean atual) {
		botao.setTypeface(Util.getCustomFontMedium(this));
		// Disabling the current relation's button keeps the same relation from being sent again.
		botao.setEnabled(!atual);
		botao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The driver and type are captured per row, so each button sends its own driver's
				// id.
				marcarTaxista(taxista.getId(), tipo);
			}
		});
	}

	private void marcarTaxista(String taxistaId, TipoRelacionamentoEnum tipo) {
		MarcarTaxistaService service = new MarcarTaxistaService(this, new ICallback() {
			@Override
			public void callback(final String msgErro, final Serializable resposta) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The service shows no error itself.
						if (resposta != null && ((MarcarTaxistaObj) resposta).isSuccess()) {
							// The whole list is reloaded so the row shows the new relation and the
							// new disabled button.
							buscarTaxistas();
						} else if (!Util.ehVazio(msgErro)) {
							Util.showMessageAviso(MeusTaxistasFavoritosActivity.this, msgErro);
						}
					}
				});
			}
		});
		MarcarTaxistaObj obj = new MarcarTaxistaObj();
		obj.setUser_id(FcmConfigObj.carregar(this).getToken());
		obj.setCliente_id(ClienteSetupObj.carregar(this).getClienteID());
		obj.setTaxista_id(taxistaId);
		// The enum's data value is what the server receives as the relation type.
		obj.setTipo_relacionamento(tipo.getData());
		service.enviar(obj);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is tracked on the first press and acted on in onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A tracked, uncancelled release closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
			back();
		}
		return super.onKeyUp(keyCode, event);
	}

	private void back() {
		finish();
		overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
	}
}
