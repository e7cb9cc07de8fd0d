/*
 * Collects the card fields and keeps the expiry in validade, which only the slider callback sets
 * and salvarCartao reads. salvarCartao checks the fields and sends a CadastroCartaoObj through
 * CadastrarCartaoService. The request carries the push token, the client id and the expiry as
 * separate month and year text. The reply is applied on handler: only a successful one stores the
 * returned card and closes the screen with a fade. A failure leaves the typed values in place for
 * another try.
 */
package br.com.solnono.passenger.drivermachine.passageiro;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.BaseFragmentActivity;
import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.json.CadastroCartaoObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteCartoesObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.servico.CadastrarCartaoService;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.CheckApp;
import br.com.solnono.passenger.drivermachine.util.DateSlider.CreditCardDateSlider;
import br.com.solnono.passenger.drivermachine.util.DateSlider.DateSlider;
import br.com.solnono.passenger.drivermachine.util.StyleUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Adds a card: number, holder name, expiry (month and year from CreditCardDateSlider) and CVV.
 * The registered card is kept in ClienteCartoesObj and the screen closes; MeusCartoesActivity
 * shows it on resume.
 */
public class CartaoActivity extends BaseFragmentActivity {

	private EditText edtNumero;
	private EditText edtNome;
	private EditText edtCvv;
	private TextView txtValidade;
	/** Chosen expiry; null until the slider reports a date. */
	private Calendar validade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartao);
		inicializarView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// As on the other screen, the CheckApp flag is true only between this screen's onResume
		// and onPause.
		CheckApp.setRunning(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		CheckApp.setRunning(false);
	}

	private void inicializarView() {
		((TextView) findViewById(R.id.txtHeader)).setText(R.string.cartao_titulo);
		((Button) findViewById(R.id.btnBackHeader)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		edtNumero = (EditText) findViewById(R.id.edtNumeroCartao);
		edtNome = (EditText) findViewById(R.id.edtNomePortador);
		edtCvv = (EditText) findViewById(R.id.edtCvv);
		txtValidade = (TextView) findViewById(R.id.txtValidadeCartao);
		edtNumero.setTypeface(Util.getCustomFontMedium(this));
		edtNome.setTypeface(Util.getCustomFontMedium(this));
		edtCvv.setTypeface(Util.getCustomFontMedium(this));
		txtValidade.setTypeface(Util.getCustomFontMedium(this));
		txtValidade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				escolherValidade();
			}
		});

		Button btnSalvar = (Button) findViewById(R.id.btnSalvarCartao);
		StyleUtil.drawThemeColoredButton(this, btnSalvar);
		// The medium font face is used with only the style flags taken from the bold font.
		btnSalvar.setTypeface(Util.getCustomFontMedium(this), Util.getCustomFontBold(this).getStyle());
		btnSalvar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				salvarCartao();
			}
		});
	}

	/** The slider starts at the chosen expiry (or now) and offers no month before the current one. */
	private void escolherValidade() {
		// The slider gets a copy, so any change it makes to its starting calendar cannot alter
		// validade before a date is set. A fresh Calendar is passed as the lower bound.
		Calendar atual = validade != null ? (Calendar) validade.clone() : Calendar.getInstance();
		new CreditCardDateSlider(this, new DateSlider.OnDateSetListener() {
			@Override
			public void onDateSet(DateSlider view, Calendar selectedDate) {
				// The slider's calendar is kept as it is and formatted again for the request, so
				// the text shown and the month and year sent come from the same value.
				validade = selectedDate;
				// Each %t conversion consumes its own argument, so the calendar is passed twice;
				// March 2027 shows as 03/2027.
				txtValidade.setText(String.format("%tm/%tY", selectedDate, selectedDate));
			}
		}, atual, Calendar.getInstance(), null).show();
	}

	/** Each empty field is warned, in screen order, before anything is sent. */
	private void salvarCartao() {
		// Values are trimmed before they are checked and sent, so spaces around the typed text are
		// neither checked nor sent.
		String numero = edtNumero.getText().toString().trim();
		String nome = edtNome.getText().toString().trim();
		String cvv = edtCvv.getText().toString().trim();
		if (Util.ehVazio(numero)) {
			Util.showMessageAviso(this, R.string.cartao_numero_obrigatorio);
			return;
		}
		if (Util.ehVazio(nome)) {
			Util.showMessageAviso(this, R.string.cartao_nome_obrigatorio);
			return;
		}
		// The expiry has no text field to read; it is missing until the slider has reported a date
		// at least once.
		if (validade == null) {
			Util.showMessageAviso(this, R.string.cartao_validade_obrigatoria);
			return;
		}
		if (Util.ehVazio(cvv)) {
			Util.showMessageAviso(this, R.string.cartao_cvv_obrigatorio);
			return;
		}

		CadastrarCartaoService service = new CadastrarCartaoService(this, new ICallback() {
			@Override
			public void callback(String msgErro, final Serializable resposta) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// On failure the service has already shown its message.
						if (resposta != null && ((CadastroCartaoObj) resposta).isSuccess()) {
							ClienteCartoesObj.CartaoObj cartao = ((CadastroCartaoObj) resposta).getResponse();
							// A successful reply without a card still closes the screen but stores
							// nothing.
							if (cartao != null)
								ClienteCartoesObj.getInstance(CartaoActivity.this).addCartao(CartaoActivity.this, cartao);
							back();
						}
					}
				});
			}
		});
		// Built only after all four checks have passed, so no request goes out without an expiry.
		CadastroCartaoObj obj = new CadastroCartaoObj();
		obj.setUser_id(FcmConfigObj.carregar(this).getToken());
		obj.setCliente_id(ClienteSetupObj.carregar(this).getClienteID());
		obj.setNumero_cartao(numero);
		obj.setNome_portador(nome);
		// %tm gives the two-digit month and %tY the four-digit year, so a March 2027 expiry is
		// sent as 03 and 2027.
		obj.setMes_expiracao(String.format("%tm", validade));
		obj.setAno_expiracao(String.format("%tY", validade));
		obj.setCodigo_verificacao(cvv);
		service.enviar(obj);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first down event of the back key is consumed and tracked, and only a tracked,
		// uncanceled release in onKeyUp closes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
			back();
		}
		return super.onKeyUp(keyCode, event);
	}

	private void back() {
		// finish is followed at once by overridePendingTransition, so the screen closes with the
		// fade animations instead of the default ones.
		finish();
		overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
	}
}
