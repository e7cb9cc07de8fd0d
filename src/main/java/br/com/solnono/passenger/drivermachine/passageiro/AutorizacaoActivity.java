/*
 * Each time the screen resumes, and on each tap of the refresh button, it loads the ride that
 * awaits authorization from AutorizacaoPendenteService, sending the push token and the client id.
 * The service's answer goes through handler.post to preencher. preencher switches between the
 * empty-state message and the ride details. The header's back button and a released back key both
 * lead to back(), which finishes with a fade.
 */
package br.com.solnono.passenger.drivermachine.passageiro;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.BaseFragmentActivity;
import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.json.AutorizacaoPendenteObj;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj;
import br.com.solnono.passenger.drivermachine.obj.json.DetalhesCorridaClienteObj.SolicitacaoJson;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.servico.AutorizacaoPendenteService;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.CheckApp;
import br.com.solnono.passenger.drivermachine.util.StyleUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;

/**
 * Shows the passenger's ride that waits for the company's authorization (the target of the
 * authorization push "29"), or a message when there is none.
 */
public class AutorizacaoActivity extends BaseFragmentActivity {

	private TextView txtMensagem;
	private View layAutorizacao;
	private TextView txtStatus;
	private TextView txtData;
	private TextView txtOrigem;
	private TextView txtDestino;
	private View layDestino;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autorizacao);
		inicializarView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set true here and false in onPause, so the flag is true only while this screen is
		// between resume and pause.
		CheckApp.setRunning(true);
		// Fetching on every resume, not only in onCreate, refreshes the ride each time the
		// passenger comes back to the screen.
		buscarAutorizacao();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CheckApp.setRunning(false);
	}

	private void inicializarView() {
		((TextView) findViewById(R.id.txtHeader)).setText(R.string.autorizacao_titulo);
		((Button) findViewById(R.id.btnBackHeader)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		txtMensagem = (TextView) findViewById(R.id.txtMensagem);
		txtMensagem.setTypeface(Util.getCustomFontNextHeavy(this));
		layAutorizacao = findViewById(R.id.layAutorizacao);
		txtStatus = (TextView) findViewById(R.id.txtAutorizacaoStatus);
		txtStatus.setTypeface(Util.getCustomFontBold(this));
		txtData = (TextView) findViewById(R.id.txtAutorizacaoData);
		txtData.setTypeface(Util.getCustomFontMedium(this));
		txtOrigem = (TextView) findViewById(R.id.txtAutorizacaoOrigem);
		txtOrigem.setTypeface(Util.getCustomFontMedium(this));
		txtDestino = (TextView) findViewById(R.id.txtAutorizacaoDestino);
		txtDestino.setTypeface(Util.getCustomFontMedium(this));
		layDestino = findViewById(R.id.layAutorizacaoDestino);

		Button btnAtualizar = (Button) findViewById(R.id.btnAtualizarAutorizacao);
		StyleUtil.drawThemeColoredButton(this, btnAtualizar);
		btnAtualizar.setTypeface(Util.getCustomFontBold(this));
		btnAtualizar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buscarAutorizacao();
			}
		});
	}

	private void buscarAutorizacao() {
		AutorizacaoPendenteService service = new AutorizacaoPendenteService(this, new ICallback() {
			@Override
			public void callback(String msgErro, final Serializable resposta) {
				// Nothing here assumes which thread delivers the callback; the view changes are
				// posted to handler and run as a separate task.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A failure keeps what is shown; the service already showed its message.
						if (resposta != null && ((DetalhesCorridaClienteObj) resposta).isSuccess())
							preencher(((DetalhesCorridaClienteObj) resposta).getResponse());
					}
				});
			}
		});
		AutorizacaoPendenteObj obj = new AutorizacaoPendenteObj();
		obj.setUser_id(FcmConfigObj.carregar(this).getToken());
		obj.setCliente_id(ClienteSetupObj.carregar(this).getClienteID());
		service.enviar(obj);
	}

	/** A null ride shows the "nenhuma" message. */
	private void preencher(SolicitacaoJson corrida) {
		if (corrida == null) {
			layAutorizacao.setVisibility(View.GONE);
			txtMensagem.setVisibility(View.VISIBLE);
			return;
		}
		txtMensagem.setVisibility(View.GONE);
		layAutorizacao.setVisibility(View.VISIBLE);

		// A missing status object and an empty client message both fall back to the waiting text.
		// For example, a status whose mensagem_cliente is null shows autorizacao_aguardando, so
		// txtStatus is never left blank.
		String status = corrida.getStatusSolicitacao() != null ? corrida.getStatusSolicitacao().getMensagem_cliente() : null;
		txtStatus.setText(Util.ehVazio(status) ? getString(R.string.autorizacao_aguardando) : status);
		// With a date, the label and the formatted day, month, year, hour and minute are joined by
		// one space. Without one, the line is cleared rather than keeping the date of a ride shown
		// earlier.
		txtData.setText(Util.ehVazio(corrida.getData_hora_solicitacao()) ? ""
				: getString(R.string.autorizacao_data) + " " + Util.formataDiaMesAnoHoraMinuto(corrida.getData_hora_solicitacao()));
		txtOrigem.setText(corrida.getEndereco_partida());
		// A ride without a destination hides the destination row. The other branch must set
		// VISIBLE again because an earlier refresh may have hidden it.
		if (Util.ehVazio(corrida.getEndereco_destino())) {
			layDestino.setVisibility(View.GONE);
		} else {
			layDestino.setVisibility(View.VISIBLE);
			txtDestino.setText(corrida.getEndereco_destino());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of the back key is consumed and tracked; repeats from holding
		// it go to the default handling. The screen therefore closes on release rather than on
		// press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// isTracking is true only for a press that started tracking in onKeyDown, and a canceled
		// press does not close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
			back();
		}
		return super.onKeyUp(keyCode, event);
	}

	private void back() {
		// overridePendingTransition must come right after finish to replace the default exit
		// animation with the fade pair.
		finish();
		overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
	}
}
