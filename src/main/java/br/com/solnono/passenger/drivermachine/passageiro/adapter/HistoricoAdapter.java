/*
 * Fills a RecyclerView of past ride requests from a list the caller owns, one row per ride from
 * the minhas_corridas_row layout. For each row, onBindViewHolder resets the row's clickable and
 * visible state, then branches on the request status to set the status text, colour and action
 * label. It then works out the amount shown, which for a cancelled ride is the cancellation fee,
 * and shows a month header only where a row's month differs from the row above it. Taps on the row
 * or on its action area go through the ViewHolder to a single listener that the caller registers.
 */
package br.com.solnono.passenger.drivermachine.passageiro.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.enumerator.StatusPagamentoCancelamentoEnum;
import br.com.solnono.passenger.drivermachine.obj.enumerator.StatusSolicitacaoEnum;
import br.com.solnono.passenger.drivermachine.obj.json.HistoricoCorridasFinalizadasObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.util.List;

public class HistoricoAdapter extends RecyclerView.Adapter<HistoricoAdapter.ViewHolder> {

    /**
     * Backing list, held by reference rather than copied, so addItems changes the caller's list as
     * well.
     */
    private List<HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson> mItems;
    private Context mContext;
    private OnItemClickListener mListener;
    /**
     * Client settings, loaded once when the adapter is built; each bind reads its currency code
     * for formatting amounts.
     */
    private final ClienteSetupObj mClient;

