package fr.fendelio.android.v2.ws.parsers.account;

import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

/**
 * Responsable de parcourir le jso recu en parametre et d'y 
 * trouver le token d'auth d'un utilisateur 
 */
public class TokenParser extends Parser<String> {
	
	public TokenParser(boolean imageHd) {
		super(imageHd);
	}

	/* (non-Javadoc)
	 * @see fr.fendelio.android.v2.ws.parsers.Parser#parse(org.json.JSONObject)
	 */
	@Override
	public String parse(JSONObject jso) throws Exception {
		// Stays null unless a "userInfo" object is present. The token is read inside it, not at
		// the top level.
		String token = null ;
		if (jso.has("userInfo"))
			token = getString(jso.getJSONObject("userInfo"), "userTokenAuth", true);

		return token ;
	}

}
