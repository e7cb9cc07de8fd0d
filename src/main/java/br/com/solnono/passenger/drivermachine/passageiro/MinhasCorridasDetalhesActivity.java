/*
 * Shows one ride of the history and acts on it. setContentView reads the ride and the stored FCM
 * config and client, and the inherited inicializarView then fills the views from the ride. On the
 * first onResume buscarTaxista asks for the driver's details, which may replace taxistaId and
 * placa, and it always continues with buscarVeiculo, which uses them. Sending a rating switches
 * the form to the given-rating text on success. Asking again stores the new ride as current and
 * returns to the main screen.
 */
package br.com.solnono.passenger.drivermachine.passageiro;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.FooterControllerActivity;
import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.passenger.drivermachine.obj.json.AvaliarTaxistaObj;
import br.com.solnono.passenger.drivermachine.obj.json.DadosVeiculoObj;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj.TaxistaJson;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesTaxistaObj;
import br.com.solnono.passenger.drivermachine.obj.json.HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson;
import br.com.solnono.passenger.drivermachine.obj.json.SolicitarTaxiNovamenteObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.servico.AvaliarTaxistaService;
import br.com.solnono.passenger.drivermachine.servico.DadosVeiculoService;
import br.com.solnono.passenger.drivermachine.servico.DetalhesTaxistaService;
import br.com.solnono.passenger.drivermachine.servico.SolicitarTaxiNovamenteService;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.CheckApp;
import br.com.solnono.passenger.drivermachine.util.StyleUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;

/**
 * One ride of the history (the CorridaFinalizadaJson in the Intent.EXTRA_INTENT extra): date,
 * addresses, value and status, the driver and the vehicle, the driver's rating while the ride is
 * not rated, and "solicitar novamente", which makes a new ride from this one and opens the main
 * screen.
 */
public class MinhasCorridasDetalhesActivity extends FooterControllerActivity {

	private CorridaFinalizadaJson corrida;
	private FcmConfigObj configObj;
	private ClienteSetupObj clienteObj;
	/** Driver id: the ride's, replaced by the details reply's when it has one. */
	private String taxistaId;
	/** Plate from the ride or the driver details; the vehicle is looked up by it when known. */
	private String placa;
	/**
	 * False until the first onResume; later resumes skip the driver and vehicle lookups.
	 */
	private boolean dadosCarregados = false;

