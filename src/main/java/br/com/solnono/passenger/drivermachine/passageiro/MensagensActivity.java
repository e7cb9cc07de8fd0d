/*
 * Shows the chat of a ride in two modes on one screen, switched by conversaAberta: null shows the
 * list with the ride's single conversation (or none), non-null shows that conversation's messages
 * with paging back and a send box. onResume, back and incoming pushes all branch on that field.
 * Each server call goes through a service whose ICallback posts its work to handler before it
 * touches views. Message replies are merged into mensagens, which is kept ordered by sequence and
 * redrawn whole. A reply is dropped when a different conversation, or none, is open by the time it
 * arrives.
 */
package br.com.solnono.passenger.drivermachine.passageiro;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import br.com.solnono.passenger.drivermachine.BaseFragmentActivity;
import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.GCM.GCMConstants;
import br.com.solnono.passenger.drivermachine.obj.GCM.IChatReceiver;
import br.com.solnono.passenger.drivermachine.obj.GCM.MessageController;
import br.com.solnono.passenger.drivermachine.obj.GCM.PushPayloadObj;
import br.com.solnono.passenger.drivermachine.obj.enumerator.TipoMensagemEnum;
import br.com.solnono.passenger.drivermachine.obj.json.Conversa;
import br.com.solnono.passenger.drivermachine.obj.json.ConversaSolicitacaoObj;
import br.com.solnono.passenger.drivermachine.obj.json.ListaAnterioresObj;
import br.com.solnono.passenger.drivermachine.obj.json.ListaMensagensObj;
import br.com.solnono.passenger.drivermachine.obj.json.MensagemJson;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.obj.shared.SolicitacaoSetupObj;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;
import br.com.solnono.passenger.drivermachine.servico.mensageria.ConversaSolicitacaoService;
import br.com.solnono.passenger.drivermachine.servico.mensageria.EnviaMensagemService;
import br.com.solnono.passenger.drivermachine.servico.mensageria.ListaAnterioresService;
import br.com.solnono.passenger.drivermachine.servico.mensageria.ListaMensagensService;
import br.com.solnono.passenger.drivermachine.util.CheckApp;
import br.com.solnono.passenger.drivermachine.util.StyleUtil;
import br.com.solnono.passenger.drivermachine.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Chat screen. The list holds the conversation of the current ride (no service lists every
 * conversation); tapping it shows its messages, with earlier ones on demand and a box to send a
 * new one. A new-message push ("211") for the open conversation reloads the messages.
 */
public class MensagensActivity extends BaseFragmentActivity implements IChatReceiver {

	/** Optional ride id whose conversation is listed instead of the current ride's. */
	public static final String EXTRA_SOLICITACAO_ID = "mensagens_solicitacao_id";

	/**
	 * Reloaded on every onResume; its client id goes into every request made here.
	 */
	private ClienteSetupObj clienteObj;

	private TextView txtHeader;
	private TextView txtMensagem;
	private ListView listConversas;
	private View layListaConversas;
	private View layConversa;
	private ViewGroup layMensagens;
	private ScrollView scrollMensagens;
	private TextView txtSemMensagens;
	private EditText edtMensagem;
	private Button btnEnviarMensagem;
	private Button btnAnteriores;
	private LayoutInflater mInflater;

