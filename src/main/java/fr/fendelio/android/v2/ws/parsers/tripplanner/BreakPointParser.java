/*
 * Parses a route break point: a label, a map image from "imagesMap", and coordinates that default
 * to 0.
 */
package fr.fendelio.android.v2.ws.parsers.tripplanner;

import fr.fendelio.android.v2.datas.tripplanner.BreakPoint;
import fr.fendelio.android.v2.ws.parsers.Parser;

import org.json.JSONObject;

public class BreakPointParser extends Parser<BreakPoint> {

	public BreakPointParser(boolean isHD) {
		super(isHD);
	}
	
	@Override
	public BreakPoint parse(JSONObject jso)
			throws Exception {
		BreakPoint bp = new BreakPoint();
		
		bp.setLabel(getString(jso, "label", false));
		bp.setImage(getImage(jso, "imagesMap", false));
		bp.setLat(getDouble(jso, "lat", 0, false));
		bp.setLon(getDouble(jso, "lon", 0, false));
		
		return bp;
	}
	
	/**
	 * A break point is valid only when both coordinates are non-zero and it has at least a label
	 * or an image. A missing coordinate read as 0 fails the check, so lat 48.8 with lon 0 is
	 * invalid.
	 */
	@Override
    protected boolean isValid(BreakPoint v) {
        return v.getLat() != 0 && v.getLon() != 0 && (v.getImage() != null || v.getLabel() != null);
    }
}
