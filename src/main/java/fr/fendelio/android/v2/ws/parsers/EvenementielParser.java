/*
 * Builds an Evenementielle from up to three optional JSON sections, a rubric, a prehome screen and
 * a social button, each filled only when its key exists. The hd flag chooses between retina and
 * standard image URLs. A rubric or social button whose image URL cannot be found makes the whole
 * parse fail with an exception carrying that section's JSON text.
 */
package fr.fendelio.android.v2.ws.parsers;

import fr.fendelio.android.v2.datas.evenementiel.BoutonSocial;
import fr.fendelio.android.v2.datas.evenementiel.Evenementielle;
import fr.fendelio.android.v2.datas.evenementiel.PrehomeEvenementielle;
import fr.fendelio.android.v2.datas.evenementiel.RubriqueEvenementielle;

import org.json.JSONObject;

public class EvenementielParser extends Parser<Evenementielle> {
	
	private boolean hd;

	public EvenementielParser(boolean hd) {
		super(hd);
		this.hd = hd;
	}

	@Override
	public Evenementielle parse(JSONObject jso) throws Exception {
		
		Evenementielle retour = new Evenementielle();
		if(jso.has("rubriqueEvenementielle")){
			RubriqueEvenementielle rubriqueEvenementielle = new RubriqueEvenementielle();
			JSONObject rubriqueJso = jso.getJSONObject("rubriqueEvenementielle");
			rubriqueEvenementielle.setColor(	getString(rubriqueJso, "headerColor",	false));
			rubriqueEvenementielle.setTitre(	getString(rubriqueJso, "titre",			true));
			// In hd mode the retina URL is tried first; a null result, or sd mode, falls through
			// to urlImage below.
			if (hd) {
				rubriqueEvenementielle.setImage(getString(rubriqueJso, "urlImageRetina",false));
			}
			if (rubriqueEvenementielle.getImage() == null) {
				rubriqueEvenementielle.setImage(getString(rubriqueJso, "urlImage",		true));
			}
			// With both URLs missing the exception ends parsing, so no partial rubric is stored.
			if (rubriqueEvenementielle.getImage() == null){
				throw new Exception("url d'image absente de "+rubriqueJso.toString());
			}
			rubriqueEvenementielle.setLien(		getString(rubriqueJso, "urlLien",		true));
			retour.setRubriqueEvenementielle(rubriqueEvenementielle);
		}
		if(jso.has("prehomeEvenementielle")){
			PrehomeEvenementielle prehomeEvenementielle = new PrehomeEvenementielle();
			JSONObject prehomeJso = jso.getJSONObject("prehomeEvenementielle");
			prehomeEvenementielle.setDuration(	getString(prehomeJso, "duration",		true));
			prehomeEvenementielle.setTitle(		getString(prehomeJso, "titre",			true));
			// Unlike the other two sections, only one key is read, chosen by hd, with no fallback
			// and no null check.
			prehomeEvenementielle.setUrlImage(
					getString(prehomeJso, hd?"urlImageRetina":"urlImage",	false));
			prehomeEvenementielle.setUrlLien(	getString(prehomeJso, "urlLien",		true));
			retour.setPrehomeEvenementielle(prehomeEvenementielle);
		}
		if(jso.has("boutonSocial")){
			BoutonSocial boutonSocial = new BoutonSocial();
			JSONObject socialJso = jso.getJSONObject("boutonSocial");
			String headerColor = getString(socialJso, "headerColor", false);
			// A missing header color defaults to black, #000000.
			if (headerColor == null) {
				headerColor = "#000000";
			}
			boutonSocial.setHeaderColor(headerColor);
			// Both positions default to 0 when absent.
			boutonSocial.setPosX(getInt(socialJso, "posX", 0, false));
			boutonSocial.setPosY(getInt(socialJso, "posY", 0, false));
			boutonSocial.setTitle(getString(socialJso, "titre", true));
			if (hd) {
				boutonSocial.setUrlImage(getString(socialJso, "urlImageRetina",	false));
			}
			// Same retina-then-standard fallback as the rubric image.
			if (boutonSocial.getUrlImage() == null) {
				boutonSocial.setUrlImage(getString(socialJso, "urlImage",		true));
			}
			if (boutonSocial.getUrlImage() == null) {
				throw new Exception("url d'image absente de "+socialJso.toString());
			}
			boutonSocial.setUrlLien(getString(socialJso, "urlLien",				true));
			retour.setBoutonSocial(boutonSocial);
		}

		return retour;
	}

}
