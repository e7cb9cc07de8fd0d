/*
 * Supplies a list-style view with one row per saved address, each row showing a nickname and the
 * address line. It reads straight from the array given at construction and reuses recycled row
 * views when the list offers them.
 */
package br.com.solnono.passenger.drivermachine.passageiro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.json.ListaEnderecosObj;
import br.com.solnono.passenger.drivermachine.util.Util;

public class MeusEnderecosAdapter extends BaseAdapter {

	private ListaEnderecosObj.EnderecoJson[] enderecos;
	private LayoutInflater mInflater;

	public MeusEnderecosAdapter(Context context,
                                ListaEnderecosObj.EnderecoJson[] enderecos) {
		mInflater = (LayoutInflater) context.getSystemService(
			Context.LAYOUT_INFLATER_SERVICE);
		this.enderecos = enderecos;
	}

	@Override
	public int getCount() {
		return enderecos.length;
	}

	@Override
	public Object getItem(int position) {
		return enderecos[position];
	}

	@Override
	public long getItemId(int position) {
		// The id must parse as a long, so a non-numeric id makes Long.parseLong throw
		// NumberFormatException.
		return Long.parseLong(enderecos[position].getId());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        ListaEnderecosObj.EnderecoJson endereco = enderecos[position];
		// A recycled view is reused as is; its text views are looked up again on every call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.meusenderecos_row,
				parent, false);
		}

		TextView txtEndereco = (TextView) convertView.findViewById(
			R.id.txtEndereco);
		TextView txtApelido = (TextView) convertView.findViewById(
			R.id.txtApelido);


		txtApelido.setText(Util.getSafeString(endereco.getApelido()));
		// The complement is appended after a comma only when Util.ehVazio reports it as not empty.
		// Otherwise the address is shown alone.
		txtEndereco.setText(endereco.getEndereco() +
			(Util.ehVazio(endereco.getComplemento()) ? "" :
				", " + endereco.getComplemento()));

		return convertView;
	}

}
