package br.com.solnono.passenger.drivermachine.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import br.com.solnono.passenger.drivermachine.R;
import br.com.solnono.passenger.drivermachine.obj.enumerator.TipoBandeiraEnum;
import br.com.solnono.passenger.drivermachine.obj.json.BandeiraConfiguracaoObj;
import br.com.solnono.passenger.drivermachine.obj.shared.ClienteSetupObj;
import br.com.solnono.passenger.drivermachine.servico.core.ICallback;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens, services and objects: dialogs, notifications, fonts,
 * server settings and text formatting.
 */
public class Util {

	private static final String TAG = "TXM";

	private static final String NOTIFICATION_CHANNEL_ID = "TXM_NOTIFICATION_CHANNEL_ID";

	/** Id of the "new chat message" notification; the status one uses 115 and pushes use 1. */
	public static final int NOVA_MENSAGEM_NOTIFICATION_ID = 116;

	private static final Locale PT_BR = new Locale("pt", "BR");

	private static Typeface fontMedium, fontBold, fontNextHeavy, fontNextCondensedHeavy;

	public static boolean ehVazio(String s) {
		return s == null || s.trim().length() == 0;
	}

	// ---------------------------------------------------------------- dialogs and toasts

	public static void showMessageAviso(Context ctx, int resId) {
		showMessageAviso(ctx, ctx.getString(resId), false, null, null);
	}

	public static void showMessageAviso(Context ctx, String msg) {
		showMessageAviso(ctx, msg, false, null, null);
	}

	public static void showMessageAviso(Context ctx, int resId, ICallback callback) {
		showMessageAviso(ctx, ctx.getString(resId), false, callback, null);
	}

	public static void showMessageAviso(Context ctx, String msg, ICallback callback) {
		showMessageAviso(ctx, msg, false, callback, null);
	}

	/**
	 * Shows the warning dialog (layout txm_dialog). OK dismisses it and runs callback; with
	 * exibirCancelar the Cancel button is shown too, and it dismisses and runs callbackCancelar.
	 * Both callbacks may be null and are called with (null, null).
	 */
	public static void showMessageAviso(Context ctx, String msg, boolean exibirCancelar,
			final ICallback callback, final ICallback callbackCancelar) {
		showDialog(ctx, ctx.getString(R.string.avisoTitulo), 0, msg, exibirCancelar, callback, callbackCancelar);
	}

	/**
	 * Shows an information dialog with its own title. icone is a drawable shown beside the title,
	 * 0 for none.
	 */
	public static void showMessage(Context ctx, int tituloResId, int icone, int msgResId) {
		showDialog(ctx, ctx.getString(tituloResId), icone, ctx.getString(msgResId), false, null, null);
	}

