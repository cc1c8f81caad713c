/*
 * Reads an XML card-history answer with the DOM parser and turns each operation element into a
 * CardHistory through CardInfoParser.text. The JSON entry point always refuses.
 */
package com.pritalia.datas.parser;

import com.pritalia.datas.bean.CardHistory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Parse la réponse SOAP consultHistory : une opération par élément operation (label, date,
 * amount en centimes, type). Null quand la réponse n'est pas un historique.
 */
public class CardHistoryParser extends Parser<List<CardHistory>> {

	@Override
	public List<CardHistory> parse(InputStream stream) throws JSONException {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();
			// Only the presence of a history element is checked, so a history with no operation
			// yields an empty list, not null.
			if (root.getElementsByTagName("history").getLength() == 0) {
				return null;
			}
			List<CardHistory> res = new ArrayList<CardHistory>();
			// Searches every descendant of root in document order, however deeply nested.
			NodeList operations = root.getElementsByTagName("operation");
			for (int i = 0; i < operations.getLength(); i++) {
				Element operation = (Element) operations.item(i);
				CardHistory history = new CardHistory();
				// A child missing under an operation sets that field to null, and a matching name
				// deeper inside the operation also counts.
				history.setLabel(CardInfoParser.text(operation, "label"));
				history.setDate(CardInfoParser.text(operation, "date"));
				history.setMontant(CardInfoParser.text(operation, "amount"));
				history.setCredit(CardInfoParser.text(operation, "type"));
				res.add(history);
			}
			return res;
		} catch (Exception e) {
			// Every failure, from XML syntax to parser setup, becomes a JSONException that carries
			// the original message.
			throw new JSONException("Réponse SOAP illisible : " + e.getMessage());
		}
	}

	@Override
	public List<CardHistory> parse(Object json) throws JSONException {
		throw new JSONException("consultHistory answers in XML");
	}
}
