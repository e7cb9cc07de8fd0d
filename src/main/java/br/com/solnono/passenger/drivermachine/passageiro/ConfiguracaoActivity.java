/*
 * Builds the passenger settings menu: each row opens another screen with a fade animation, and
 * some rows are hidden according to the stored client setup. The client setup is loaded through
 * ClienteSetupObj.carregar in inicializarView; the picker callback loads its own copy. The
 * terms-of-use row sends a request to ObterTermoAtualService and, when the reply arrives, opens
 * either the terms screen or an error modal. In trial environments a color picker saves a hex
 * theme color and restarts this activity so the color takes effect. The header back button, the
 * footer main button and the hardware back key all return to MainPassageiroActivity, clearing the
 * activities stacked above it.
 */
package br.com.solnono.passenger.drivermachine.passageiro;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.FooterControllerActivity;
import br.com.solnono.passenger.drivermachine.MensagemErroModalActivity;
import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.solnono.passenger.drivermachine.obj.json.TipoPagamentoObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.servico.ObterTermoAtualService;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.CheckApp;
import br.com.solnono.passenger.drivermachine.util.EnvironmentUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;

import petrov.kristiyan.colorpicker.ColorPicker;

public class ConfiguracaoActivity extends FooterControllerActivity {

	private View laySobre;
	
	private View layTermosDeUso;
	
	private View layMeusCartoes;
	
	private View layConversas;

	private View laySair;
	
	private View layNome;

	private View layFavorito;

	private View layHistorico;
	
	private View layMudarCorApp;
	
	private View layConfAgendamento;

	/**
	 * Client setup that decides which rows are visible; it is loaded at the start of
	 * inicializarView and loaded again before the scheduling and favorites checks.
	 */
	private ClienteSetupObj cliObj;
	
	/**
	 * Assigned only in the trial branch of inicializarView, so it stays null when the color row is
	 * hidden.
	 */
	private TextView txtCorEscolhida;
	