	private static void showDialog(Context ctx, String titulo, int icone, String msg, boolean exibirCancelar,
			final ICallback callback, final ICallback callbackCancelar) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AppTheme_CustomDialogTxm);
		View dialogView = LayoutInflater.from(ctx).inflate(R.layout.txm_dialog, null);
		builder.setView(dialogView);
		// Closed only through its buttons, so the callback of the chosen button always runs.
		builder.setCancelable(false);
		final AlertDialog alertDialog = builder.create();

		TextView txtTitle = (TextView) dialogView.findViewById(R.id.title);
		txtTitle.setTypeface(getCustomFontNextHeavy(ctx));
		txtTitle.setText(titulo);
		if (icone != 0) {
			txtTitle.setCompoundDrawablesWithIntrinsicBounds(icone, 0, 0, 0);
		}

		TextView txtMensagem = (TextView) dialogView.findViewById(R.id.message);
		txtMensagem.setTypeface(getCustomFontMedium(ctx));
		txtMensagem.setText(msg);
		txtMensagem.setVisibility(View.VISIBLE);

		dialogView.findViewById(R.id.editText).setVisibility(View.GONE);
		// viewButton holds the second (Cancel) button.
		dialogView.findViewById(R.id.viewButton).setVisibility(exibirCancelar ? View.VISIBLE : View.GONE);

		Button btnOK = (Button) dialogView.findViewById(R.id.btnOK);
		btnOK.setTypeface(getCustomFontBold(ctx));
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				if (callback != null) {
					callback.callback(null, null);
				}
			}
		});

		Button btnCancelar = (Button) dialogView.findViewById(R.id.btnCancelar);
		btnCancelar.setTypeface(getCustomFontBold(ctx));
		btnCancelar.setVisibility(exibirCancelar ? View.VISIBLE : View.GONE);
		btnCancelar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				if (callbackCancelar != null) {
					callbackCancelar.callback(null, null);
				}
			}
		});

		alertDialog.show();
	}

	/** duracao is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
	public static void showToast(Context ctx, int resId, int duracao) {
		Toast.makeText(ctx, resId, duracao).show();
	}

	// ---------------------------------------------------------------- notifications

	/**
	 * Shows a notification on the app's channel that opens the screen destino when tapped. The same
	 * id replaces an earlier notification.
	 */
	public static void showNotification(Context ctx, String texto, int id, Class<?> destino) {
		Intent intent = new Intent(ctx, destino);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		int flags = PendingIntent.FLAG_CANCEL_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent contentIntent = PendingIntent.getActivity(ctx, id, intent, flags);

		int icone = R.drawable.ic_taxi_white_24;
		if (isTaxiExecutivo(ctx)) {
			icone = R.drawable.ic_carro_white_24;
		} else if (isMotoTaxi(ctx)) {
			icone = R.drawable.ic_moto_machine_white_24;
		}

		NotificationCompat.Builder notification = new NotificationCompat.Builder(ctx, NOTIFICATION_CHANNEL_ID)
				.setSmallIcon(icone)
				.setLargeIcon(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.ic_launcher))
				.setContentTitle(ctx.getString(R.string.app_name))
				.setContentText(texto)
				.setTicker(texto)
				.setPriority(NotificationCompat.PRIORITY_HIGH)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(texto))
				.setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
				.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + ctx.getPackageName() + "/" + R.raw.beep7))
				.setAutoCancel(true)
				.setWhen(System.currentTimeMillis())
				.setContentIntent(contentIntent);

		NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, notification.build());
	}

	public static void hideNotification(Context ctx, int id) {
		NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(id);
	}

	/**
	 * A push carries its expiration as "yyyy-MM-dd HH:mm:ss". No date, or one that cannot be read,
	 * means the push does not expire.
	 */
	public static boolean pushIsExpired(String expiracao) {
		if (ehVazio(expiracao)) {
			return false;
		}
		Date data = getDateFromString(expiracao.trim(), "yyyy-MM-dd HH:mm:ss");
		return data != null && data.before(new Date());
	}

	// ---------------------------------------------------------------- fonts (assets/fonts)

	public static synchronized Typeface getCustomFontMedium(Context ctx) {
		if (fontMedium == null) {
			fontMedium = Typeface.createFromAsset(ctx.getAssets(), "fonts/Medium.ttf");
		}
		return fontMedium;
	}

	/** The bold face reports Typeface.BOLD from getStyle(), which some callers apply on their own. */
	public static synchronized Typeface getCustomFontBold(Context ctx) {
		if (fontBold == null) {
			fontBold = Typeface.create(Typeface.createFromAsset(ctx.getAssets(), "fonts/Bold.ttf"), Typeface.BOLD);
		}
		return fontBold;
	}

	public static synchronized Typeface getCustomFontNextHeavy(Context ctx) {
		if (fontNextHeavy == null) {
			fontNextHeavy = Typeface.createFromAsset(ctx.getAssets(), "fonts/NextHeavy.ttf");
		}
		return fontNextHeavy;
	}

	public static synchronized Typeface getCustomFontNextCondensedHeavy(Context ctx) {
		if (fontNextCondensedHeavy == null) {
			fontNextCondensedHeavy = Typeface.createFromAsset(ctx.getAssets(), "fonts/NextCondensedHeavy.ttf");
		}
		return fontNextCondensedHeavy;
	}

	// ---------------------------------------------------------------- configuration

	private static String getTipoBandeira(Context ctx) {
		BandeiraConfiguracaoObj.Configuracao conf = ClienteSetupObj.carregar(ctx).getConfiguracao();
		return conf != null ? conf.getTipo_bandeira() : null;
	}

	public static boolean isMotoTaxi(Context ctx) {
		return TipoBandeiraEnum.MOTOTAXI.getData().equals(getTipoBandeira(ctx));
	}

	public static boolean isTaxiExecutivo(Context ctx) {
		return TipoBandeiraEnum.EXECUTIVO.getData().equals(getTipoBandeira(ctx));
	}

	/** True when the configuration asks passengers for their CPF (exigir_cpf_passageiro "1"). */
	public static boolean getLoginCPF(Context ctx) {
		BandeiraConfiguracaoObj.Configuracao conf = ClienteSetupObj.carregar(ctx).getConfiguracao();
		return conf != null && conf.getExigir_cpf_passageiro();
	}

	/** Base URL of the server; the services append their relative paths to it. */
	public static String getURL(Context ctx) {
		return ctx.getString(R.string.url_servidor);
	}

	/** Base URL of the SMS verification server; it ends where the paths start. */
	public static String getURLSMS(Context ctx) {
		return ctx.getString(R.string.url_servidor_sms);
	}

	public static String getAppKey(Context ctx) {
		return ctx.getString(R.string.app_key);
	}

	// ---------------------------------------------------------------- logging

	public static void log(String mensagem) {
		Log.d(TAG, mensagem);
	}

	/**
	 * Logs an analytics event named categoria with the action and label as parameters, plus any
	 * extras (may be null).
	 */
	public static void logFAEvent(FirebaseAnalytics analytics, String categoria, String acao, String rotulo, Bundle extras) {
		Bundle params = extras != null ? new Bundle(extras) : new Bundle();
		params.putString("acao", acao);
		params.putString("rotulo", rotulo);
		if (analytics != null) {
			analytics.logEvent(categoria, params);
		}
		log("FA: " + categoria + " / " + acao + " / " + rotulo);
	}

	// ---------------------------------------------------------------- styling

	/**
	 * Resolves a theme attribute that points to a colour resource and returns that resource's id.
	 * Throws Resources.NotFoundException when the theme does not set it to a resource.
	 */
	public static int getAttributeColor(Context ctx, int attrResId) {
		TypedValue typedValue = new TypedValue();
		if (!ctx.getTheme().resolveAttribute(attrResId, typedValue, true) || typedValue.resourceId == 0) {
			throw new Resources.NotFoundException("Atributo de cor não definido no tema: " + attrResId);
		}
		return typedValue.resourceId;
	}

	// ---------------------------------------------------------------- formatting

	/**
	 * Formats an amount like "R$ 1.234,50". An amount that cannot be read counts as 0. semSigla
	 * leaves the currency symbol out.
	 */
	public static String getCurrencyValue(String valor, String siglaMoeda, boolean semSigla) {
		double numero;
		try {
			numero = Double.parseDouble(valor);
		} catch (Exception e) {
			numero = 0;
		}
		String texto = formatarNumero(numero, 2);
		return semSigla ? texto : getSigla(siglaMoeda) + " " + texto;
	}

	public static String formatarMoeda(Double valor, String siglaMoeda) {
		return getSigla(siglaMoeda) + " " + formatarNumero(valor != null ? valor : 0, 2);
	}

	private static String getSigla(String siglaMoeda) {
		return ehVazio(siglaMoeda) ? "R$" : siglaMoeda.trim();
	}

	private static String formatarNumero(double numero, int casas) {
		NumberFormat nf = NumberFormat.getNumberInstance(PT_BR);
		nf.setMinimumFractionDigits(casas);
		nf.setMaximumFractionDigits(casas);
		return nf.format(numero);
	}

	/** "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd HH:mm") → "dd/MM/yyyy HH:mm"; other text is kept. */
	public static CharSequence formataDiaMesAnoHoraMinuto(String dataHora) {
		if (ehVazio(dataHora)) {
			return "";
		}
		Date data = parseDataHora(dataHora);
		if (data == null) {
			return dataHora;
		}
		return new SimpleDateFormat("dd/MM/yyyy HH:mm", PT_BR).format(data);
	}

	/** "yyyy-MM" → month name and year, e.g. "Março de 2021"; other text is kept. */
	public static CharSequence formataMesAno(String anoMes) {
		Date data = getDateFromString(anoMes, "yyyy-MM");
		if (data == null) {
			return anoMes != null ? anoMes : "";
		}
		return capitalizar(new SimpleDateFormat("MMMM 'de' yyyy", PT_BR).format(data));
	}

	public static CharSequence getSafeString(String s) {
		return s != null ? s : "";
	}

	public static CharSequence getSpannedStringFromHtml(String html) {
		if (html == null) {
			return "";
		}
		Spanned spanned;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
		} else {
			spanned = Html.fromHtml(html);
		}
		return spanned;
	}

	/**
	 * Picks the text for the device language (pt, en or es). Portuguese is used for other languages
	 * and whenever the chosen text is empty.
	 */
	public static String getMessageFromIdioma(String pt, String en, String es) {
		String idioma = Locale.getDefault().getLanguage();
		if ("en".equals(idioma) && !ehVazio(en)) {
			return en;
		}
		if ("es".equals(idioma) && !ehVazio(es)) {
			return es;
		}
		return pt;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss" in words: "Hoje às 14:30", "Ontem às 14:30" or "12 de março de 2021 às
	 * 14:30". Text that cannot be read is returned as it is.
	 */
	public static String getDataExtenso(String dataHora) {
		if (ehVazio(dataHora)) {
			return "";
		}
		Date data = parseDataHora(dataHora);
		if (data == null) {
			return dataHora;
		}
		String hora = new SimpleDateFormat("HH:mm", PT_BR).format(data);
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		Calendar hoje = Calendar.getInstance();
		if (mesmoDia(cal, hoje)) {
			return "Hoje às " + hora;
		}
		hoje.add(Calendar.DAY_OF_MONTH, -1);
		if (mesmoDia(cal, hoje)) {
			return "Ontem às " + hora;
		}
		return new SimpleDateFormat("d 'de' MMMM 'de' yyyy", PT_BR).format(data) + " às " + hora;
	}

	private static boolean mesmoDia(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private static Date parseDataHora(String dataHora) {
		Date data = getDateFromString(dataHora, "yyyy-MM-dd HH:mm:ss");
		if (data == null) {
			data = getDateFromString(dataHora, "yyyy-MM-dd HH:mm");
		}
		return data;
	}

	/** Parses with the pattern; null when the text is null or does not match. */
	public static Date getDateFromString(String data, String formato) {
		if (data == null) {
			return null;
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(formato, PT_BR);
			sdf.setLenient(false);
			return sdf.parse(data);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Removes everything but letters and digits, e.g. "12345-678" → "12345678". Null stays null. */
	public static String apenasAlfanumericos(String s) {
		if (s == null) {
			return null;
		}
		return s.replaceAll("[^A-Za-z0-9]", "");
	}

	/**
	 * A time in seconds as "12 min" or "1 h 05 min" (rounded up to the minute). Text that is not a
	 * number gives "".
	 */
	public static String formataTempo(Context ctx, String segundos) {
		int s;
		try {
			s = Integer.parseInt(segundos.trim());
		} catch (Exception e) {
			return "";
		}
		int minutos = (s + 59) / 60;
		if (minutos < 60) {
			return ctx.getString(R.string.formatoTempoMinutos, minutos);
		}
		return ctx.getString(R.string.formatoTempoHoras, minutos / 60, minutos % 60);
	}

	/** A distance in metres as "850 m" or "1,2 km"; null gives "". */
	public static String getDistanciaFormatada(Double metros) {
		if (metros == null) {
			return "";
		}
		if (metros < 1000) {
			return Math.round(metros) + " m";
		}
		return formatarNumero(metros / 1000d, 1) + " km";
	}

	/** True when the text is a whole number that fits an int (Integer.valueOf succeeds). */
	public static boolean ehNumeroValido(String s) {
		if (s == null) {
			return false;
		}
		try {
			Integer.valueOf(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static String capitalizar(String s) {
		if (s.length() == 0) {
			return s;
		}
		return s.substring(0, 1).toUpperCase(PT_BR) + s.substring(1);
	}
}
