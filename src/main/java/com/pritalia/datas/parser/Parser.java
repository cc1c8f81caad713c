package com.pritalia.datas.parser;

import com.pritalia.Logger;
import com.pritalia.Utils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Classe de base d'un parser JSON.
 * Cette classe sert de conteneur à des utilitaires appelés par les implémentations.
 *
 * @param <T> Le type d'objet créé par l'import du JSON.
 */
public abstract class Parser<T> {

	protected static Logger logger = Logger.getLogger(Parser.class);

	/**
	 * Init l'objet à partir d'un stream.
	 * @param stream le stream.
	 * @throws JSONException
	 */
	public T parse(InputStream stream) throws JSONException {
		return parse(Utils.convertStreamToString(stream));
	}

	/**
	 * Init l'objet à partir d'une chaine json.
	 * @param stream
	 * @throws JSONException
	 */
	public T parse(String stream) throws JSONException {
		// Null when the text is null or cannot be tokenised.
		Object jso = getJSonObject(stream);

		// A bare string, number or boolean is refused, so subclasses only ever get an object or an
		// array. The message includes the whole input.
		if (jso == null || !(jso instanceof JSONObject || jso instanceof JSONArray)) {
			throw new JSONException("Invalid JSON for " + getClass().getName() + " : '" + stream + "'");
		}

		return parse(jso);
	}

	/**
	 * Init l'objet à partir d'un JSONObject.
	 * @param jso
	 * @throws JSONException
	 */
	abstract public T parse(Object jso) throws JSONException;

	/**
	 * Retourne le message d'erreur contenu dans l'objet JSON.
	 *
	 * @param stream la chaine JSON.
	 * @return le message d'erreur.
	 * @throws JSONException
	 */
	public String parseError(String stream) throws JSONException {
		// Reads an error body. It returns the message only when both "code" and "message" are
		// present and throws JSONException otherwise.
		Object jso = getJSonObject(stream);

		if (jso == null || !(jso instanceof JSONObject)) {
			throw new JSONException("");
		}

		JSONObject obj = (JSONObject)jso;
		if (obj != null && obj.has("code") && obj.has("message")) {
			return obj.getString("message");
		}
		throw new JSONException("");
	}

	//////////////////////////////////////////////////////////////////////
	// Utils
	//////////////////////////////////////////////////////////////////////

	/**
	 * Retourne le JSONObject correspondant à la chaine json, ou null si la chaine est null ou n'est pas un JSON.
	 */
	protected static Object getJSonObject(String jsonString) {
		Object o = null;

		if (jsonString != null) {
			try {
				// Only the first JSON value is read. Parse errors are logged and return null
				// instead of throwing.
				o = new JSONTokener(jsonString).nextValue();
			} catch (Exception e) {
				logger.e("", e);
			}
		}
		return o;
	}

	/**
	 * Parse une string du JSON.
	 *
	 * @param jso La source.
	 * @param key la clé.
	 * @param mandatory oblatoire ?
	 * @param defaultValue la valeur par défaut.
	 * @return la string.
	 * @throws JSONException
	 * si mandatory et absent ou vide, on lève une exception.
	 * si non mandatory, on ne lève pas exception.
	 */
	protected static String getString(JSONObject jso, String key, boolean mandatory, String defaultValue) throws JSONException {
		if (!jso.has(key)) {
			if (mandatory) {
				throw new JSONException("Clé " + key + " absente alors qu'obligatoire. Flux : " + jso.toString());
			}
		} else {
			try {
				// A value that is only whitespace trims to "". When not mandatory, "" is returned,
				// not defaultValue.
				String v = jso.getString(key).trim();
				if ((v == null || v.length() == 0) && mandatory) {
					throw new JSONException("Clé " + key + " vide alors qu'obligatoire. Flux : " + jso.toString());
				}
				defaultValue = v;
			} catch (JSONException e) {
				if (mandatory) {
					throw e;
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Parse d'un boolean du JSON.
	 *
	 * @param jso La source.
	 * @param key la clé.
	 * @param mandatory oblatoire ?
	 * @param defaultValue la valeur par défaut.
	 * @return le boolean.
	 * @throws JSONException
	 * si mandatory et absent ou vide, on lève une exception.
	 * si non mandatory, on ne lève pas exception.
	 */
	protected static boolean getBoolean(JSONObject jso, String key, boolean mandatory, boolean defaultValue) throws JSONException {
		if (!jso.has(key)) {
			if (mandatory) {
				throw new JSONException("Clé " + key + " absente alors qu'obligatoire. Flux : " + jso.toString());
			}
		} else {
			try {
				boolean b = jso.getBoolean(key);
				defaultValue = b;
			} catch (JSONException e) {
				if (mandatory) {
					throw e;
				}
			}
		}
		return defaultValue;
	}

	/**
	 * Parse d'un int du JSON.
	 *
	 * @param jso La source.
	 * @param key la clé.
	 * @param mandatory oblatoire ?
	 * @param defaultValue la valeur par défaut.
	 * @return l'int.
	 * @throws JSONException
	 * si mandatory et absent ou vide, on lève une exception.
	 * si non mandatory, on ne lève pas exception.
	 */
	protected static int getInt(JSONObject jso, String key, boolean mandatory, int defaultValue) throws JSONException {
		if (!jso.has(key)) {
			if (mandatory) {
				throw new JSONException("Clé " + key + " absente alors qu'obligatoire. Flux : " + jso.toString());
			}
		} else {
			try {
				int i = jso.getInt(key);
				defaultValue = i;
			} catch (JSONException e) {
				if (mandatory) {
					throw e;
				}
			}
		}
		return defaultValue;
	}
	
	/**
	 * Parse d'un double du JSON.
	 *
	 * @param jso La source.
	 * @param key la clé.
	 * @param mandatory oblatoire ?
	 * @param defaultValue la valeur par défaut.
	 * @return le double.
	 * @throws JSONException
	 * si mandatory et absent ou vide, on lève une exception.
	 * si non mandatory, on ne lève pas exception.
	 */
	protected static Double getDouble(JSONObject jso, String key, boolean mandatory, Double defaultValue) throws JSONException {
		if (!jso.has(key)) {
			if (mandatory) {
				throw new JSONException("Clé " + key + " absente alors qu'obligatoire. Flux : " + jso.toString());
			}
		} else {
			try {
				double i = jso.getDouble(key);
				defaultValue = i;
			} catch (JSONException e) {
				if (mandatory) {
					throw e;
				}
			}
		}
		return defaultValue;
	}
	

}
