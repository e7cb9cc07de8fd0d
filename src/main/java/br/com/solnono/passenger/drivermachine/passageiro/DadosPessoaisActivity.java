package br.com.solnono.passenger.drivermachine.passageiro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import br.com.solnono.passenger.drivermachine.BaseFragmentActivity;
import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.solnono.passenger.drivermachine.obj.json.LoginObj;
import br.com.solnono.passenger.drivermachine.obj.json.TratarPassageiroObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FcmConfigObj;
import br.com.solnono.passenger.drivermachine.servico.TratarPassageiroService;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.util.StyleUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;

/**
 * The passenger's personal data, through TratarPassageiroService. Opened from the settings it
 * edits the profile (op "A"; the current password confirms the change, a new one is optional).
 * Opened by the terms screen during sign-up (Intent.EXTRA_INTENT equal to MODO_CADASTRO, with the
 * accepted TERMOS_USO_ID and POLITICA_PRIVACIDADE_ID) it creates the account (op "I"), keeps the
 * returned session like a login and goes to the main screen.
 */
public class DadosPessoaisActivity extends BaseFragmentActivity {

	public static final String MODO_CADASTRO = "br.com.solnono.passenger.drivermachine";
	public static final String TERMOS_USO_ID = "TERMOS_USO_ID";
	public static final String POLITICA_PRIVACIDADE_ID = "POLITICA_PRIVACIDADE_ID";
	public static final String USAR_ANIMACAO_SLIDE_LEFT = "USAR_ANIMACAO_SLIDE_LEFT";

	private static final String OP_INSERIR = "I";
	private static final String OP_ALTERAR = "A";

	private EditText edtNome;
	private EditText edtEmail;
	private EditText edtTelefone;
	private EditText edtCpf;
	private EditText edtSenhaAtual;
	private EditText edtSenha;

	private ClienteSetupObj cliObj;
	private TratarPassageiroService service;

