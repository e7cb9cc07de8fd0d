/*
 * Shows the passenger's scheduled rides and lets each one be deleted. Each time the screen comes
 * to the front, onResume asks CorridasAgendadasService for the list, stores the reply in lista,
 * and preencherCorridas rebuilds one row per ride. A row's delete button first asks for
 * confirmation, then calls ExcluirAgendamentoService, and a successful deletion fetches the whole
 * list again. Both services answer through ICallback, and the views are changed only inside
 * runnables posted to the handler. The header button and the back key both leave through back().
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
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj.SolicitacaoJson;
import br.com.solnono.passenger.drivermachine.obj.json.ExcluirAgendamentoObj;
import br.com.solnono.passenger.drivermachine.obj.json.ListaCorridasAgendadasObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.servico.CorridasAgendadasService;
import br.com.solnono.passenger.drivermachine.servico.ExcluirAgendamentoService;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.CheckApp;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;

/**
 * The passenger's scheduled rides; each row can be deleted after a confirmation, and the list is
 * loaded again afterwards.
 */
public class ListaCorridasAgendadasActivity extends BaseFragmentActivity {

	/**
	 * Container for the ride rows; all of its children are replaced on every refill.
	 */
	private ViewGroup layCorridas;
	private TextView txtMensagem;
	private LayoutInflater mInflater;
	/**
	 * Last list received from the server. A failed or null reply leaves it, and the rows on
	 * screen, untouched.
	 */
	private SolicitacaoJson[] lista;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lista_corridas_agendadas);
		mInflater = LayoutInflater.from(this);
		inicializarView();
	}

	/**
	 * The list is fetched on every resume, so rides scheduled or deleted elsewhere appear on
	 * return. CheckApp is marked running here and cleared in onPause, so the flag is true only
	 * while this screen is in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		CheckApp.setRunning(true);
		buscarCorridas();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CheckApp.setRunning(false);
	}

	private void inicializarView() {
		((TextView) findViewById(R.id.txtHeader)).setText(R.string.agendadas_titulo);
		((Button) findViewById(R.id.btnBackHeader)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		layCorridas = (ViewGroup) findViewById(R.id.layCorridasAgendadas);
		txtMensagem = (TextView) findViewById(R.id.txtMensagem);
		txtMensagem.setTypeface(Util.getCustomFontNextHeavy(this));
	}

	private void buscarCorridas() {
		CorridasAgendadasService service = new CorridasAgendadasService(this, new ICallback() {
			@Override
			public void callback(String msgErro, final Serializable resposta) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only a successful reply replaces the list and redraws; otherwise the
						// previous rows stay as they are.
						if (resposta != null && ((ListaCorridasAgendadasObj) resposta).isSuccess()) {
							lista = ((ListaCorridasAgendadasObj) resposta).getResponse();
							preencherCorridas();
						}
					}
				});
			}
		});
		ListaCorridasAgendadasObj obj = new ListaCorridasAgendadasObj();
		obj.setUser_id(FcmConfigObj.carregar(this).getToken());
		obj.setCliente_id(ClienteSetupObj.carregar(this).getClienteID());
		service.enviar(obj);
	}

	private void preencherCorridas() {
		// The old rows are removed first, so a refill after a deletion does not append the list a
		// second time. A null or empty list shows only the message text.
		layCorridas.removeAllViews();
		if (lista == null || lista.length == 0) {
			txtMensagem.setVisibility(View.VISIBLE);
			return;
		}
		txtMensagem.setVisibility(View.GONE);
		for (SolicitacaoJson corrida : lista) {
			layCorridas.addView(alimentarView(corrida));
		}
	}

	private View alimentarView(final SolicitacaoJson corrida) {
		// The row is inflated against the container so it gets the container's layout params, but
		// it is not attached here; addView in preencherCorridas attaches it.
		View row = mInflater.inflate(R.layout.corridas_agendadas_row, layCorridas, false);

		TextView txtData = (TextView) row.findViewById(R.id.txtDataProgramada);
		txtData.setTypeface(Util.getCustomFontBold(this));
		String data = corrida.getData_hora_programada();
		// An empty scheduled time is shown blank instead of being handed to the date formatter.
		txtData.setText(Util.ehVazio(data) ? "" : Util.formataDiaMesAnoHoraMinuto(data));

		TextView txtOrigem = (TextView) row.findViewById(R.id.txtEnderecoOrigem);
		txtOrigem.setTypeface(Util.getCustomFontMedium(this));
		txtOrigem.setText(corrida.getEndereco_partida());

		TextView txtDestino = (TextView) row.findViewById(R.id.txtEnderecoDestino);
		txtDestino.setTypeface(Util.getCustomFontMedium(this));
		// Without a destination the whole destination block is hidden, not just left with an empty
		// text.
		if (Util.ehVazio(corrida.getEndereco_destino())) {
			row.findViewById(R.id.layDestino).setVisibility(View.GONE);
		} else {
			txtDestino.setText(corrida.getEndereco_destino());
		}

		Button btnExcluir = (Button) row.findViewById(R.id.btnExcluirAgendamento);
		btnExcluir.setTypeface(Util.getCustomFontMedium(this));
		btnExcluir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ride id is captured by the row's listener, and the deletion runs only from
				// the confirmation dialog's callback.
				Util.showMessageAviso(ListaCorridasAgendadasActivity.this,
						getString(R.string.agendadas_excluir_confirmacao), true, new ICallback() {
							@Override
							public void callback(String issueReport, Serializable obj) {
								excluirAgendamento(corrida.getId());
							}
						}, null);
			}
		});
		return row;
	}

	private void excluirAgendamento(String id) {
		ExcluirAgendamentoService service = new ExcluirAgendamentoService(this, new ICallback() {
			@Override
			public void callback(String msgErro, final Serializable resposta) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// On failure the service has already shown its message.
						if (resposta != null && ((ExcluirAgendamentoObj) resposta).isSuccess()) {
							// The list is fetched again rather than removing the row locally, so
							// the screen always matches what the server holds.
							buscarCorridas();
						}
					}
				});
			}
		});
		ExcluirAgendamentoObj obj = new ExcluirAgendamentoObj();
		obj.setUser_id(FcmConfigObj.carregar(this).getToken());
		obj.setCliente_id(ClienteSetupObj.carregar(this).getClienteID());
		obj.setId(id);
		service.enviar(obj);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press (repeat count 0) is consumed and tracked, so the screen leaves on
		// release rather than on press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// back() runs only for a tracked back release that was not cancelled; a release without a
		// matching tracked press does not close the screen.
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
