/*
 * Shows the about or contact screen and opens the configured site on request. onCreate sets the
 * layout before inicializarView, which needs its views. inicializarView reads the logged-out flag
 * and the stored client setup once, fills every view and keeps the site address in urlSobre for
 * abrirSite. The header button and the system back key both leave through back().
 */
package br.com.solnono.passenger.drivermachine.passageiro;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import br.com.solnono.passenger.drivermachine.BaseFragmentActivity;
import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.util.EnvironmentUtil;
import br.com.solnono.passenger.drivermachine.util.StyleUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

/**
 * About and contact: the app name and version, the signed-in passenger, and the configuration's
 * url_sobre (the site and contact channel), opened in the browser. With the boolean extra
 * EXTRA_DESLOGADO the screen was opened from the logged-out forgot-password screen: it is titled
 * "Fale conosco" and shows no passenger.
 */
public class SobrePassageiroActivity extends BaseFragmentActivity {

	/**
	 * Callers put a boolean under this key; when it is absent getBooleanExtra yields false, so the
	 * screen shows the signed-in layout.
	 */
	public static final String EXTRA_DESLOGADO = "br.com.solnono.passenger.drivermachine";

	private String urlSobre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sobre_passageiro);
		inicializarView();
	}

	/**
	 * Rotina que inicializa a tela sobre
	 */
	private void inicializarView() {

		boolean deslogado = getIntent().getBooleanExtra(EXTRA_DESLOGADO, false);
		// The same loaded setup supplies both the passenger name below and the configuration that
		// holds the site address.
		ClienteSetupObj cliObj = ClienteSetupObj.carregar(this);

		AppCompatTextView txtHeader = (AppCompatTextView) findViewById(R.id.txtHeader);
		txtHeader.setText(deslogado ? R.string.sobre_fale_conosco_titulo : R.string.sobre_titulo);
		txtHeader.setTypeface(Util.getCustomFontNextCondensedHeavy(this));

		Button btnBackHeader = (Button) findViewById(R.id.btnBackHeader);
		btnBackHeader.setVisibility(View.VISIBLE);
		btnBackHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		TextView txtNomeApp = (TextView) findViewById(R.id.txtNomeAppSobre);
		txtNomeApp.setTypeface(Util.getCustomFontNextHeavy(this));

		TextView txtVersao = (TextView) findViewById(R.id.txtVersaoSobre);
		txtVersao.setText(EnvironmentUtil.getAppVersionFormated(this));
		txtVersao.setTypeface(Util.getCustomFontMedium(this));

		TextView txtPassageiro = (TextView) findViewById(R.id.txtPassageiroSobre);
		// All three checks must pass; otherwise the passenger row keeps whatever visibility the
		// layout declares, for example a signed-in passenger with an empty name gets no line.
		if (!deslogado && cliObj.getLogado() && !Util.ehVazio(cliObj.getNome())) {
			txtPassageiro.setText(getString(R.string.sobre_conectado_como, cliObj.getNome()));
			txtPassageiro.setTypeface(Util.getCustomFontMedium(this));
			txtPassageiro.setVisibility(View.VISIBLE);
		}

		TextView txtContatoLabel = (TextView) findViewById(R.id.txtContatoLabelSobre);
		txtContatoLabel.setTypeface(Util.getCustomFontBold(this));

		BandeiraConfiguracaoObj.Configuracao configuracao = cliObj.getConfiguracao();
		// A missing configuration gives a null address, which the empty check below treats like a
		// blank one, so the button is hidden.
		urlSobre = configuracao != null ? configuracao.getUrlSobre() : null;

		TextView txtUrl = (TextView) findViewById(R.id.txtUrlSobre);
		txtUrl.setTypeface(Util.getCustomFontMedium(this));
		Button btnAbrirSite = (Button) findViewById(R.id.btnAbrirSiteSobre);
		StyleUtil.drawThemeColoredButton(this, btnAbrirSite);
		btnAbrirSite.setTypeface(Util.getCustomFontBold(this));

		// Without a configured site there is nothing to open.
		if (Util.ehVazio(urlSobre)) {
			txtUrl.setText(R.string.sobre_contato_indisponivel);
			btnAbrirSite.setVisibility(View.GONE);
		} else {
			txtUrl.setText(urlSobre);
			btnAbrirSite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					abrirSite();
				}
			});
		}
	}

	private void abrirSite() {
		try {
			// urlSobre is the value checked non-empty when the listener was set; Uri.parse does
			// not validate it, so whether anything opens depends on the handlers installed.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlSobre)));
		} catch (ActivityNotFoundException e) {
			// A device with no browser has nothing to answer the intent.
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Shared by the header button and onBackPressed so both exits close the screen with the same
	 * fade.
	 */
	private void back() {
		finish();
		// Called right after finish so the fade replaces the default closing animation of this
		// screen.
		overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
	}
}
