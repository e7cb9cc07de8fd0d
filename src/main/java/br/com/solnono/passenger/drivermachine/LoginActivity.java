/*
 * Collects an e-mail and password, checks that neither is empty, and sends them with the FCM token
 * and the app version through LoginPassageiroService. On success the saved client setup is updated
 * and MainPassageiroActivity replaces this screen. The sign-up button fetches the current terms
 * for the flag configuration id and opens them, or opens an error modal when they can't be had.
 * Both service callbacks post their work to handler before touching views or starting screens, and
 * onPause hides the login progress if a login was started.
 */
package br.com.solnono.passenger.drivermachine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.calnovan.CustomTextWatcher;
import br.com.solnono.passenger.drivermachine.obj.json.LoginObj;
import br.com.solnono.passenger.drivermachine.obj.json.ObterTermoAtualObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.passageiro.EsqueceuSenhaActivity;
import br.com.solnono.passenger.drivermachine.passageiro.MainPassageiroActivity;
import br.com.solnono.passenger.drivermachine.passageiro.TermosUsoPrivacidadeActivity;
import br.com.solnono.passenger.drivermachine.servico.LoginPassageiroService;
import br.com.solnono.passenger.drivermachine.servico.ObterTermoAtualService;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback2;
import br.com.solnono.passenger.drivermachine.util.ManagerUtil;
import br.com.solnono.passenger.drivermachine.util.StyleUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;

/**
 * Login screen: e-mail and password through LoginPassageiroService, then the main screen. Also
 * leads to the forgot-password screen and to sign-up (terms, then personal data).
 */
public class LoginActivity extends BaseFragmentActivity {

	private EditText edtEmail;
	private EditText edtSenha;
	/**
	 * Loaded once in inicializarView; it supplies the remembered e-mail and the flag configuration
	 * id sent when sign-up starts.
	 */
	private ClienteSetupObj cliObj;
	/**
	 * Kept in a field so onPause can hide its progress. It stays null until Entrar is first
	 * pressed, and each press replaces it with a new service.
	 */
	private LoginPassageiroService loginService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before inicializarView, because its findViewById calls look views
		// up in this content.
		setContentView(R.layout.activity_login);
		inicializarView();
	}

	/**
	 * Rotina que inicializa a tela de login
	 */
	private void inicializarView() {

		cliObj = ClienteSetupObj.carregar(this);

		TextView txtTitulo = (TextView) findViewById(R.id.txtTituloLogin);
		txtTitulo.setTypeface(Util.getCustomFontNextCondensedHeavy(this));

		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtEmail.addTextChangedListener(new CustomTextWatcher(edtEmail, Util.getCustomFontNextHeavy(this), Util.getCustomFontMedium(this)));
		// The watcher only reacts to changes, so the untouched field gets its font here. The
		// setText below then fires the watcher, which picks the filled font.
		edtEmail.setTypeface(Util.getCustomFontMedium(this));
		// The last e-mail used is offered again after a logout.
		if (!Util.ehVazio(cliObj.getEmail())) {
			edtEmail.setText(cliObj.getEmail().trim());
		}

		edtSenha = (EditText) findViewById(R.id.edtSenha);
		edtSenha.setTypeface(Util.getCustomFontMedium(this));

		Button btnEntrar = (Button) findViewById(R.id.btnEntrar);
		StyleUtil.drawThemeColoredButton(this, btnEntrar);
		btnEntrar.setTypeface(Util.getCustomFontBold(this));
		btnEntrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				entrar();
			}
		});

		TextView txtEsqueceuSenha = (TextView) findViewById(R.id.txtEsqueceuSenha);
		txtEsqueceuSenha.setTypeface(Util.getCustomFontMedium(this));
		txtEsqueceuSenha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this, EsqueceuSenhaActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
			}
		});

		Button btnCadastrar = (Button) findViewById(R.id.btnCadastrar);
		btnCadastrar.setTypeface(Util.getCustomFontBold(this));
		btnCadastrar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iniciarCadastro();
			}
		});
	}

	/**
	 * Rotina que valida os campos e chama o servico de login
	 */
	private void entrar() {

		// The e-mail is trimmed, but the password is sent exactly as typed, spaces included.
		final String email = edtEmail.getText().toString().trim();
		final String senha = edtSenha.getText().toString();

		// The checks run in order and stop at the first empty field. With both fields empty, only
		// the e-mail warning shows and no request is sent.
		if (Util.ehVazio(email)) {
			Util.showMessageAviso(this, R.string.login_email_obrigatorio);
			return;
		}
		if (Util.ehVazio(senha)) {
			Util.showMessageAviso(this, R.string.login_senha_obrigatoria);
			return;
		}

		// The service shows the server's message itself when the login is refused, so the
		// callback only handles the success.
		loginService = new LoginPassageiroService(this, new ICallback2() {
			@Override
			public void callback(String erro, final Serializable response, boolean internetIssue) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null or unsuccessful reply does nothing here. On success a fresh
						// ClienteSetupObj is loaded instead of reusing cliObj, and it gets the
						// reply plus the typed e-mail and password before the screen changes.
						if (response != null && ((LoginObj) response).isSuccess()) {
							ClienteSetupObj.carregar(LoginActivity.this).carregarFromLoginObj(LoginActivity.this,
									(LoginObj) response, email, senha, null);
							irParaMain();
						}
					}
				});
			}
		});

		LoginObj obj = new LoginObj();
		// The user_id field is filled with the FCM token.
		obj.setUser_id(FcmConfigObj.carregar(this).getToken());
		obj.setLogin(email);
		obj.setSenha(senha);
		obj.setVersao(ManagerUtil.getAppVersion(this));
		loginService.enviar(obj);
	}

	private void irParaMain() {
		Intent intent = new Intent(LoginActivity.this, MainPassageiroActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
		// finish drops the login screen from the back stack, so Back from the main screen does not
		// come here again.
		finish();
	}

	/**
	 * Rotina que busca os termos atuais e abre a tela de aceite da etapa de cadastro; ao aceitar,
	 * ela abre a tela de dados pessoais.
	 */
	private void iniciarCadastro() {

		ObterTermoAtualService obterTermoAtualService = new ObterTermoAtualService(this, new ICallback() {
			@Override
			public void callback(String erro, final Serializable result) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						ObterTermoAtualObj termos = (ObterTermoAtualObj) result;
						// A null result, a refusal or a missing response all lead to the error
						// modal. Its two false flags make it fade in and out.
						if (termos != null && termos.isSuccess() && termos.getResponse() != null) {
							TermosUsoPrivacidadeActivity.abrirTelaDeTermosOuPolitica(LoginActivity.this,
									termos.getResponse(), false, false, true);
						} else {
							MensagemErroModalActivity.irParaTela(LoginActivity.this, R.string.legal_termos,
									R.string.algoDeuErrado, R.string.legal_indisponivel, false, false);
						}
					}
				});
			}
		});

		// No client yet: only the flag configuration identifies the terms.
		ObterTermoAtualObj obj = new ObterTermoAtualObj();
		obj.setBandeira_id(cliObj.getBandeiraConfiguracaoId());
		obterTermoAtualService.enviar(obj);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (loginService != null) {
			loginService.hideProgress();
		}
	}
}