	/**
	 * Holds zero or one conversation; replaced together with the list adapter in
	 * preencherConversas, so a list position always indexes it.
	 */
	private Conversa[] conversas = new Conversa[0];
	/** The open conversation; null while the list is shown. */
	private Conversa conversaAberta;
	/** Messages of the open conversation, in ascending sequence order. */
	private final ArrayList<MensagemJson> mensagens = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mensagens);
		mInflater = LayoutInflater.from(this);
		inicializarView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with setRunning(false) in onPause, so the flag is true only while this screen is
		// in front.
		CheckApp.setRunning(true);
		// Registered here and removed in onPause, so pushes reach notificationCallback only while
		// the screen is visible.
		MessageController.getInstance(this).addClientReceiver(this);
		clienteObj = ClienteSetupObj.carregar(this);
		// On resume an open conversation fetches only messages newer than the last one shown;
		// otherwise the list is reloaded.
		if (conversaAberta != null)
			buscarMensagens();
		else
			buscarConversas();
	}

	@Override
	protected void onPause() {
		super.onPause();
		CheckApp.setRunning(false);
		MessageController.getInstance(this).removeClientReceiver(this);
	}

	private void inicializarView() {
		txtHeader = (TextView) findViewById(R.id.txtHeader);
		txtHeader.setText(R.string.conversas_titulo);

		Button btnBackHeader = (Button) findViewById(R.id.btnBackHeader);
		btnBackHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		layListaConversas = findViewById(R.id.layListaConversas);
		layConversa = findViewById(R.id.layConversa);
		txtMensagem = (TextView) findViewById(R.id.txtMensagem);
		txtMensagem.setTypeface(Util.getCustomFontNextHeavy(this));

		listConversas = (ListView) findViewById(R.id.listConversas);
		listConversas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter was built from this same array, so position maps directly to the
				// tapped conversation.
				abrirConversa(conversas[position]);
			}
		});

		layMensagens = (ViewGroup) findViewById(R.id.layMensagens);
		scrollMensagens = (ScrollView) findViewById(R.id.scrollMensagens);
		txtSemMensagens = (TextView) findViewById(R.id.txtSemMensagens);

		btnAnteriores = (Button) findViewById(R.id.btnAnteriores);
		btnAnteriores.setTypeface(Util.getCustomFontMedium(this));
		btnAnteriores.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buscarAnteriores();
			}
		});

		edtMensagem = (EditText) findViewById(R.id.edtMensagem);
		edtMensagem.setTypeface(Util.getCustomFontMedium(this));

		btnEnviarMensagem = (Button) findViewById(R.id.btnEnviarMensagem);
		StyleUtil.drawThemeColoredButton(this, btnEnviarMensagem);
		btnEnviarMensagem.setTypeface(Util.getCustomFontBold(this));
		btnEnviarMensagem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enviarMensagem();
			}
		});
	}

	/**
	 * Ride whose conversation is listed: the extra when given, else the stored current ride.
	 */
	private String getSolicitacaoId() {
		String id = getIntent().getStringExtra(EXTRA_SOLICITACAO_ID);
		// An empty extra falls back to the stored ride; with no stored ride the result stays null
		// or empty.
		if (Util.ehVazio(id)) {
			SolicitacaoSetupObj solObj = SolicitacaoSetupObj.carregar(this);
			if (solObj.getSolicitacao() != null)
				id = solObj.getSolicitacao().getId();
		}
		return id;
	}

	private void buscarConversas() {
		String solicitacaoId = getSolicitacaoId();
		// With no ride there is nothing to ask for, so the list shows its empty text without a
		// request.
		if (Util.ehVazio(solicitacaoId)) {
			preencherConversas(null);
			return;
		}
		ConversaSolicitacaoService service = new ConversaSolicitacaoService(this, new ICallback() {
			@Override
			public void callback(final String msgErro, final Serializable resposta) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Conversa conversa = null;
						if (resposta != null && ((ConversaSolicitacaoObj) resposta).isSuccess())
							conversa = ((ConversaSolicitacaoObj) resposta).getResponse();
						// preencherConversas resets the empty text, so the error text has to be
						// set after it or it would be overwritten.
						preencherConversas(conversa);
						// Why there is no conversation (e.g. no driver yet) goes in the empty text.
						if (conversa == null && !Util.ehVazio(msgErro))
							txtMensagem.setText(msgErro);
					}
				});
			}
		});
		// The service shows no error here; msgErro is shown in the empty text instead.
		service.setShowError(false);
		ConversaSolicitacaoObj obj = new ConversaSolicitacaoObj();
		obj.setSolicitacao_id(solicitacaoId);
		obj.setCliente_id(clienteObj.getClienteID());
		service.enviar(obj);
	}

	private void preencherConversas(Conversa conversa) {
		// A null conversation becomes an empty array, so the adapter, the length check and the
		// click index never see null.
		conversas = conversa != null ? new Conversa[]{conversa} : new Conversa[0];
		// Reset on every fill so an earlier error text does not stay after a later successful
		// load.
		txtMensagem.setText(R.string.conversas_nenhuma);
		listConversas.setAdapter(new ConversasAdapter(this, conversas));
		txtMensagem.setVisibility(conversas.length == 0 ? View.VISIBLE : View.GONE);
	}

	private void abrirConversa(Conversa conversa) {
		conversaAberta = conversa;
		// Cleared before merging so messages of an earlier conversation never mix with this one's.
		mensagens.clear();
		juntarMensagens(conversa.getMensagens());
		txtHeader.setText(Util.ehVazio(conversa.getAssunto()) ? getString(R.string.conversa_titulo) : conversa.getAssunto());
		// A closed conversation takes no new messages.
		boolean encerrada = Boolean.TRUE.equals(conversa.getEncerrada());
		findViewById(R.id.layEnviarMensagem).setVisibility(encerrada ? View.GONE : View.VISIBLE);
		layListaConversas.setVisibility(View.GONE);
		layConversa.setVisibility(View.VISIBLE);
		// Draws the messages that came with the conversation at once, then asks for any after the
		// last sequence.
		preencherMensagens();
		buscarMensagens();
	}

	private void fecharConversa() {
		conversaAberta = null;
		mensagens.clear();
		// Rows and typed text are removed so reopening a conversation starts empty.
		layMensagens.removeAllViews();
		edtMensagem.setText("");
		txtHeader.setText(R.string.conversas_titulo);
		layConversa.setVisibility(View.GONE);
		layListaConversas.setVisibility(View.VISIBLE);
		// The list is reloaded because the conversation may have changed while it was open.
		buscarConversas();
	}

	/** Loads the messages after the last sequence already shown. */
	private void buscarMensagens() {
		if (conversaAberta == null)
			return;
		// Captured so the callback can tell whether the same conversation is still open when the
		// reply arrives.
		final String conversaId = conversaAberta.getId();
		ListaMensagensService service = new ListaMensagensService(this, new ICallback() {
			@Override
			public void callback(String msgErro, final Serializable resposta) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (resposta != null && ((ListaMensagensObj) resposta).isSuccess()
								&& conversaAberta != null && conversaId.equals(conversaAberta.getId())) {
							juntarMensagens(((ListaMensagensObj) resposta).getResponse());
							preencherMensagens();
						}
					}
				});
			}
		});
		ListaMensagensObj obj = new ListaMensagensObj();
		obj.setCliente_id(clienteObj.getClienteID());
		obj.setConversa_id(conversaId);
		// Empty list sends "0" to get everything; otherwise the last element, which has the
		// highest sequence. Example: shown sequences 3, 4, 7 send ultima "7".
		obj.setUltima(mensagens.isEmpty() ? "0" : mensagens.get(mensagens.size() - 1).sq);
		service.enviar(obj);
	}

	/** Loads the messages before the first one shown. */
	private void buscarAnteriores() {
		if (conversaAberta == null)
			return;
		// With nothing shown there is no first sequence to page back from.
		if (mensagens.isEmpty()) {
			Util.showMessageAviso(this, R.string.mensagens_sem_anteriores);
			return;
		}
		final String conversaId = conversaAberta.getId();
		ListaAnterioresService service = new ListaAnterioresService(this, new ICallback() {
			@Override
			public void callback(String msgErro, final Serializable resposta) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (resposta != null && ((ListaAnterioresObj) resposta).isSuccess()
								&& conversaAberta != null && conversaId.equals(conversaAberta.getId())) {
							MensagemJson[] anteriores = ((ListaAnterioresObj) resposta).getResponse();
							// An empty page means nothing earlier exists; the user is told and the
							// view is left as it is.
							if (anteriores == null || anteriores.length == 0) {
								Util.showMessageAviso(MensagensActivity.this, R.string.mensagens_sem_anteriores);
							} else {
								juntarMensagens(anteriores);
								preencherMensagens();
							}
						}
					}
				});
			}
		});
		ListaAnterioresObj obj = new ListaAnterioresObj();
		obj.setCliente_id(clienteObj.getClienteID());
		obj.setConversa_id(conversaId);
		// The first element has the lowest sequence. Example: shown 3, 4, 7 send primeira "3".
		obj.setPrimeira(mensagens.get(0).sq);
		service.enviar(obj);
	}

	private void enviarMensagem() {
		if (conversaAberta == null)
			return;
		// Trimmed, so a whitespace-only message counts as empty and is rejected.
		final String texto = edtMensagem.getText().toString().trim();
		if (texto.length() == 0) {
			Util.showMessageAviso(this, R.string.mensagem_vazia);
			return;
		}
		final String conversaId = conversaAberta.getId();
		EnviaMensagemService service = new EnviaMensagemService(this, new ICallback() {
			@Override
			public void callback(String msgErro, final Serializable resposta) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The box is cleared on any successful send; the returned messages are
						// merged only if the same conversation is still open.
						if (resposta != null && ((ListaMensagensObj) resposta).isSuccess()) {
							edtMensagem.setText("");
							if (conversaAberta != null && conversaId.equals(conversaAberta.getId())) {
								MensagemJson[] novas = ((ListaMensagensObj) resposta).getResponse();
								// With no messages in the reply the list is asked for the new ones.
								if (novas == null || novas.length == 0) {
									buscarMensagens();
								} else {
									juntarMensagens(novas);
									preencherMensagens();
								}
							}
						}
					}
				});
			}
		});
		ListaMensagensObj obj = new ListaMensagensObj();
		obj.setCliente_id(clienteObj.getClienteID());
		obj.setConversa_id(conversaId);
		obj.setTexto(texto);
		service.enviar(obj);
	}

	/**
	 * Adds the messages whose sequence is not in the list yet and keeps the list in ascending
	 * sequence order (MensagemJson sorts descending).
	 */
	private void juntarMensagens(MensagemJson[] novas) {
		// A null array leaves the list unchanged and unsorted.
		if (novas == null)
			return;
		for (MensagemJson nova : novas) {
			boolean existe = false;
			// A message counts as present when a listed one has an equal non-null sq; the check
			// scans the whole list for each new message.
			for (MensagemJson m : mensagens) {
				if (m.sq != null && m.sq.equals(nova.sq)) {
					existe = true;
					break;
				}
			}
			if (!existe)
				mensagens.add(nova);
		}
		// Example: with sequences 7 and 3 listed and 4 arriving, the list ends as 3, 4, 7.
		// buscarMensagens and buscarAnteriores depend on this order for the last and first
		// sequence.
		Collections.sort(mensagens, Collections.<MensagemJson>reverseOrder());
	}

	private void preencherMensagens() {
		// The whole view is rebuilt on each call: all rows removed, then one inflated row per
		// message.
		layMensagens.removeAllViews();
		for (MensagemJson m : mensagens) {
			View row = mInflater.inflate(R.layout.mensagens_row, layMensagens, false);
			TextView txtAutor = (TextView) row.findViewById(R.id.txtMensagemAutor);
			TextView txtTexto = (TextView) row.findViewById(R.id.txtMensagemTexto);
			txtAutor.setTypeface(Util.getCustomFontMedium(this));
			txtTexto.setTypeface(Util.getCustomFontMedium(this));

			// Own messages show the "you" string; others show the type text plus the author name,
			// trimmed so a missing name leaves no trailing space.
			String autor = m.eu ? getString(R.string.mensagem_voce)
					: (TipoMensagemEnum.getStringFromID(m.tu) + " " + (m.au != null ? m.au : "")).trim();
			// The date suffix is added only when the message has a date.
			String data = Util.ehVazio(m.dt) ? "" : " - " + m.getDataStr();
			txtAutor.setText(autor + data);
			txtTexto.setText(m.tx);
			// The passenger's own messages sit on the right.
			int gravidade = m.eu ? Gravity.RIGHT : Gravity.LEFT;
			txtAutor.setGravity(gravidade);
			txtTexto.setGravity(gravidade);
			layMensagens.addView(row);
		}
		txtSemMensagens.setVisibility(mensagens.isEmpty() ? View.VISIBLE : View.GONE);
		// Posted so the scroll runs after the new rows are laid out; scrolling right away would
		// use the old content height.
		scrollMensagens.post(new Runnable() {
			@Override
			public void run() {
				scrollMensagens.fullScroll(View.FOCUS_DOWN);
			}
		});
	}

	/**
	 * Gets pushes and polling results; only a new-message push matters here. It reloads the open
	 * conversation when the push is for it (or names none), else the conversation list.
	 */
	@Override
	public void notificationCallback(Object push) {
		// Objects that are not PushPayloadObj, and pushes that are not new-message pushes, are
		// ignored.
		if (!(push instanceof PushPayloadObj) || !GCMConstants.isMensagemNova((PushPayloadObj) push))
			return;
		final String cid = ((PushPayloadObj) push).getCid();
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Example: a push for conversation "12" while "12" is open fetches new messages; a
				// push for "9" does nothing; with no conversation open the list is reloaded.
				if (conversaAberta != null) {
					if (Util.ehVazio(cid) || cid.equals(conversaAberta.getId()))
						buscarMensagens();
				} else {
					buscarConversas();
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press is tracked and consumed, so the action runs on key up and key
		// repeats from holding the key do not trigger it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Only a tracked release that was not cancelled runs back.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
			back();
		}
		return super.onKeyUp(keyCode, event);
	}

	/** Back closes the open conversation first, then the screen. */
	private void back() {
		if (conversaAberta != null) {
			fecharConversa();
			return;
		}
		// Leaving the screen uses the fade transition, as in the other screens' back methods.
		finish();
		overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
	}
}