	private TextView txtNomeTaxista;
	private TextView txtAvaliacaoTaxista;
	private TextView txtVeiculo;
	private TextView txtSuaAvaliacao;
	private View layAvaliar;
	private RatingBar ratingTaxista;
	private EditText edtObservacao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set in the setContentView() hook, not here.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		// Read before inicializarView, which FooterControllerActivity.onCreate calls right after.
		corrida = (CorridaFinalizadaJson) getIntent().getSerializableExtra(Intent.EXTRA_INTENT);
		configObj = FcmConfigObj.carregar(this);
		clienteObj = ClienteSetupObj.carregar(this);
		setContentView(R.layout.activity_minhas_corridas_detalhes);
	}

	@Override
	protected void doMainButtonPressed() {
		// CLEAR_TOP finishes any screens above an existing main screen in the task instead of
		// stacking a new one.
		Intent intent = new Intent(this, MainPassageiroActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		CheckApp.setRunning(true);
		// Driver and vehicle are asked once per screen, not on every resume.
		if (!dadosCarregados) {
			dadosCarregados = true;
			buscarTaxista();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		CheckApp.setRunning(false);
	}

	@Override
	public void inicializarView() {
		super.inicializarView();

		((TextView) findViewById(R.id.txtHeader)).setText(R.string.detalhes_corrida_titulo);
		((Button) findViewById(R.id.btnBackHeader)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		TextView txtData = (TextView) findViewById(R.id.txtDataCorrida);
		TextView txtStatus = (TextView) findViewById(R.id.txtStatusCorrida);
		TextView txtOrigem = (TextView) findViewById(R.id.txtOrigemCorrida);
		TextView txtDestino = (TextView) findViewById(R.id.txtDestinoCorrida);
		TextView txtValor = (TextView) findViewById(R.id.txtValorCorrida);
		txtNomeTaxista = (TextView) findViewById(R.id.txtNomeTaxista);
		txtAvaliacaoTaxista = (TextView) findViewById(R.id.txtAvaliacaoTaxista);
		txtVeiculo = (TextView) findViewById(R.id.txtVeiculo);
		txtSuaAvaliacao = (TextView) findViewById(R.id.txtSuaAvaliacao);
		layAvaliar = findViewById(R.id.layAvaliarTaxista);
		ratingTaxista = (RatingBar) findViewById(R.id.ratingTaxista);
		edtObservacao = (EditText) findViewById(R.id.edtObservacaoAvaliacao);
		// EditText is a TextView, so the note field shares the font loop.
		for (TextView tv : new TextView[]{txtData, txtStatus, txtOrigem, txtDestino, txtValor, txtNomeTaxista,
				txtAvaliacaoTaxista, txtVeiculo, txtSuaAvaliacao, edtObservacao}) {
			tv.setTypeface(Util.getCustomFontMedium(this));
		}

		// An empty request date leaves the date blank rather than formatting it.
		txtData.setText(Util.ehVazio(corrida.getData_hora_solicitacao()) ? ""
				: Util.formataDiaMesAnoHoraMinuto(corrida.getData_hora_solicitacao()));
		// Maps the status code to display text; see getTextoStatus for the fallback.
		txtStatus.setText(getTextoStatus(corrida.getStatus_solicitacao()));
		txtOrigem.setText(corrida.getEndereco_partida());
		// With no destination the whole destination block is hidden, not just left empty.
		if (Util.ehVazio(corrida.getEndereco_destino()))
			findViewById(R.id.layDestinoCorrida).setVisibility(View.GONE);
		else
			txtDestino.setText(corrida.getEndereco_destino());
		Double valor = corrida.getValor_corrida();
		// A null value is shown as "0"; e.g. 12.5 is passed as "12.5" with the client's currency
		// code.
		txtValor.setText(Util.getCurrencyValue(valor != null ? String.valueOf(valor) : "0", clienteObj.getSiglaMoeda(), false));

		// Start from the ride's own driver id and plate; buscarTaxista may replace both before the
		// vehicle lookup.
		taxistaId = corrida.getTaxista_id();
		placa = corrida.getPlaca();
		txtNomeTaxista.setText(corrida.getNome_taxista());
		// The bare plate is shown until a vehicle reply replaces it.
		txtVeiculo.setText(placa);

		// The ride's stored rating chooses between the form and the given-rating text.
		mostrarAvaliacao(corrida.getAvaliacao());
		Button btnAvaliar = (Button) findViewById(R.id.btnAvaliarTaxista);
		StyleUtil.drawThemeColoredButton(this, btnAvaliar);
		btnAvaliar.setTypeface(Util.getCustomFontBold(this));
		btnAvaliar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				avaliarTaxista();
			}
		});

		Button btnSolicitarNovamente = (Button) findViewById(R.id.btnSolicitarNovamente);
		StyleUtil.drawThemeColoredButton(this, btnSolicitarNovamente);
		// Uses the medium font with the bold font's style flag.
		btnSolicitarNovamente.setTypeface(Util.getCustomFontMedium(this), Util.getCustomFontBold(this).getStyle());
		btnSolicitarNovamente.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				solicitarNovamente();
			}
		});
	}

	/**
	 * The enum value is the receiver of equals, so a null status falls through. Anything not
	 * finished, unanswered or cancelled, null included, shows as in progress.
	 */
	private String getTextoStatus(String status) {
		if (StatusSolicitacaoEnum.FINALIZADO.getData().equals(status))
			return getString(R.string.status_corrida_finalizada);
		if (StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(status))
			return getString(R.string.status_corrida_nao_atendida);
		if (StatusSolicitacaoEnum.CANCELADO.getData().equals(status))
			return getString(R.string.status_corrida_cancelada);
		return getString(R.string.status_corrida_em_andamento);
	}

	/** An empty rating shows the rating form, else the rating given. */
	private void mostrarAvaliacao(String avaliacao) {
		if (Util.ehVazio(avaliacao)) {
			txtSuaAvaliacao.setVisibility(View.GONE);
			layAvaliar.setVisibility(View.VISIBLE);
		} else {
			layAvaliar.setVisibility(View.GONE);
			txtSuaAvaliacao.setText(getString(R.string.detalhes_sua_avaliacao, avaliacao));
			txtSuaAvaliacao.setVisibility(View.VISIBLE);
		}
	}

	/** Driver details by ride id, then the vehicle. */
	private void buscarTaxista() {
		DetalhesTaxistaService service = new DetalhesTaxistaService(this, new ICallback() {
			@Override
			public void callback(String msgErro, final Serializable resposta) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Needs both a successful reply and a non-null body; otherwise only the
						// vehicle lookup follows.
						if (resposta != null && ((DetalhesTaxistaObj) resposta).isSuccess()
								&& ((DetalhesTaxistaObj) resposta).getResponse() != null) {
							TaxistaJson taxista = ((DetalhesTaxistaObj) resposta).getResponse();
							if (!Util.ehVazio(taxista.getNome()))
								txtNomeTaxista.setText(taxista.getNome());
							// A present average is shown with the same string format as the
							// favourites screen.
							if (taxista.getAvaliacao_media() != null)
								txtAvaliacaoTaxista.setText(getString(R.string.favoritos_avaliacao_media,
										String.valueOf(taxista.getAvaliacao_media())));
							if (!Util.ehVazio(taxista.getId()))
								taxistaId = taxista.getId();
							if (!Util.ehVazio(taxista.getPlaca()))
								placa = taxista.getPlaca();
						}
						// Called whether or not the details arrived, so the vehicle is still
						// looked up with the ride's own plate or driver id.
						buscarVeiculo();
					}
				});
			}
		});
		DetalhesTaxistaObj obj = new DetalhesTaxistaObj();
		obj.setUser_id(configObj.getToken());
		obj.setCliente_id(clienteObj.getClienteID());
		obj.setId(corrida.getId());
		service.enviar(obj);
	}

	/** Vehicle by plate when known, else by driver id. */
	private void buscarVeiculo() {
		// With neither a plate nor a driver id there is nothing to look up.
		if (Util.ehVazio(placa) && Util.ehVazio(taxistaId))
			return;
		DadosVeiculoService service = new DadosVeiculoService(this, new ICallback() {
			@Override
			public void callback(String msgErro, final Serializable resposta) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The service shows no error; the plate already shown stays.
						if (resposta != null && ((DadosVeiculoObj) resposta).isSuccess()
								&& ((DadosVeiculoObj) resposta).getResponse() != null) {
							DadosVeiculoObj.DadosVeiculo veiculo = ((DadosVeiculoObj) resposta).getResponse();
							// Builds "model - plate", or whichever of the two is present. Example:
							// model M and plate P give "M - P"; both empty give a blank text.
							String texto = Util.ehVazio(veiculo.getModelo()) ? "" : veiculo.getModelo();
							if (!Util.ehVazio(veiculo.getPlaca()))
								texto = texto.length() > 0 ? texto + " - " + veiculo.getPlaca() : veiculo.getPlaca();
							txtVeiculo.setText(texto);
						}
					}
				});
			}
		});
		DadosVeiculoObj obj;
		// The plate is preferred; the driver id is used only when no plate is known.
		if (!Util.ehVazio(placa)) {
			obj = new DadosVeiculoObj(configObj.getToken(), placa);
		} else {
			obj = new DadosVeiculoObj();
			obj.setUser_id(configObj.getToken());
			obj.setTaxista_id(taxistaId);
		}
		service.enviar(obj);
	}

	private void avaliarTaxista() {
		// The float rating is truncated, so 3.5 sends 3, and 0.5 becomes 0 and is rejected below.
		final int nota = (int) ratingTaxista.getRating();
		if (nota < 1) {
			Util.showMessageAviso(this, R.string.detalhes_avaliacao_obrigatoria);
			return;
		}
		AvaliarTaxistaService service = new AvaliarTaxistaService(this, new ICallback() {
			@Override
			public void callback(final String msgErro, final Serializable resposta) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The service shows no error itself.
						if (resposta != null && ((AvaliarTaxistaObj) resposta).isSuccess()) {
							// On success the form is replaced by the text of the rating just sent.
							mostrarAvaliacao(String.valueOf(nota));
							Util.showMessageAviso(MinhasCorridasDetalhesActivity.this, R.string.detalhes_avaliacao_enviada);
						} else if (!Util.ehVazio(msgErro)) {
							Util.showMessageAviso(MinhasCorridasDetalhesActivity.this, msgErro);
						}
					}
				});
			}
		});
		AvaliarTaxistaObj obj = new AvaliarTaxistaObj();
		obj.setUser_id(configObj.getToken());
		// DadosAvaliacao is an inner class, so it is created through an AvaliarTaxistaObj instance
		// and then attached with setSolicitacao.
		AvaliarTaxistaObj.DadosAvaliacao dados = obj.new DadosAvaliacao();
		dados.setId(corrida.getId());
		// May be the id from the driver details rather than the ride's own.
		dados.setTaxista_id(taxistaId);
		dados.setCliente_id(clienteObj.getClienteID());
		dados.setAvaliacao(String.valueOf(nota));
		dados.setObservacao_avaliacao(edtObservacao.getText().toString().trim());
		obj.setSolicitacao(dados);
		service.enviar(obj);
	}

	/** A new ride from this one; it becomes the current ride and the main screen follows it. */
	private void solicitarNovamente() {
		SolicitarTaxiNovamenteService service = new SolicitarTaxiNovamenteService(this, new ICallback() {
			@Override
			public void callback(String msgErro, final Serializable resposta) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// On failure the service has already shown its message.
						if (resposta != null && ((SolicitarTaxiNovamenteObj) resposta).isSuccess()
								&& ((SolicitarTaxiNovamenteObj) resposta).getResponse() != null) {
							// The new ride is saved as the current one before the main screen is
							// started and this screen finishes.
							SolicitacaoSetupObj.carregar(MinhasCorridasDetalhesActivity.this)
									.setSolicitacao(MinhasCorridasDetalhesActivity.this, ((SolicitarTaxiNovamenteObj) resposta).getResponse());
							Intent intent = new Intent(MinhasCorridasDetalhesActivity.this, MainPassageiroActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
							finish();
						}
					}
				});
			}
		});
		SolicitarTaxiNovamenteObj obj = new SolicitarTaxiNovamenteObj();
		obj.setUser_id(configObj.getToken());
		obj.setId(corrida.getId());
		obj.setCliente_id(clienteObj.getClienteID());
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
		// A tracked, uncancelled release closes the screen with the fade transition.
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
