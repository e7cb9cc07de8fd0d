/*
 * Shows the client's request filters as a checklist and, on save, writes each checked state into
 * the filter setup. onCreate calls inicializarView once, which loads ClienteSetupObj and
 * FiltrosSolicitacaoSetupObj and builds a FiltrosAdapter over the client's filter array. The save
 * handler then reads the adapter's check array back by position against that same array. Save, the
 * header button and the back key all close through back(), but only save writes values.
 */
package br.com.solnono.passenger.drivermachine.passageiro;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.BaseFragmentActivity;
import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FiltrosSolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.passageiro.adapter.FiltrosAdapter;
import br.com.solnono.passenger.drivermachine.util.StyleUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

/**
 * Classe que chama os filtros para cada bandeira
 *
 */
public class FiltrosActivity extends BaseFragmentActivity {

	/**
	 * Loaded once in onCreate; its filter array is indexed the same way by the adapter and by the
	 * save loop.
	 */
	private ClienteSetupObj clienteObj;
	private FiltrosSolicitacaoSetupObj filtrosSetup;
	private FiltrosAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.filtros_dialog);

		inicializarView();
	}

	/**
	 * Rotina que inicializa a tela
	 */
	private void inicializarView() {

		clienteObj = ClienteSetupObj.carregar(FiltrosActivity.this);
		filtrosSetup = FiltrosSolicitacaoSetupObj.carregar(FiltrosActivity.this,clienteObj.getFiltros_solicitacao());

		ListView listFiltros = (ListView) findViewById(R.id.listFiltros);

		// header
		TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(getResources().getString(R.string.filtroLabel));
		Button btnBackHeader = (Button) findViewById(R.id.btnBackHeader);
		btnBackHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});

		Button btnSalvar = (Button) findViewById(R.id.btnSalvarFiltros);
		StyleUtil.drawThemeColoredButton(this,btnSalvar);

		btnSalvar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Entry i of the check array pairs with filter i because the adapter was built
				// over this same array; for example, filter 0's identifier receives checkArray[0].
				Boolean[] checkArray = adapter.getCheckArray();
				BandeiraConfiguracaoObj.FiltroSolicitacao[] itens = clienteObj.getFiltros_solicitacao();

				//Preenchendo as informacoes no obj de trabalho
				for(int i=0;i<itens.length;i++){
					String identificador = itens[i].getStringIdentifier();
					filtrosSetup.setValue(identificador,checkArray[i]);
				}
				back();
			}
		});

		BandeiraConfiguracaoObj.FiltroSolicitacao[] itens = clienteObj.getFiltros_solicitacao();

		adapter = new FiltrosAdapter(this,itens);
		listFiltros.setAdapter(adapter);
		btnSalvar.setTypeface(Util.getCustomFontBold(this));

		TextView empty = (TextView) findViewById(R.id.empty_view);
		empty.setTypeface(Util.getCustomFontNextHeavy(this));

		// With no filters, the list and save button are hidden and only the empty message shows,
		// so the save loop is never reachable on an empty array.
		if(adapter.getCount()==0){

			empty.setVisibility(View.VISIBLE);
			listFiltros.setVisibility(View.GONE);
			btnSalvar.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
			back();
		}
		// After back() runs, the key-up event is still passed to the superclass.
		return super.onKeyUp(keyCode, event);
	}

	public void back() {

		// Closing this way keeps no unsaved checks; only the save button copies them into
		// filtrosSetup before calling this.
		finish();
		overridePendingTransition(R.anim.anim_no_slide, R.anim.anim_fade_out);
	}
}