	private boolean cadastro;
	private boolean usarAnimacaoSlideLeft;
	private boolean cpfObrigatorio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dados_pessoais);

		cadastro = MODO_CADASTRO.equals(getIntent().getStringExtra(Intent.EXTRA_INTENT));
		usarAnimacaoSlideLeft = getIntent().getBooleanExtra(USAR_ANIMACAO_SLIDE_LEFT, false);
		inicializarView();
	}

	/**
	 * Rotina que inicializa a tela de dados pessoais
	 */
	private void inicializarView() {

		cliObj = ClienteSetupObj.carregar(this);
		BandeiraConfiguracaoObj.Configuracao configuracao = cliObj.getConfiguracao();
		cpfObrigatorio = configuracao != null && configuracao.getExigir_cpf_passageiro();

		AppCompatTextView txtHeader = (AppCompatTextView) findViewById(R.id.txtHeader);
		txtHeader.setText(cadastro ? R.string.dados_pessoais_cadastro_titulo : R.string.dados_pessoais_titulo);
		txtHeader.setTypeface(Util.getCustomFontNextCondensedHeavy(this));

		Button btnBackHeader = (Button) findViewById(R.id.btnBackHeader);
		btnBackHeader.setVisibility(View.VISIBLE);
		btnBackHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		edtNome = (EditText) findViewById(R.id.edtNome);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtTelefone = (EditText) findViewById(R.id.edtTelefone);
		edtCpf = (EditText) findViewById(R.id.edtCpf);
		edtSenhaAtual = (EditText) findViewById(R.id.edtSenhaAtual);
		edtSenha = (EditText) findViewById(R.id.edtSenha);
		for (EditText edt : new EditText[]{edtNome, edtEmail, edtTelefone, edtCpf, edtSenhaAtual, edtSenha}) {
			edt.setTypeface(Util.getCustomFontMedium(this));
		}

		Button btnSalvar = (Button) findViewById(R.id.btnSalvarDados);
		StyleUtil.drawThemeColoredButton(this, btnSalvar);
		btnSalvar.setTypeface(Util.getCustomFontBold(this));
		btnSalvar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				salvar();
			}
		});

		if (cadastro) {
			btnSalvar.setText(R.string.dados_pessoais_cadastrar);
		} else {
			// Editing: the stored data is shown, the current password confirms the change and the
			// new password may stay empty.
			edtNome.setText(cliObj.getNome());
			edtEmail.setText(cliObj.getEmail());
			edtTelefone.setText(cliObj.getTelefone());
			edtCpf.setText(cliObj.getCpf());
			edtSenhaAtual.setVisibility(View.VISIBLE);
			edtSenha.setHint(R.string.dados_pessoais_nova_senha_hint);
		}
	}

	/**
	 * Rotina que valida os campos e chama o servico de cadastro ou alteracao
	 */
	private void salvar() {

		final String nome = texto(edtNome);
		final String email = texto(edtEmail);
		String telefone = texto(edtTelefone);
		String cpf = texto(edtCpf);
		final String senhaAtual = edtSenhaAtual.getText().toString();
		final String senha = edtSenha.getText().toString();

		if (Util.ehVazio(nome)) {
			Util.showMessageAviso(this, R.string.dados_pessoais_nome_obrigatorio);
			return;
		}
		if (Util.ehVazio(email)) {
			Util.showMessageAviso(this, R.string.dados_pessoais_email_obrigatorio);
			return;
		}
		if (Util.ehVazio(telefone)) {
			Util.showMessageAviso(this, R.string.dados_pessoais_telefone_obrigatorio);
			return;
		}
		if (cpfObrigatorio && Util.ehVazio(cpf)) {
			Util.showMessageAviso(this, R.string.dados_pessoais_cpf_obrigatorio);
			return;
		}
		if (cadastro && Util.ehVazio(senha)) {
			Util.showMessageAviso(this, R.string.dados_pessoais_senha_obrigatoria);
			return;
		}
		if (!cadastro && Util.ehVazio(senhaAtual)) {
			Util.showMessageAviso(this, R.string.dados_pessoais_senha_atual_obrigatoria);
			return;
		}

		service = new TratarPassageiroService(this, new ICallback() {
			@Override
			public void callback(final String msgErro, final Serializable resposta) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						TratarPassageiroObj retorno = (TratarPassageiroObj) resposta;
						if (retorno != null && retorno.isSuccess() && retorno.getResponse() != null) {
							// The session is kept with the password that is valid from now on.
							sucesso(retorno, email, Util.ehVazio(senha) ? senhaAtual : senha);
						} else {
							// The service shows no errors itself.
							if (!Util.ehVazio(msgErro)) {
								Util.showMessageAviso(DadosPessoaisActivity.this, msgErro);
							} else {
								Util.showMessageAviso(DadosPessoaisActivity.this, R.string.dados_pessoais_erro_salvar);
							}
						}
					}
				});
			}
		});

		TratarPassageiroObj obj = new TratarPassageiroObj();
		obj.setUser_id(FcmConfigObj.carregar(this).getToken());
		obj.setNome_razao(nome);
		obj.setEmail(email);
		obj.setTelefone(telefone);
		// Empty optional fields are left out (null), so the server keeps what it has.
		obj.setCpf(Util.ehVazio(cpf) ? null : cpf);
		obj.setSenha(Util.ehVazio(senha) ? null : senha);
		if (cadastro) {
			obj.setOp(OP_INSERIR);
			obj.setLogin(email);
			String termosUsoId = getIntent().getStringExtra(TERMOS_USO_ID);
			String politicaPrivacidadeId = getIntent().getStringExtra(POLITICA_PRIVACIDADE_ID);
			obj.setTermos_uso_id(termosUsoId);
			obj.setPolitica_privacidade_id(politicaPrivacidadeId);
			obj.setTermo_enviado(termosUsoId != null || politicaPrivacidadeId != null);
		} else {
			// The stored e-mail finds the passenger, even when a new one is being set.
			obj.setOp(OP_ALTERAR);
			obj.setLogin(cliObj.getEmail());
			obj.setSenha_atual(senhaAtual);
		}
		service.enviar(obj);
	}

	private void sucesso(TratarPassageiroObj retorno, String email, String senha) {

		LoginObj loginObj = new LoginObj();
		loginObj.setSuccess(true);
		loginObj.setResponse(retorno.getResponse());

		if (cadastro) {
			cliObj.carregarFromLoginObj(this, loginObj, email, senha, null);

			// The new account starts a fresh task: login and terms are left behind.
			Intent intent = new Intent(this, MainPassageiroActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
			finish();
		} else {
			cliObj.carregarFromLoginObj(this, loginObj, email, senha, cliObj.getFb_access_token());
			Util.showToast(this, R.string.dados_pessoais_alterados, Toast.LENGTH_LONG);
			back();
		}
	}

	private String texto(EditText edt) {
		return edt.getText().toString().trim();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (service != null) {
			service.hideProgress();
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Leaves the way the screen came in: back to the right after the sign-up's slide to the left,
	 * otherwise a fade.
	 */
	private void back() {
		finish();
		if (usarAnimacaoSlideLeft) {
			overridePendingTransition(R.anim.anim_slide_right, R.anim.anim_slide_exit_right);
		} else {
			overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
		}
	}
}
