/*
 * Builds a TipList from JSON that either wraps it in a tipsList key or is the tip list itself,
 * reading the count, block label and tips array. Each tip is parsed by the inner TipParser, which
 * needs the TipList to create Tip instances and picks the picture according to the HD flag.
 */
package fr.fendelio.android.v2.ws.parsers.pois;

import fr.fendelio.android.v2.datas.city.TipList;
import fr.fendelio.android.v2.ws.parsers.NewParser;

import org.json.JSONException;
import org.json.JSONObject;

public class TipListParser extends NewParser<TipList> {

	public TipListParser(boolean hd) {
		super(hd);
	}

	@Override
	public TipList parse(JSONObject jobj) {
		if (ensure(jobj, "tipsList")) {

			try {
				jobj = jobj.getJSONObject("tipsList");

			} catch (JSONException e) {
				// A tipsList value that is not an object ends the parse with the base class's
				// default value.
				return getDefaultValue();
			}

		}
		TipList retour = new TipList();

		retour.setCountTips(getInt(jobj, "countTips"));
		retour.setTipsBlocLabel(getString(jobj, "tipsBlocLabel"));
		retour.setTips(new TipParser(isHD(), retour).getList(jobj, "tips"));

		return retour;
	}

	@Override
	public boolean isValid(TipList t) {
		return t.getTips() != null;
	}

	class TipParser extends NewParser<TipList.Tip> {

		@SuppressWarnings("hiding")
		private TipList tipList;

		public TipParser(boolean hd, TipList tipsList) {
			super(hd);
			this.tipList = tipsList;
		}

		@Override
		public TipList.Tip parse(JSONObject jobj) {
			// Tip is an inner class of TipList, so it must be created through the owning instance.
			TipList.Tip t = tipList.new Tip();
			t.setTipId(getString(jobj, "tipId"));

			t.setText1(getString(jobj, "text1"));
			t.setText2(getString(jobj, "text2"));
			t.setText3(getString(jobj, "text3"));
			t.setText4(getString(jobj, "text4"));

			// The HD image is used only when it is present and HD is on; otherwise image is used,
			// then picture.
			if (ensure(jobj, "imageHd") && isHD()) {
				t.setPicture(getString(jobj, "imageHd"));
			} else if (ensure(jobj, "image")) {
				t.setPicture(getString(jobj, "image"));
			} else {
				t.setPicture(getString(jobj, "picture"));
			}
			t.setVoteAllowed(getBoolean(jobj, "voteAllowed"));
			t.setPoiKey(getString(jobj, "poiKey"));
			t.setPrivatepoiKey(getString(jobj, "privatepoiKey"));
			t.setUniverseKey(getString(jobj, "universeKey"));
			return t;
		}

		@Override
		public boolean isValid(TipList.Tip t) {
			return true;
		}

	}

}
