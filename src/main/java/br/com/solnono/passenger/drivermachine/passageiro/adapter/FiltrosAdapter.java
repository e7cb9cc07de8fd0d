package br.com.solnono.passenger.drivermachine.passageiro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.solnono.passenger.drivermachine.obj.shared.FiltrosSolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.util.Util;

/**
 * Rows of FiltrosActivity: each filter's label and a check box, first checked as stored in
 * FiltrosSolicitacaoSetupObj. getCheckArray gives the states in the order of the filters.
 */
public class FiltrosAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater mInflater;
	private final BandeiraConfiguracaoObj.FiltroSolicitacao[] itens;
	private final Boolean[] checkArray;

	public FiltrosAdapter(Context context, BandeiraConfiguracaoObj.FiltroSolicitacao[] itens) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		// No filters in the configuration lists nothing.
		this.itens = itens != null ? itens : new BandeiraConfiguracaoObj.FiltroSolicitacao[0];
		this.checkArray = new Boolean[this.itens.length];

		FiltrosSolicitacaoSetupObj filtrosSetup = FiltrosSolicitacaoSetupObj.carregar(context, this.itens);
		for (int i = 0; i < this.itens.length; i++) {
			checkArray[i] = Boolean.TRUE.equals(filtrosSetup.getValue(this.itens[i].getStringIdentifier()));
		}
	}

	/** Check box states, in the same order as the filters given to the constructor. */
	public Boolean[] getCheckArray() {
		return checkArray;
	}

	@Override
	public int getCount() {
		return itens.length;
	}

	@Override
	public Object getItem(int position) {
		return itens[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.filtros_row, parent, false);
			holder = new ViewHolder();
			holder.txtLabel = (TextView) convertView.findViewById(R.id.txtFiltroLabel);
			holder.txtLabel.setTypeface(Util.getCustomFontMedium(context));
			holder.checkFiltro = (CheckBox) convertView.findViewById(R.id.checkFiltro);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.txtLabel.setText(itens[position].getLabel());

		// The listener is cleared first so that setting a recycled row's state does not write it
		// into another position.
		final CheckBox check = holder.checkFiltro;
		check.setOnCheckedChangeListener(null);
		check.setChecked(checkArray[position]);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkArray[position] = isChecked;
			}
		});
		// A tap anywhere on the row toggles the box.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				check.toggle();
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		TextView txtLabel;
		CheckBox checkFiltro;
	}
}
