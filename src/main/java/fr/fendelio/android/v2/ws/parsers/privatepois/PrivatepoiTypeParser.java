/*
 * Describes one private POI category: its id, its name and two pictures. getImage reads one
 * picture from the picture object and the other from poiFerme, using the image and imageHd keys of
 * each.
 */
package fr.fendelio.android.v2.ws.parsers.privatepois;

import fr.fendelio.android.v2.datas.privatepois.PrivatepoiType;
import fr.fendelio.android.v2.ws.parsers.NewParser;

import org.json.JSONObject;

public class PrivatepoiTypeParser extends NewParser<PrivatepoiType> {

	public PrivatepoiTypeParser(boolean hd) {
		super(hd);
	}

	@Override
	public PrivatepoiType parse(JSONObject jso) {
		PrivatepoiType obj = new PrivatepoiType();
		obj.setTypeId(getInt(jso, "typeId"));
		obj.setName(getString(jso, "name"));
		obj.setUrlImage(getImage(jso, "picture", "image", "imageHd", null));
		obj.setUrlImageFermee(getImage(jso, "poiFerme", "image", "imageHd", null));
		return obj;
	}

	@Override
	public boolean isValid(PrivatepoiType obj) {
		// A type is kept only when it has a name and its typeId is not -1.
		return obj.getName() != null && obj.getTypeId() != -1;
	}
}
