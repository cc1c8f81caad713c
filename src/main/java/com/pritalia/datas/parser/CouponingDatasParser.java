/*
 * Reads the couponing response into one CouponingDatas: first the "i18n" array of label codes and
 * texts, then the "offres" array of coupons. Each array and each entry sits in its own try block,
 * so a missing section or bad entry is logged and the rest is still parsed. The result is never
 * null.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.bean.Coupon;
import com.pritalia.datas.bean.CouponingDatas;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parse les informations du couponing
 *
 */
public class CouponingDatasParser extends Parser<CouponingDatas> {

	// Format des dates
	private final SimpleDateFormat _dateformat;
	
	public CouponingDatasParser () {
		_dateformat = new SimpleDateFormat("dd/MM/yyyy");
	}
	
	@Override
	public CouponingDatas parse(Object json) throws JSONException {

		CouponingDatas datas = new CouponingDatas();
		
		// Parcours du tableau des labels
		try {
			// Tableau des libellés
			JSONArray labelArray = ((JSONObject)json).getJSONArray("i18n");
			
			for (int i = 0; i < labelArray.length(); i++) {

				try {
					// Chargement d'un label
					JSONObject jsLabel = (JSONObject) labelArray.get(i);
					
					String labelKey = jsLabel.getString("code");
				 	// Converts the label's "%@" markers to numbered Java format references before
				 	// the label is stored under its code.
				 	String labelValue = replaceStringReferences(jsLabel.getString("libelle"));
					
					datas.setLabelValue(labelKey, labelValue);
				} catch (Throwable t) {
					logger.e("Erreur lors de l'import d'un label.", t);
				}
			}
		} catch (Exception e) {
			logger.e("Attribut \"i18n\" non présent");
		}
		
		// Parcours du tableau des coupons
		try {
			// Tableau des coupons
			JSONArray couponArray = ((JSONObject)json).getJSONArray("offres");
			
			for (int i = 0; i < couponArray.length(); i++) {

				Coupon coupon = new Coupon();
	
				try {
					// Chargement d'un coupon
					JSONObject jsCoupon = (JSONObject) couponArray.get(i);
	
					// Every field read with getString is required. A missing key throws, and the
					// catch below drops this coupon.
					coupon.setId(jsCoupon.getString("id"));
					coupon.setOffre(jsCoupon.getString("nom"));
					coupon.setUrlVisuel(jsCoupon.getString("urlVisuel"));
					coupon.setIdBoutique(jsCoupon.getString("idBoutique"));
					coupon.setEnseigne(jsCoupon.getString("enseigne"));
					
					// Unparseable validity dates only print a stack trace. The coupon is still
					// kept, with that date unset.
					try {
						coupon.setDateDebutValidite(_dateformat.parse(jsCoupon.getString("dateDebutValidite")));
						coupon.setDateFinValidite(_dateformat.parse(jsCoupon.getString("dateFinValidite")));
					} catch (ParseException e) {
						e.printStackTrace();
					}

					coupon.setConditionOffre(jsCoupon.getString("conditionOffre"));
					coupon.setSecteurActivite(jsCoupon.getString("secteurActivite"));
					coupon.setUrlPicto(jsCoupon.getString("urlPicto"));
					
					coupon.setUrlCodeBarre(jsCoupon.getString("urlCodeBarre"));
					
					datas.getCoupons().add(coupon);
				} catch (Throwable t) {
					logger.e("Erreur lors de l'import d'un coupon.", t);
				}
			}
		} catch (Exception e) {
			logger.e("Attribut \"offres\" non présent");
		}

		return datas;
	}

	// Remplace les %@ des messages par des références %n$s java
	private String replaceStringReferences (String text) {
		// Spaces are added at both ends because String.split drops trailing empty pieces. Without
		// them, "Total %@" would split into a single piece and keep its marker. Each piece after
		// the first gets a numbered reference in front of it, so " Hello %@, you have %@ points "
		// becomes " Hello %1$s, you have %2$s points ". Finally "<br>" becomes a newline and the
		// padding is trimmed.
		String s = " " + text + " ";
		String[] splits = s.split(Pattern.quote("%@"));
		if (splits != null && splits.length > 1) {
			s = splits[0];
			for (int i = 1; i < splits.length; i++) {
				s += "%" + i + "$s" + splits[i];
			}
		}
		
		return s.replace("<br>", "\n").trim();
	}
	
}
