/*
 * Maps a private POI detail JSON object onto a PrivatepoiDetail by copying its scalar fields and
 * handing the nested owner object to OwnerParser and the tipsList object to TipListParser. The HD
 * flag given to the constructor is passed on to the tip parser only.
 */
package fr.fendelio.android.v2.ws.parsers.privatepois;

import fr.fendelio.android.v2.datas.privatepois.PrivatepoiDetail;
import fr.fendelio.android.v2.ws.parsers.NewParser;
import fr.fendelio.android.v2.ws.parsers.pois.TipListParser;

import org.json.JSONObject;

public class PrivatepoiDetailParser extends NewParser<PrivatepoiDetail> {

	public PrivatepoiDetailParser(boolean hd) {
		super(hd);
	}

	@Override
	public PrivatepoiDetail parse(JSONObject jso) {
		PrivatepoiDetail obj = new PrivatepoiDetail();
		obj.setPoiKey(getString(jso, "privatepoiKey"));
		obj.setTypeId(getInt(jso, "typeId"));
		obj.setName(getString(jso, "name"));
		obj.setUrlImage(getString(jso, "picture"));
		obj.setAddress(getString(jso, "address"));
		obj.setUrlImageAddress(getString(jso, "imageAddress"));
		obj.setLatitude(getDouble(jso, "latitude"));
		obj.setLongitude(getDouble(jso, "longitude"));
		obj.setDescription(getString(jso, "description"));
		obj.setUrlImageDescription(getString(jso, "imageDescription"));
		obj.setCreator(getBoolean(jso, "creator", false));
		obj.setShareable(getBoolean(jso, "shareable", false));
		obj.setOwner(new OwnerParser().parseObject(jso, "owner"));
		obj.setTipList(new TipListParser(isHD()).parseObject(jso, "tipsList"));
		return obj;
	}

	@Override
	public boolean isValid(PrivatepoiDetail ppd) {
		// A detail is rejected when its key, name or address is missing, or when either coordinate
		// is exactly 0, so a point lying on the equator or on the prime meridian also fails.
		return ppd.getPoiKey() != null && ppd.getName() != null && ppd.getAddress() != null
				&& ppd.getLatitude() != 0 && ppd.getLongitude() != 0;
	}
}
