/*
 * Adapts an array of Conversa objects to the rows of a list view. getView inflates conversas_row
 * only when no recycled view is supplied, and it caches that row's TextViews in a ViewHolder
 * stored as the view's tag. Each row shows the date from the subject, formatted when it is in
 * brackets, fixed origin and destination texts, and an unread badge.
 */
package br.com.solnono.passenger.drivermachine.passageiro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.json.Conversa;

public class ConversasAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	
	/**
	 * The array is kept as given; getCount, getItem and getItemId all index into it directly.
	 */
	private Conversa[] lista;
	
	public ConversasAdapter(Context context,Conversa[] lista) {		
		
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.lista = lista;
	}

	@Override
	public int getCount() {
		return lista.length;
	}

	@Override
	public Object getItem(int position) {
		return lista[position];
	}

	@Override
	public long getItemId(int position) {
		// The id string is parsed as a decimal long, so a non-numeric id throws
		// NumberFormatException.
		return Long.parseLong(lista[position].getId());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// A recycled convertView already carries its ViewHolder, which avoids repeating the
		// findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.conversas_row, parent, false);
			
			holder = new ViewHolder();
			holder.txtConversaData = (TextView)convertView.findViewById(R.id.txtConversaData);
			holder.txtConversaPartida = (TextView)convertView.findViewById(R.id.txtConversaPartida);
			holder.txtConversaDestino = (TextView)convertView.findViewById(R.id.txtConversaDestino);
			holder.txtConversaPartidaLabel = (TextView)convertView.findViewById(R.id.txtConversaPartidaLabel);
			holder.txtConversaDestinoLabel = (TextView)convertView.findViewById(R.id.txtConversaDestinoLabel);
			holder.txtNaoLidos = (TextView)convertView.findViewById(R.id.txtNaoLidos);
			
			convertView.setTag(holder);
		} else
			holder = (ViewHolder)convertView.getTag();
		
		Conversa c = (Conversa)getItem(position);
		
		// subject carries "[date time]"; show it as "date às HH:mm"
		if (c.getAssunto().contains("[") && c.getAssunto().contains("]")) {
			// The text between the first "[" and the first "]" holds the date and, after a space,
			// the time; a date without a time is shown alone. An 8-character time such as
			// "14:30:00" is cut to "14:30".
			String s = c.getAssunto().substring( 	c.getAssunto().indexOf("[") + 1
												,	 c.getAssunto().indexOf("]"));
			// Splits on single spaces, so dh[0] is the date part and dh[1], if present, is the
			// time; a time that is not 8 characters long, such as "09:15", is kept as is.
			String[] dh = s.split(" ");
			
			if (dh.length > 1 && dh[1].length() == 8) {
				dh[1] = dh[1].substring(0, 5);
			}
			
			s = dh.length > 1 ? dh[0] + " às " + dh[1] : dh[0];
			
			holder.txtConversaData.setText(s);			
		} else
			holder.txtConversaData.setText(c.getAssunto());
		
		holder.txtConversaPartida.setText("Rua Desembargador de nome gigante que faz com que tudo pareça pequeno perto dele");
		holder.txtConversaDestino.setText("Rua B");
		
		// Only the exact string "0" hides the badge; any other value is shown as the badge text
		// and makes the badge visible again on a recycled row.
		if ("0".equals(c.getNao_lidas())) {
			holder.txtNaoLidos.setVisibility(View.GONE);
		} else {
			holder.txtNaoLidos.setText(c.getNao_lidas());
			holder.txtNaoLidos.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Holds the TextViews of one inflated row so that recycled rows can be filled without looking
	 * them up again.
	 */
	private static class ViewHolder {
		TextView txtConversaData;
		TextView txtNaoLidos;
		TextView txtConversaPartidaLabel;
		TextView txtConversaDestinoLabel;
		TextView txtConversaPartida;
		TextView txtConversaDestino;
	}

}
