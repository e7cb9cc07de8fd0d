package br.com.solnono.passenger.drivermachine.servico.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app hashes that an SMS must carry for the SMS retriever to hand it to this app: for each
 * signing certificate, the first 11 base64 characters of SHA-256("<package> <signature chars>").
 */
public class AppSigHelper {

	private static final int NUM_BYTES_HASH = 9;
	private static final int NUM_CHARS_HASH = 11;

	private final Context ctx;

	public AppSigHelper(Context ctx) {
		this.ctx = ctx;
	}

	/** One hash per signing certificate; empty when the signatures cannot be read. */
	public List<String> getAppSignatures() {
		List<String> hashes = new ArrayList<String>();
		try {
			String pacote = ctx.getPackageName();
			Signature[] assinaturas = ctx.getPackageManager().getPackageInfo(pacote, PackageManager.GET_SIGNATURES).signatures;
			if (assinaturas != null) {
				for (Signature assinatura : assinaturas) {
					String hash = hash(pacote, assinatura.toCharsString());
					if (hash != null) {
						hashes.add(hash);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// sem assinaturas
		}
		return hashes;
	}

	private static String hash(String pacote, String assinatura) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update((pacote + " " + assinatura).getBytes(StandardCharsets.UTF_8));
			byte[] bytes = Arrays.copyOfRange(md.digest(), 0, NUM_BYTES_HASH);
			String base64 = Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP);
			return base64.substring(0, NUM_CHARS_HASH);
		} catch (Exception e) {
			return null;
		}
	}
}
