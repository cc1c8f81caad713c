/*
 * Static helpers for the loyalty feature: two salted MD5 password encodings, and persistence of
 * the card number, email and password in a private SharedPreferences file. md5 returns the digest
 * in Base64, while encodeALaPritalia returns it as lowercase hexadecimal through the nested Hex
 * class. saveUserFidInfos writes the same three keys that FidHomeFragment.isConnecte reads back,
 * and passing nulls removes them.
 */
package com.pritalia.ui.fragment.fidelite.laser;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.pritalia.Logger;
import com.pritalia.datas.UserFid;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FidTools {

	private static final Logger logger = Logger.getLogger(FidTools.class);


	public static final String SALT = "SALT_PLACEHOLDER";
	public static final String PRITALIA_SALT = "PRITALIA_SALT_PLACEHOLDER"; // clef d'encodage pritalia

	/**
	 * Appends SALT to the input, hashes the bytes in the platform default charset with MD5, and
	 * Base64-encodes the 16-byte digest. If MD5 is unavailable, the stack trace is printed and an
	 * empty string is returned.
	 */
	public static String md5(String s) {
		String result = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update((s + SALT).getBytes());
			byte[] messageDigest = digest.digest();
			result = Base64.encodeToString(messageDigest, 0);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * retourne le mot de passe as a la Pritalia....
	 */
	public static String encodeALaPritalia(String motDePasseEnClair)
	{
		// The salt goes in braces after the clear password, so a password pw becomes pw, then an
		// opening brace, the salt and a closing brace. That text is hashed as UTF-8, and the
		// 16-byte digest becomes a 32-character lowercase hex string, or an empty string if MD5 is
		// unavailable.
		String mdp = motDePasseEnClair + "{" + PRITALIA_SALT + "}";
		String result = "";
		
		try {
		    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		    byte[] digest = messageDigest.digest(mdp.getBytes("UTF-8"));
		    // Create Hex String
		    result = new String(Hex.encode(digest));
		} catch (UnsupportedEncodingException e) {
		    throw new IllegalStateException("UTF-8 not supported!");  // shouldn't happen because UTF-8 is always supported.
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Sauver le userFid dans un fichier ?
	 */
	public static void saveUserFid(UserFid userFid) {

	}

	public static UserFid getUserFid() {

		return null;
	}

	/**
	 * Android treats putString with a null value as a removal, so calling this with three nulls
	 * erases the saved credentials. commit writes synchronously and returns false on failure,
	 * which is only logged; the caller is not told.
	 */
	public static void saveUserFidInfos(Context ctx, String numCarte, String email, String password) {
		SharedPreferences sharedPreferences = ctx.getSharedPreferences("com.pritalia.fidelite.laser.SHARED_PREF", Context.MODE_PRIVATE);
		// Création d'un objet Editor pour enregistrer les préférences
		SharedPreferences.Editor editor = sharedPreferences.edit();

		// Enregistrement des préférences
		boolean retour = false;
		try {
			editor.putString("com.pritalia.fidelite.laser.SHARED_PREF_CARD_NUMBER", numCarte);
			editor.putString("com.pritalia.fidelite.laser.SHARED_PREF_EMAIL", email);
			editor.putString("com.pritalia.fidelite.laser.SHARED_PREF_PASSWORD", password);
			// validation de l'enregistrement
			retour = editor.commit();
			if (!retour) {
				logger.e("impossible de sauvegarder les données de userfid laser");
			}
		} catch (Exception e) {
			logger.e("impossible de sauvegarder les données de userfid laser", e);
		}
	}


    /**
	 * We need this to encode bytes of the MD5 digest as a hex string.
	 */
	private static final class Hex{
        private static final char[] HEX = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        /**
         * Each byte becomes two characters, high nibble first. Masking before the unsigned shift
         * keeps a negative byte from giving a negative index: for 0xAB (-85), 0xF0 & b is 0xA0,
         * shifted to 10 and 'a', and 0x0F & b is 11 and 'b', giving ab.
         */
        public static char[] encode(byte[] bytes){
            int nBytes = bytes.length;
            char[] result = new char[2 * nBytes];

            int j = 0;
            for (int i = 0; i < nBytes; i++){
                // Char for top 4 bits
                result[j++] = HEX[(0xF0 & bytes[i]) >>> 4];
                // Bottom 4
                result[j++] = HEX[(0x0F & bytes[i])];
            }
            return result;
        }
    }


}