	private Button btnBackHeader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.configuracao);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The running flag is true while this screen is in the foreground and is cleared again in
		// onPause.
		CheckApp.setRunning(true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		CheckApp.setRunning(false);
	}
	
	/**
	 * The body is empty, so calling this on the settings screen does nothing.
	 */
	protected void doConfigPressed() {
	}

	@Override
	protected void doMainButtonPressed() {
		Intent it = new Intent(this, MainPassageiroActivity.class);
		// With CLEAR_TOP, an existing main activity in the task is brought forward and the
		// activities above it, including this one, are finished, rather than a second copy being
		// stacked.
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
	}

	@Override
	public void inicializarView() {
		super.inicializarView();

		this.cliObj = ClienteSetupObj.carregar(this);

		TextView tVersao = (TextView) findViewById(R.id.txtVersao);
		tVersao.setText(EnvironmentUtil.getAppVersionFormated(this));

		TextView tvMeusTaxistas = (TextView) findViewById(R.id.txtLabelMeusTaxistas);
		Typeface customFont = Util.getCustomFontMedium(this);
		tvMeusTaxistas.setTypeface(customFont);
		// The label text is replaced only for moto-taxi or executive-taxi builds; in every other
		// case the text from the layout stays.
		if (Util.isMotoTaxi(this)) {
			tvMeusTaxistas.setText(R.string.moto_meusTaxistas);
		} else if (Util.isTaxiExecutivo(this)) {
			tvMeusTaxistas.setText(R.string.carro_meusTaxistas);
		}
		
		btnBackHeader = (Button)findViewById(R.id.btnBackHeader);
		btnBackHeader.setVisibility(View.VISIBLE);
		btnBackHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				back();
			}
		});
		
		laySobre = findViewById(R.id.layConfSobre);
		laySobre.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfiguracaoActivity.this, SobrePassageiroActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
			}
		});
		
		layTermosDeUso = findViewById(R.id.layTermosDeUso);
		// The terms row appears only when the client setup enables terms of use.
		layTermosDeUso.setVisibility(cliObj.getTermos_uso_habilitado() ? View.VISIBLE : View.GONE);
		layTermosDeUso.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The callback runs once the service finishes. A null result or a reply whose
				// success flag is false shows the "unavailable" error modal; only a successful
				// reply opens the terms screen with its response.
				ObterTermoAtualService obterTermoAtualService = new ObterTermoAtualService(ConfiguracaoActivity.this, new ICallback(){

					@Override
					public void callback(String msgErro, Serializable result) {
						ObterTermoAtualObj obterTermosResponse = null;
						boolean success = false;
						if (result != null) {
							obterTermosResponse = (ObterTermoAtualObj) result;
							success = obterTermosResponse.isSuccess();
						}
						if (success){
							TermosUsoPrivacidadeActivity.abrirTelaDeTermosOuPolitica(ConfiguracaoActivity.this,obterTermosResponse.getResponse(),true,false,false);
						} else{
							MensagemErroModalActivity.irParaTela(ConfiguracaoActivity.this, R.string.legal_termos, R.string.algoDeuErrado, R.string.legal_indisponivel, false, true);
						}
					}
				});

				// The request identifies the client and its bandeira configuration, both read from
				// the setup loaded above.
				ObterTermoAtualObj obj = new ObterTermoAtualObj();
				obj.setBandeira_id(cliObj.getBandeiraConfiguracaoId());
				obj.setCliente_id(cliObj.getClienteID());

				obterTermoAtualService.enviar(obj);
			}

		});

		layMeusCartoes = findViewById(R.id.layMeusCartoes);
		layMeusCartoes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfiguracaoActivity.this,MeusCartoesActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
			}
		});

		layConversas = findViewById(R.id.layConversas);
		layConversas.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfiguracaoActivity.this,MensagensActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
			}
		});
		
		laySair = findViewById(R.id.layConfSair);
		laySair.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				logout();
			}
		});

		layNome = findViewById(R.id.layConfNome);
		layNome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfiguracaoActivity.this,DadosPessoaisActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
			}
		});
		
		layMudarCorApp = findViewById(R.id.layMudarCorApp);
		layMudarCorApp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exibirColorPicker();
			}
		});
		
		// Trial mode is judged from the app's URL; outside trial the color row is hidden and
		// txtCorEscolhida is never assigned.
		if (EnvironmentUtil.isTrial(Util.getURL(this))) {
			layMudarCorApp.setVisibility(View.VISIBLE);
			TextView txtCorApp = (TextView) findViewById(R.id.txtCorApp);
			txtCorEscolhida = (TextView) findViewById(R.id.txtCorEscolhida);
			// Shows the display name of the color currently stored in the client setup.
			txtCorEscolhida.setText(cliObj.getNomeCorApp(this, cliObj.getCorApp()));
		} else {
			layMudarCorApp.setVisibility(View.GONE);
		}
		
		// Users who log in by CPF lose the personal-data row and its divider together.
		if (Util.getLoginCPF(this)) {
			View dividerLayNome = findViewById(R.id.divider_two);
			setVisibility(false, layNome, dividerLayNome);
		}
		
		layHistorico = findViewById(R.id.layConfHist);
		layHistorico.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfiguracaoActivity.this,MinhasCorridasActivity.class);
				intent.putExtra(Intent.EXTRA_INTENT, "");
				startActivity(intent);
				overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
			}
		});

		layFavorito = findViewById(R.id.layConfFavoritos);
		layFavorito.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfiguracaoActivity.this,MeusTaxistasFavoritosActivity.class);
				intent.putExtra(Intent.EXTRA_INTENT, "");
				startActivity(intent);
				overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
			}
		});
		
		layConfAgendamento = findViewById(R.id.layConfAgendamento);
		layConfAgendamento.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfiguracaoActivity.this,ListaCorridasAgendadasActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
			}
		});
		
		// The cards row is hidden when the setup has no CARTAO_APP payment type, or when the
		// returned type does not report itself as CARTAO_APP; the null check comes first, so the
		// second call runs only when a type exists.
		if (this.cliObj.getTipoPagamento(TipoPagamentoObj.CARTAO_APP) == null 
				|| !this.cliObj.getTipoPagamento(TipoPagamentoObj.CARTAO_APP).isTipo(TipoPagamentoObj.CARTAO_APP)
			){
			View dividerLayMeusCartoes = findViewById(R.id.divider_one);
			setVisibility(false, layMeusCartoes, dividerLayMeusCartoes);
		}
		
		// The setup is read from storage again, so the scheduling and driver-selection checks
		// below use the freshly loaded values.
		cliObj = ClienteSetupObj.carregar(this);
		// Scheduled-rides row and its divider are removed when the client may not schedule rides.
		if (!cliObj.isPermitidoAgendarCorrida()){
			View dividerLayConfAgendamento = findViewById(R.id.divider_five);
			setVisibility(false, layConfAgendamento, dividerLayConfAgendamento);
		}
		
		// The favorite-drivers row is hidden when the client does not allow choosing a driver.
		if (!cliObj.getPermiteSelecaoTaxista()) {

			View dividerLayConfFavoritos = findViewById(R.id.divider_six);
			setVisibility(false, layFavorito, dividerLayConfFavoritos);
		}
		
		TextView partnerTvMeusCartoes = (TextView) findViewById(R.id.txtMeusCartoes);
		TextView partnerTvDadosPessoais = (TextView) findViewById(R.id.txtDadosPessoais);
		TextView partnerTvHistorico = (TextView) findViewById(R.id.txtHistorico);
		TextView partnerTvMensagem = (TextView) findViewById(R.id.txtMensagens);
		TextView partnerTvCorridasAgendadas = (TextView) findViewById(R.id.txtCorridasAgendadas);
		TextView partnerTvFaleConosco = (TextView) findViewById(R.id.txtFaleConosco);
		TextView partnerTvTermosDeUso = (TextView) findViewById(R.id.txtTermosDeUso);
		TextView partnerTvSair = (TextView) findViewById(R.id.txtSair);
		
		// The same medium custom font used for the header label is applied to every row label.
		partnerTvMeusCartoes.setTypeface(customFont);
		partnerTvDadosPessoais.setTypeface(customFont);
		partnerTvHistorico.setTypeface(customFont);
		partnerTvMensagem.setTypeface(customFont);
		partnerTvCorridasAgendadas.setTypeface(customFont);
		partnerTvFaleConosco.setTypeface(customFont);
		partnerTvTermosDeUso.setTypeface(customFont);
		partnerTvSair.setTypeface(customFont);
		
	}
	
	/* color picker */
	
	private void exibirColorPicker() {
		// The order of colors passed to setColors defines the position reported back to
		// onChooseColor.
		final ColorPicker colorPicker = new ColorPicker(this);
		colorPicker.setRoundColorButton(true);
		
		colorPicker.setColors(getResources().getColor(R.color.piscina_theme_color_primary),
								getResources().getColor(R.color.acqua_theme_color_primary),
								getResources().getColor(R.color.cobalto_theme_color_primary),
								getResources().getColor(R.color.ardosia_theme_color_primary),
								getResources().getColor(R.color.petroleo_theme_color_primary),
								getResources().getColor(R.color.azul_theme_color_primary),
								getResources().getColor(R.color.executivo_theme_color_primary),
								getResources().getColor(R.color.turquesa_theme_color_primary),
								getResources().getColor(R.color.esmeralda_theme_color_primary),
								getResources().getColor(R.color.lima_theme_color_primary),
								getResources().getColor(R.color.natureza_theme_color_primary),
								getResources().getColor(R.color.verde_theme_color_primary),
								getResources().getColor(R.color.amazonia_theme_color_primary),
								getResources().getColor(R.color.nobre_theme_color_primary),
								getResources().getColor(R.color.amarelo_theme_color_primary),
								getResources().getColor(R.color.caramelo_theme_color_primary),
								getResources().getColor(R.color.ouro_theme_color_primary),
								getResources().getColor(R.color.laranja_theme_color_primary),
								getResources().getColor(R.color.lirio_theme_color_primary),
								getResources().getColor(R.color.outono_theme_color_primary),
								getResources().getColor(R.color.coral_theme_color_primary),
								getResources().getColor(R.color.salmao_theme_color_primary),
								getResources().getColor(R.color.rosa_theme_color_primary),
								getResources().getColor(R.color.lilas_theme_color_primary),
								getResources().getColor(R.color.violeta_theme_color_primary),
								getResources().getColor(R.color.roxo_theme_color_primary),
								getResources().getColor(R.color.magenta_theme_color_primary),
								getResources().getColor(R.color.carmesim_theme_color_primary),
								getResources().getColor(R.color.escarlate_theme_color_primary),
								getResources().getColor(R.color.vermelho_theme_color_primary),
								getResources().getColor(R.color.carmim_theme_color_primary),
								getResources().getColor(R.color.grena_theme_color_primary),
								getResources().getColor(R.color.chumbo_theme_color_primary),
								getResources().getColor(R.color.grafite_theme_color_primary),
								getResources().getColor(R.color.preto_theme_color_primary));
		
		colorPicker.setTitle("Escolha a cor desejada");
		colorPicker.setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {

				@Override
				public void onChooseColor(int position, int color) {
					
					// A negative position is ignored, so nothing is saved and the screen is not
					// restarted.
					if (position < 0) return;
					
					// A local copy is loaded here, and it shadows the cliObj field.
					ClienteSetupObj cliObj = ClienteSetupObj.carregar(ConfiguracaoActivity.this);
					
					// Example: the opaque color 0xFF2196F3 becomes "ff2196f3"; its 8 characters
					// trigger the cut below, leaving "2196f3". A shorter string, which occurs when
					// the alpha is zero, is stored unchanged.
					String tColor = Integer.toHexString(color);
					
					// drop the alpha channel, keeping RRGGBB
					if (tColor.length() == 8) {
						tColor = tColor.substring(2, 8);
					}
					
					// The value passed has no leading "#", because toHexString never produces one.
					cliObj.setCorAppEscolhida(ConfiguracaoActivity.this, tColor);
					// restart the screen so the new color is applied
					ConfiguracaoActivity.this.finish();
					// Passing zero animations to both transitions makes the finish and relaunch
					// look like an in-place refresh.
					overridePendingTransition(0, 0);
					// Relaunches this activity with the same intent it was started with.
					startActivity(getIntent());
					overridePendingTransition(0, 0);
				}
	
				@Override
				public void onCancel() {
				}
		});
		
		colorPicker.show();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first down event of a back press is tracked and consumed. Auto-repeat events
	    // fall through to super, so a held key does not start tracking again.
	    if (keyCode == KeyEvent.KEYCODE_BACK
	            && event.getRepeatCount() == 0) {
	        event.startTracking();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// back() runs only when a tracked back press is released without being canceled;
		// super.onKeyUp is still called afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.isTracking() && !event.isCanceled()) {
			back();
		}
	    return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Navigates to the main screen like doMainButtonPressed, but adds the no-slide and fade-out
	 * transition.
	 */
	private void back() {
		Intent it = new Intent(ConfiguracaoActivity.this, MainPassageiroActivity.class);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(it);
		overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_fade_out);
	}
	
	/**
	 * A false display value uses GONE rather than INVISIBLE, so hidden rows and dividers take no
	 * space in the layout.
	 */
	private void setVisibility(boolean display, View...views) {
		int visible = display ? View.VISIBLE : View.GONE;
		for (View v : views) {
			v.setVisibility(visible);
		}
	}

}
