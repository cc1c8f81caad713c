package com.pritalia.datas.parser;

import com.pritalia.datas.bean.CardInfo;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.w3c.dom.Element;

/**
 * Parse la réponse SOAP consultCardInfo : cardNumber, realTimeBalance (en centimes),
 * cardExpiryDate (MMAA), activated et blocked. Null quand la réponse ne décrit aucune carte.
 */
public class CardInfoParser extends Parser<CardInfo> {

	@Override
	public CardInfo parse(InputStream stream) throws JSONException {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
			String cardNumber = text(root, "cardNumber");
			if (cardNumber == null) {
				return null;
			}
			CardInfo info = new CardInfo();
			info.setCardNumber(cardNumber);
			info.setRealTimeBalance(text(root, "realTimeBalance"));
			info.setCardExpiryDate(text(root, "cardExpiryDate"));
			info.setActivated(text(root, "activated"));
			info.setBlocked(text(root, "blocked"));
			return info;
		} catch (Exception e) {
			throw new JSONException("Réponse SOAP illisible : " + e.getMessage());
		}
	}

	/** The text of the first element of that name under root, or null. */
	static String text(Element root, String name) {
		return root.getElementsByTagName(name).getLength() == 0 ? null : root.getElementsByTagName(name).item(0).getTextContent();
	}

	@Override
	public CardInfo parse(Object json) throws JSONException {
		throw new JSONException("consultCardInfo answers in XML");
	}
}
