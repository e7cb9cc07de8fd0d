/*
 * Lets a logged-out user ask for a password-reset e-mail. onResume rebuilds the screen and
 * pre-fills the field from the stored client setup. The send button, or a resend from the modal,
 * runs validarEmail and then chamarServicoRecuperacaoSenha. The service reply arrives through
 * ICallback and is posted to the handler created in onCreate, so onCreate must run before any
 * send. A successful reply opens PassosFullScreenModalActivity for a result, and onActivityResult
 * turns its positive action into a return to LoginActivity and its negative action into a second
 * send.
 */
package br.com.solnono.passenger.drivermachine.passageiro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import br.com.calnovan.CustomTextWatcher;
import br.com.solnono.passenger.drivermachine.BaseFragmentActivity;
import br.com.solnono.passenger.drivermachine.LoginActivity;
import br.com.solnono.passenger.drivermachine.PassosFullScreenModalActivity;
import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.PassosModalObj;
import br.com.solnono.passenger.drivermachine.obj.json.EsqueciSenhaObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.servico.EsqueciSenhaService;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.StyleUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;

public class EsqueceuSenhaActivity extends BaseFragmentActivity {

	private EditText edtEmail;
	private Button enviar;
	private LinearLayout layFaleConosco;
	/**
	 * Created in onCreate on the UI thread; the service callback posts its dialog and modal work
	 * through it so they run on that thread.
	 */
	private Handler handler;

	private Button btnBackHeader;
	private ScrollView layScrollEsqueceuSenha;
	/**
	 * Replaced on every send, so onPause only reaches the progress indicator of the most recent
	 * request.
	 */
	private EsqueciSenhaService serviceEsqueciSenha;
	private ClienteSetupObj cliObj;
	// The e-mail watcher and the keyboard listener of the last inicializarView, swapped for new
	// ones on each resume.
	private CustomTextWatcher emailWatcher;
	private ViewTreeObserver.OnGlobalLayoutListener tecladoListener;

	/**
	 * Passed to startActivityForResult in apresentarModalEmailEnviado and matched in
	 * onActivityResult to recognise the modal's reply.
	 */
	public static final int PASSOS_FULL_SCREEN_ACTIVITY_REQUEST_CODE = 1;

