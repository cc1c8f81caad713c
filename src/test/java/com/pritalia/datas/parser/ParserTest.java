/*
 * Feeds the JSON parsers literal answers, with no network. ParkingParser is given a good parking
 * answer, one with a missing key, a bare value and error bodies. CouponingDatasParser is given
 * answers that carry only one of their two parts. Each test builds its own parser, so no state
 * passes between tests.
 */
package com.pritalia.datas.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.pritalia.datas.bean.CouponingDatas;
import com.pritalia.datas.bean.Parking;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

  @Test
  public void parkingAnswerBecomesZones() throws Exception {
    // nb_free and nb_occ arrive as strings and stay strings: getNbFree gives "120", and nb_occ is
    // read back through getNbTaken.
    String json = "[{\"zone\":\"P1\",\"nb_free\":\"120\",\"nb_occ\":\"30\"},{\"zone\":\"P2\",\"nb_free\":\"0\",\"nb_occ\":\"80\"}]";
    List<Parking> parkings = new ParkingParser().parse(new ByteArrayInputStream(json.getBytes("UTF-8")));
    assertEquals(2, parkings.size());
    assertEquals("P1", parkings.get(0).getZoneName());
    assertEquals("120", parkings.get(0).getNbFree());
    assertEquals("80", parkings.get(1).getNbTaken());
  }

  @Test
  public void parkingWithoutAKeyFailsWhole() {
    try {
      // The second zone lacks nb_free and nb_occ. The whole String parse throws instead of
      // returning P1 alone.
      new ParkingParser().parse("[{\"zone\":\"P1\",\"nb_free\":\"1\",\"nb_occ\":\"2\"},{\"zone\":\"P2\"}]");
      fail();
    } catch (JSONException expected) {
    }
  }

  @Test
  public void bareValueIsRefusedAndErrorBodyGivesItsMessage() throws Exception {
    try {
      // A top-level JSON number is not a parking list, so parse throws JSONException.
      new ParkingParser().parse("42");
      fail();
    } catch (JSONException expected) {
    }
    // parseError returns the "message" of an object body. The same fields wrapped in an array
    // throw.
    assertEquals("Site inconnu", new ParkingParser().parseError("{\"code\":404,\"message\":\"Site inconnu\"}"));
    try {
      new ParkingParser().parseError("[{\"code\":404,\"message\":\"Site inconnu\"}]");
      fail();
    } catch (JSONException expected) {
    }
  }

  @Test
  public void couponAnswerWithoutLabelsOrOffersKeepsTheOtherPart() throws Exception {
    // The answer has "offres" but no "i18n", and its one coupon is still parsed.
    CouponingDatas coupons = new CouponingDatasParser().parse(new JSONObject("{\"offres\":[{\"id\":\"501\",\"nom\":\"-10 %\","
        + "\"urlVisuel\":\"v.png\",\"idBoutique\":\"12\",\"enseigne\":\"Librairie du Port\",\"dateDebutValidite\":\"01/12/2026\","
        + "\"dateFinValidite\":\"31/12/2026\",\"conditionOffre\":\"\",\"secteurActivite\":\"Culture\",\"urlPicto\":\"p.png\",\"urlCodeBarre\":\"c.png\"}]}"));
    assertEquals(1, coupons.getCoupons().size());
    // The reverse case: only "i18n". The label is found with null as the first argument of
    // getLabelValue.
    CouponingDatas labels = new CouponingDatasParser().parse(new JSONObject("{\"i18n\":[{\"code\":\"titre\",\"libelle\":\"Bons plans\"}]}"));
    assertEquals("Bons plans", labels.getLabelValue(null, "titre"));
  }
}