    public static interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }

    public HistoricoAdapter(Context context, List<HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson> items){
        mContext = context;
        mItems = items;
        mClient = ClienteSetupObj.carregar(mContext);
    }

    @Override
    public HistoricoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.minhas_corridas_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HistoricoAdapter.ViewHolder holder, int position) {
        // The previous row is fetched so the month header can be hidden when this row's month
        // equals the month of the row above.
        HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson item = getItem(position);
        HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson previousItem = getPreviousItem(position);

        Typeface custom_font = Util.getCustomFontMedium(mContext);
        int style = Util.getCustomFontBold(mContext).getStyle();

        holder.mTxtLabelMesAno.setTypeface(Util.getCustomFontNextHeavy(mContext));
        holder.mTxtLabelOrigem.setTypeface(Util.getCustomFontNextCondensedHeavy(mContext));
        holder.mTxtLabelDestino.setTypeface(Util.getCustomFontNextCondensedHeavy(mContext));
        holder.mTxtEnderecoOrigem.setTypeface(custom_font);
        holder.mTxtEnderecoDestino.setTypeface(custom_font);
        // The bold style is applied again on every bind, so the regular typeface set for a
        // no-charge cancellation further down does not carry over when this holder is recycled.
        holder.mTxtData.setTypeface(custom_font, style);
        holder.mTxtStatus.setTypeface(custom_font, style);
        holder.mTxtValor.setTypeface(custom_font, style);
        holder.mTxtValorRasurado.setTypeface(custom_font, style);
        holder.mTxtEnderecoOrigem.setText(item.getEndereco_partida());
        holder.mTxtAcao.setTypeface(custom_font);
        // The row starts out clickable and its action area not, with the value shown. Only the
        // cancelled branch swaps the taps, so the dispute action takes the tap while the row
        // itself stops responding.
        holder.itemView.setClickable(true);
        holder.itemView.setFocusable(true);
        holder.mLayAcao.setClickable(false);
        holder.mTxtValor.setVisibility(View.VISIBLE);

        // A ride with no destination hides both the divider and the destination block rather than
        // showing an empty address.
        if(item.getEndereco_destino() != null) {
            holder.mTxtEnderecoDestino.setText(item.getEndereco_destino());
            setVisibility(true, holder.mDivider, holder.mLayDestino);
        }
        else
            setVisibility(false, holder.mDivider, holder.mLayDestino);

        String data_hora = item.getData_hora_solicitacao();
        holder.mTxtData.setText(Util.formataDiaMesAnoHoraMinuto(data_hora));

        final String status = item.getStatus_solicitacao();
        if(StatusSolicitacaoEnum.FINALIZADO.getData().equals(status)){
            holder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_status_ok_historico));
            holder.mTxtStatus.setText(R.string.status_corrida_finalizada);
            holder.mTxtAcao.setText(R.string.detalhes);
            holder.mTxtValorRasurado.setVisibility(View.GONE);
            holder.itemView.setClickable(true);
            holder.itemView.setFocusable(true);
        }
        else if(StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(status)){
            holder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_status_ok_historico));
            holder.mTxtStatus.setText(R.string.status_corrida_nao_atendida);
            holder.mTxtValor.setVisibility(View.GONE);
            holder.mTxtValorRasurado.setVisibility(View.GONE);
            holder.mLayContestarCobranca.setVisibility(View.GONE);
        }
        else if(StatusSolicitacaoEnum.CANCELADO.getData().equals(status)){
            holder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_status_cancelado_historico));
            holder.mTxtStatus.setText(R.string.status_corrida_cancelada);
            holder.mTxtAcao.setText(R.string.contestar_cobranca_title);
            holder.itemView.setClickable(false);
            holder.itemView.setFocusable(false);
            holder.mLayAcao.setClickable(true);
            holder.mLayAcao.setFocusable(true);

            // Only a discarded cancellation fee shows the struck-through original amount; the
            // amount itself is filled in further down.
            if(StatusPagamentoCancelamentoEnum.DESCARTADO.getData().equals(item.getStatusPagamentoCancelamento())) {
                holder.mTxtValorRasurado.setVisibility(View.VISIBLE);
                holder.mTxtValorRasurado.setPaintFlags(holder.mTxtValorRasurado.getPaintFlags() |
                        Paint.STRIKE_THRU_TEXT_FLAG);
            }
            else
                holder.mTxtValorRasurado.setVisibility(View.GONE);
        }
        else {
            holder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_text_status_ok_historico));
            holder.mTxtStatus.setText(R.string.status_corrida_em_andamento);
            holder.mTxtAcao.setText(R.string.detalhes);
            holder.mLayContestarCobranca.setVisibility(View.GONE);
            holder.mTxtValorRasurado.setVisibility(View.GONE);
        }

        String siglaMoeda = mClient.getSiglaMoeda();
        Double valor_corrida = item.getValor_corrida();
        boolean showContestarCobranca = false;
        String val = null;

        // For cancelled rides the amount shown is the cancellation fee, not the ride fare.
        if(StatusSolicitacaoEnum.CANCELADO.getData().equals(status)) {
            valor_corrida = item.getValorCancelamento();
        }

        if(null != valor_corrida) {
            // This default formatting stays in place for every status except a cancellation, which
            // reformats the amount with formatarMoeda below.
            val = Util.getCurrencyValue(String.valueOf(valor_corrida), siglaMoeda, false);
            if (StatusSolicitacaoEnum.CANCELADO.getData().equals(status)) {
                val = Util.formatarMoeda(valor_corrida, siglaMoeda);
                // A fee of 0 shows the "no charge" text in the regular font. A non-zero fee that
                // was not discarded offers the dispute option. A discarded fee moves the real
                // amount into the struck-through field and shows a zero amount as the value.
                if(valor_corrida == 0){
                    val = mContext.getString(R.string.cancelamento_sem_cobranca);
                    holder.mTxtValor.setTypeface(custom_font);
                }
                else if (!StatusPagamentoCancelamentoEnum.DESCARTADO.getData().equals(item.getStatusPagamentoCancelamento()))
                    showContestarCobranca = true;
                else {
                    holder.mTxtValorRasurado.setText(val);
                    val = Util.getCurrencyValue("0", siglaMoeda, false);
                }
            }

            else if(!StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(status))
                showContestarCobranca = true;
            else if(StatusSolicitacaoEnum.NAO_ATENDIDO.getData().equals(status))
                val = Util.getCurrencyValue("0", siglaMoeda, false);


            // Shown again here whenever an amount exists, including for an unattended ride whose
            // branch above had hidden it.
            setVisibility(true, holder.mTxtValor);
        }
        else
            val = Util.getCurrencyValue("0", siglaMoeda, false);

        holder.mTxtValor.setText(val);
        setVisibility(showContestarCobranca, holder.mLayContestarCobranca);

        // The first row always gets a header. Later rows get one only when the first seven
        // characters of their timestamp differ from those of the row above.
        if(position == 0) {
            setupMonth(holder.mTxtLabelMesAno, data_hora);
        } else if(previousItem != null){
            if(isNextMonth(previousItem.getData_hora_solicitacao(), data_hora)) {
                setupMonth(holder.mTxtLabelMesAno, data_hora);
            } else {
                holder.mTxtLabelMesAno.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Replaces the contents in place and redraws every row. Because the list is shared with the
     * caller, the caller's list is cleared too.
     */
    public void addItems(List<HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson> results){
        mItems.clear();
        mItems.addAll(results);
        notifyDataSetChanged();
    }

    public HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson getItem(int position){
        return mItems.get(position);
    }

    /**
     * Returns null for position 0, which has no row above it.
     */
    private HistoricoCorridasFinalizadasObj.CorridaFinalizadaJson getPreviousItem(int position){
        if(position > 0)
            return mItems.get(position - 1);
        return null;
    }

    /**
     * Inner, not static, so the click handler can reach the adapter's current listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private TextView mTxtLabelMesAno, mTxtLabelOrigem, mTxtLabelDestino, mTxtEnderecoOrigem,
                mTxtEnderecoDestino, mTxtData, mTxtStatus, mTxtValor, mTxtValorRasurado, mTxtAcao;
        private View mDivider, mLayDestino, mLayContestarCobranca, mLayAcao;

        public ViewHolder(View view){
            super(view);

            mTxtLabelMesAno = view.findViewById(R.id.txtLabelMesAno);
            mTxtLabelOrigem = view.findViewById(R.id.txtLabelOrigem);
            mTxtLabelDestino = view.findViewById(R.id.txtLabelDestino);
            mTxtEnderecoOrigem = view.findViewById(R.id.txtEnderecoOrigem);
            mTxtEnderecoDestino = view.findViewById(R.id.txtEnderecoDestino);
            mTxtData = view.findViewById(R.id.txtData);
            mTxtStatus = view.findViewById(R.id.txtStatus);
            mTxtValor = view.findViewById(R.id.txtValorFinal);
            mTxtValorRasurado = view.findViewById(R.id.txtValorRasurado);
            mDivider = view.findViewById(R.id.divider_one);
            mLayDestino = view.findViewById(R.id.layDestino);
            mLayContestarCobranca = view.findViewById(R.id.layContestarCobranca);
            mLayAcao = view.findViewById(R.id.layAcao);
            mTxtAcao = view.findViewById(R.id.txtAcao);

            view.setOnClickListener(this);
            // The row and its action area share one handler. The listener receives whichever view
            // was tapped, so it can tell a detail tap from a dispute tap.
            mLayAcao.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(mListener == null)
                return;
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is no
            // longer bound, and that value is passed on to the listener unchecked.
            mListener.onItemClick(v, getAdapterPosition());
        }
    }

    private void setupMonth(TextView tv, String time){
        // Takes the first seven characters of the timestamp (the year-month prefix) for the label,
        // so a timestamp shorter than that throws here.
        tv.setText(Util.formataMesAno(time.substring(0,7)));
        tv.setVisibility(View.VISIBLE);
    }

    // Compares the "yyyy-MM" part of the two timestamps (the same month of another year is another month)
    private boolean isNextMonth(String previousTime, String time){
        return !previousTime.substring(0, 7).equals(time.substring(0, 7));
    }

    /**
     * Shows or hides all the given views together, using GONE so that hidden views take no space
     * in the layout.
     */
    private void setVisibility(boolean show, View...views) {
        for(View v : views)
            v.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