	public static final String DEFINIR_NOVA_SENHA = "DEFINIR_NOVA_SENHA";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esqueceusenha);

		handler = new Handler();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Views and listeners are rebound on every resume, not once in onCreate, so
		// inicializarView detaches the previous watcher and layout listener before adding new
		// ones.
		inicializarView();
	}

	/**
	 * Rotina que inicializa a view de informar o e-mail
	 */
	private void inicializarView() {

		layScrollEsqueceuSenha = (ScrollView) findViewById(R.id.layScrollEsqueceuSenha);

		cliObj = ClienteSetupObj.carregar(this);

		TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(R.string.definir_nova_senha_titulo);
		txtHeader.setTextSize(15f);
		layFaleConosco = (LinearLayout) findViewById(R.id.layFaleConosco);

		btnBackHeader = (Button) findViewById(R.id.btnBackHeader);
		btnBackHeader.setVisibility(View.VISIBLE);
		btnBackHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		enviar = (Button) findViewById(R.id.btnEnviarEmail);
		StyleUtil.drawThemeColoredButton(this,enviar);

		enviar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enviarEmail();
			}
		});

		edtEmail = (EditText) findViewById(R.id.edtEmail);
		// Dropping the watcher from the previous resume before creating a new one keeps a single
		// CustomTextWatcher on the field.
		edtEmail.removeTextChangedListener(emailWatcher);
		emailWatcher = new CustomTextWatcher(edtEmail,Util.getCustomFontNextHeavy(this),Util.getCustomFontMedium(this));
		edtEmail.addTextChangedListener(emailWatcher);

		// Only a stored, non-empty e-mail is applied, and it replaces whatever is in the field on
		// each resume.
		if (cliObj != null && !Util.ehVazio(cliObj.getEmail())) {
			edtEmail.setText(cliObj.getEmail().trim());
		}

		txtHeader.setTypeface(Util.getCustomFontNextCondensedHeavy(this));
		edtEmail.setTypeface(Util.getCustomFontMedium(this));
		enviar.setTypeface(Util.getCustomFontBold(this));

		layFaleConosco.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(EsqueceuSenhaActivity.this, SobrePassageiroActivity.class);
				i.putExtra(SobrePassageiroActivity.EXTRA_DESLOGADO,true);
				startActivity(i);
				overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
			}
		});

		final View activityRootView = findViewById(R.id.layContainerEsqueceuSenha);

		// Same swap as the text watcher: the listener from the last call is removed first, so
		// repeated resumes don't leave several copies running on every layout pass.
		activityRootView.getViewTreeObserver().removeOnGlobalLayoutListener(tecladoListener);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				tecladoListener = new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						DisplayMetrics metrics = EsqueceuSenhaActivity.this.getResources().getDisplayMetrics();

						// The root view keeps the window height while the container shrinks when
						// the window is resized, so the gap approximates the keyboard; at density
						// 2.0 the threshold is 400 px, so a 700 px gap scrolls the form to its
						// bottom.
						int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
						if (heightDiff > 200 * metrics.density) { // if more than 200 dp, its probably a keyboard...
							layScrollEsqueceuSenha.scrollTo(0, layScrollEsqueceuSenha.getBottom());
						}
					}
				});
	}

	/**
	 * Rotina que chama o servico de recuperar senha
	 */
	protected void chamarServicoRecuperacaoSenha() {

		serviceEsqueciSenha = new EsqueciSenhaService(EsqueceuSenhaActivity.this, new ICallback() {

			@Override
			public void callback(final String msgErro, final Serializable resposta) {

				handler.post(new Runnable() {
					@Override
					public void run() {
						// Failure is the default; only a non-null reply whose EsqueciSenhaObj
						// reports isSuccess clears it and opens the modal.
						boolean erro = Boolean.TRUE;
						if(resposta!=null && ((EsqueciSenhaObj)resposta).isSuccess()){
							erro = Boolean.FALSE;
							EsqueceuSenhaActivity.this.apresentarModalEmailEnviado();
						}
						
						// A failed reply shows a warning only when the service supplied a
						// non-empty message.
						if (erro && !Util.ehVazio(msgErro)) {
							
							Util.showMessageAviso(EsqueceuSenhaActivity.this, msgErro);
						}
					}
				});
			}
		});

		// The stored FCM token is sent as user_id and the trimmed field text as login.
		FcmConfigObj fcmObj = FcmConfigObj.carregar(EsqueceuSenhaActivity.this);

		EsqueciSenhaObj obj = new EsqueciSenhaObj();
		obj.setUser_id(fcmObj.getToken());
		obj.setLogin(edtEmail.getText().toString().trim());
		serviceEsqueciSenha.enviar(obj);
	}

    @Override
    public void onPause(){
        super.onPause();

        if(serviceEsqueciSenha!=null){

            serviceEsqueciSenha.hideProgress();
        }
    }

	
	/**
	 * Rotina de validacao do email
	 */
	protected boolean validarEmail() {
		
		// Only emptiness is checked here; the text is not tested for an e-mail format before the
		// service call.
		if(Util.ehVazio(edtEmail.getText().toString())){
			
			Util.showMessageAviso(this, R.string.emailObrigatorios);
			
			return false;
		}
		
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// The first back press is consumed and tracked so the action happens on key up;
		// auto-repeat presses fall through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			event.startTracking();

			return true;
			
		} else {
			
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking()
	            && !event.isCanceled()) {
			
			goBack();
			return true;
		}
	    
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Rotina que envia para a tela de Login
	 */
	private void goBack() {

		Intent i = new Intent(EsqueceuSenhaActivity.this, LoginActivity.class);
		// With FLAG_ACTIVITY_CLEAR_TOP, a LoginActivity already in the task is brought forward and
		// the activities above it, this one included, are finished.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	/**
	 * Rotina de retorno das telas de modal
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == PASSOS_FULL_SCREEN_ACTIVITY_REQUEST_CODE) {

			// When no result intent comes back, neither action runs and the user stays on this
			// screen.
			if (data != null) {

				Boolean positivo = data.getBooleanExtra(PassosFullScreenModalActivity.PRESSIONOU_ACAO_POSITIVA, Boolean.FALSE);

				Boolean negativo = data.getBooleanExtra(PassosFullScreenModalActivity.PRESSIONOU_ACAO_NEGATIVA, Boolean.FALSE);

				// Positive is the "changed my password" button and goes to login; negative is
				// "resend e-mail" and repeats validation and the service call with the field's
				// current text.
				if (positivo) {

					this.goBack();

				} else if (negativo) {

					this.enviarEmail();
				}
			}
		}
	}

	/**
	 * Rotina que valida o email e solicita a recuperacao de senha
	 */
	private void enviarEmail() {

		if (validarEmail()) {

			chamarServicoRecuperacaoSenha();
		}
	}

	private void apresentarModalEmailEnviado() {

		// The modal lists three steps, and only the first has a second line, the spam-folder hint.
		PassosModalObj modal = new PassosModalObj();
		modal.setAcaoPositivaTitulo(getResources().getString(R.string.troquei_senha));
		modal.setAcaoNegativaTitulo(getResources().getString(R.string.reenviar_email));
		modal.setTitulo(getResources().getString(R.string.email_enviado));
		modal.addPasso(getResources().getString(R.string.verifique_caixa_entrada), getResources().getString(R.string.verifique_caixa_spam));
		modal.addPasso(getResources().getString(R.string.siga_instrucoes_nova_senha), null);
		modal.addPasso(getResources().getString(R.string.tentar_nova_senha), null);

		Intent i = new Intent(EsqueceuSenhaActivity.this, PassosFullScreenModalActivity.class);
		i.putExtra(PassosFullScreenModalActivity.DADOS_ALIMENTAR_TELA, modal);
		startActivityForResult(i, EsqueceuSenhaActivity.PASSOS_FULL_SCREEN_ACTIVITY_REQUEST_CODE);
		overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_no_slide);
	}

}
