/*
 * Feeds each web-service parser a small JSON answer and checks the beans it builds, including
 * which malformed entries are dropped and which defaults fill absent keys. Fixtures are written
 * with single quotes and turned into JSON by json(). Beans whose fields have no getter are read
 * through field(), which walks the class chain by reflection. Each test builds its own parser and
 * shares no state, so the tests need no order.
 */
package fr.fendelio.android.v2.ws.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.fendelio.android.v2.datas.account.FriendsActivityResponse;
import fr.fendelio.android.v2.datas.account.Meeting;
import fr.fendelio.android.v2.datas.account.User;
import fr.fendelio.android.v2.datas.alert.Alert;
import fr.fendelio.android.v2.datas.city.CityPoi;
import fr.fendelio.android.v2.datas.events.Subevents;
import fr.fendelio.android.v2.datas.folder.FolderPoisByEvent;
import fr.fendelio.android.v2.datas.privatepois.PrivatepoiFriendList;
import fr.fendelio.android.v2.datas.privatepois.PrivatepoiFriendsResponse;
import fr.fendelio.android.v2.datas.pub.PubCampaign;
import fr.fendelio.android.v2.datas.search.Group;
import fr.fendelio.android.v2.datas.search.Topic;
import fr.fendelio.android.v2.datas.tripplanner.Leg;
import fr.fendelio.android.v2.datas.tripplanner.Place;
import fr.fendelio.android.v2.datas.tripplanner.Route;
import fr.fendelio.android.v2.datas.tripplanner.TripPlannerDetail;
import fr.fendelio.android.v2.datas.tripplanner.TripPlannerInfo;
import fr.fendelio.android.v2.datas.tutorial.Tutorial;
import fr.fendelio.android.v2.ws.parsers.account.FriendsActivityResponseParser;
import fr.fendelio.android.v2.ws.parsers.alert.AlertSectionsParser;
import fr.fendelio.android.v2.ws.parsers.events.SubeventsParser;
import fr.fendelio.android.v2.ws.parsers.folder.FolderPoisByEventParser;
import fr.fendelio.android.v2.ws.parsers.pois.PoisListParser;
import fr.fendelio.android.v2.ws.parsers.privatepois.PrivatepoiFriendsResponseParser;
import fr.fendelio.android.v2.ws.parsers.pub.PubCampaignParser;
import fr.fendelio.android.v2.ws.parsers.search.CountSearchParser;
import fr.fendelio.android.v2.ws.parsers.tripplanner.TripPlannerDetailParser;
import fr.fendelio.android.v2.ws.parsers.tripplanner.TripPlannerInfoParser;
import fr.fendelio.android.v2.ws.parsers.tutorial.TutorialListParser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** Each family of the transport part's parsers turns its web-service answer into beans. */
@RunWith(RobolectricTestRunner.class)
public class FendelioParsersTest {

  /** Reads a bean's field: the beans have only the accessors the app calls. */
  private static Object field(Object bean, String name) throws Exception {
    // Walks from the bean's own class up to Object, so the first class that declares the name
    // wins: a subclass field hides a same-named one above it.
    for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
      try {
        Field f = c.getDeclaredField(name);
        // Lifts the private access check; get then boxes a primitive, so a double field comes back
        // as a Double and an int as an Integer.
        f.setAccessible(true);
        return f.get(bean);
      } catch (NoSuchFieldException e) {
        // look in the superclass
      }
    }
    // Reached only when no class in the chain declares the name, Object included, so a misspelt
    // field fails the test rather than reading as null.
    throw new NoSuchFieldException(name);
  }

  /**
   * Lets fixtures use single quotes without escaping; every apostrophe becomes a double quote, so
   * no fixture text may contain one, such as a French elision.
   */
  private static JSONObject json(String json) throws Exception {
    return new JSONObject(json.replace('\'', '"'));
  }

  @Test
  public void accountAnswerGivesFriendsAndMeetingsAndDropsBadOnes() throws Exception {
    // u2 has neither email nor location, and m2 has an unknown status, a non-date and no stop; the
    // asserts expect both to be left out while u1 and m1 are kept.
    FriendsActivityResponse r = new FriendsActivityResponseParser(false).parse(json("{'friends':["
        + "{'userKey':'u1','lastName':'Martin','firstName':'Léa','email':'lea@example.org',"
        + "'location':{'latitude':49.49,'longitude':0.1,'locationDate':'2026-12-16'}},"
        + "{'userKey':'u2','lastName':'Sans courriel','firstName':'Paul'}],"
        + "'meetings':[{'meetingKey':'m1','status':'accepted','date':'17/12/2026',"
        + "'stop':{'stopKey':'s9','latitude':49.5,'longitude':0.11,'name':'Docks'},"
        + "'guests':[{'userKey':'u1','lastName':'Martin','firstName':'Léa','status':'pending'}]},"
        + "{'meetingKey':'m2','status':'unknown','date':'x','guests':[]}]}"));
    assertEquals(1, r.getFriends().size());
    assertEquals("u1", r.getFriends().get(0).getUserKey());
    // Delta 0 demands the exact double from the fixture; the cast works because field() boxes the
    // primitive.
    assertEquals(49.49, (Double) field(field(r.getFriends().get(0), "location"), "latitude"), 0);
    assertEquals(1, r.getMeetings().size());
    Meeting meeting = r.getMeetings().get(0);
    assertEquals(Meeting.Status.ACCEPTED, meeting.getStatus());
    assertEquals("Docks", field(field(meeting, "stop"), "name"));
    List<?> guests = (List<?>) field(meeting, "guests");
    // The guest's own status is read as well, apart from the meeting's status.
    assertEquals(User.Status.PENDING, field(guests.get(0), "status"));
  }

  @Test
  public void alertsKeepThoseWithTheirTexts() throws Exception {
    // a2 comes wrapped in an 'alert' object and is still read, while a3 lacks longText and is
    // expected to be dropped, giving 2 alerts in the order a1, a2.
    List<Alert> alerts = new AlertSectionsParser(false).parse(json("{'alerts':["
        + "{'alertId':'a1','longText':'Travaux sur la ligne T1','shortText':'Travaux','voteAllowed':true},"
        + "{'alert':{'alertId':'a2','longText':'Grève','shortText':'Grève','voteAllowed':false}},"
        + "{'alertId':'a3','shortText':'Sans texte long'}]}"));
    assertEquals(2, alerts.size());
    assertEquals("Travaux sur la ligne T1", alerts.get(0).getLongText());
    assertTrue(alerts.get(0).isVoteAllowed());
    assertEquals("a2", alerts.get(1).getAlertId());
  }

  @Test
  public void subeventsReadPlainAndWrappedOnes() throws Exception {
    // e2 is wrapped in a 'subevent' object and e1 carries an action; both are expected back in
    // that order.
    Subevents s = new SubeventsParser(false).parse(json("{'categoryKey':'news','name':'Actualités','pageNumber':1,"
        + "'subevents':[{'subeventKey':'e1','title':'Concert','action':{'text1':'Réserver','url':'http://x.example/r'}},"
        + "{'subevent':{'subeventKey':'e2','title':'Marché de Noël'}}]}"));
    assertEquals("Actualités", s.getName());
    // With only pageNumber 1 in the answer, the next page number is expected to be -1.
    assertEquals(-1, s.getNextPageNumber());
    assertEquals(2, s.getSubeventList().size());
    assertEquals("http://x.example/r", field(field(s.getSubeventList().get(0), "action"), "url"));
    assertEquals("Marché de Noël", field(s.getSubeventList().get(1), "title"));
  }

  @Test
  public void folderOfAnEventListsItsPlaces() throws Exception {
    FolderPoisByEvent f = new FolderPoisByEventParser(false).parse(json("{'eventKey':'ev1',"
        + "'latitude':49.49,'longitude':0.1,'title':'Soldes','univers':'goodDeals','screenLabel':'Bons plans',"
        + "'eventBlocLabel':'Événement','pois':[{'distance':'120 m','actionFicheDetail':true,'name':'Boutique A',"
        + "'poiKey':'p1'}]}"));
    // The bean's field is spelt eventkey, in lower case, unlike the JSON key eventKey; field()
    // matches names exactly.
    assertEquals("ev1", field(f, "eventkey"));
    List<?> pois = (List<?>) field(f, "pois");
    assertEquals("p1", field(pois.get(0), "poiKey"));
    // The JSON key actionFicheDetail lands in the field ficheDetailEnabled; comparing with true
    // works because the boolean comes back boxed.
    assertEquals(true, field(pois.get(0), "ficheDetailEnabled"));
  }

  @Test
  public void poisListPlacesEachPointInItsSquare() throws Exception {
    // Square 12.34 holds one point and square 12.35 has no pois key, so exactly one CityPoi is
    // expected.
    List<CityPoi> pois = new PoisListParser(false).parse(json("{'cityId':'F76000','univers':'shops','squares':["
        + "{'id':'12.34','pois':[{'poiKey':'p1','latitude':49.49,'longitude':0.1,'showFromZoomLevel':15,"
        + "'name':'Les Docks','providerDataKey':'docks'}]},{'id':'12.35'}]}"));
    assertEquals(1, pois.size());
    CityPoi poi = pois.get(0);
    assertEquals("Les Docks", poi.getName());
    // The square id splits at the dot: '12.34' gives column 12 and row 34.
    assertEquals(12, poi.getColumn());
    assertEquals(34, poi.getRow());
    // The point takes its city code from the answer's top-level cityId, as the point itself
    // carries none.
    assertEquals("F76000", field(poi, "cityCode"));
  }

  @Test
  public void privatePoiFriendsMapTheirAccessStatus() throws Exception {
    // This parser is built without the boolean argument the others take.
    PrivatepoiFriendsResponse r = new PrivatepoiFriendsResponseParser().parse(json("{'privatepoiFriendsList':["
        + "{'header':'Amis','friendsList':[{'userKey':'u1','accessStatus':'accepted'},{'userKey':'u2','accessStatus':'??'},{'userKey':'u3'}]}]}"));
    PrivatepoiFriendList list = r.getLists().get(0);
    assertEquals("Amis", field(list, "header"));
    List<?> friends = (List<?>) field(list, "list");
    assertEquals(User.Status.ACCEPTED, field(friends.get(0), "status"));
    // An unknown accessStatus ('??') and a missing one both map to User.Status.NULL, not to a null
    // reference.
    assertEquals(User.Status.NULL, field(friends.get(1), "status"));
    assertEquals(User.Status.NULL, field(friends.get(2), "status"));
  }

  @Test
  public void pubCampaignReadsItsBannerAndCompass() throws Exception {
    // c2 has only its id and is still kept; c1 has a banner with limitation params n=3 and an
    // active compass.
    List<PubCampaign> campaigns = new PubCampaignParser(false).parse(json("{'pubCampaigns':[{'pubCampaignId':'c1',"
        + "'banniere':{'images':{'imageSd':'/b.png'},'limitationParams':{'n':3,'p':1,'t':60}},'boussole':{'active':true,'images':{'imageSd':'/c.png'}}},"
        + "{'pubCampaignId':'c2'}]}"));
    assertEquals(2, campaigns.size());
    assertTrue(campaigns.get(0).isDisplayBanniere());
    assertEquals(3, campaigns.get(0).getBanniereCarteParams().getN());
    assertEquals("/b.png", campaigns.get(0).getBanniereImage());
    assertTrue(campaigns.get(0).getBoussole().isActive());
    // With no universe in its entry, c2 is expected to default to 'news', and with no banner it is
    // not displayed.
    assertEquals("news", campaigns.get(1).getUniverse());
    assertFalse(campaigns.get(1).isDisplayBanniere());
  }

  @Test
  public void searchCountsGroupTopicsByExactType() throws Exception {
    // The second group has no label and no topics and is expected to be dropped, leaving one
    // group.
    List<Group> groups = new CountSearchParser(false).parse(json("{'groups':[{'label':'Lieux','topics':["
        + "{'color':'#336699','title':'Points','topic':'pois','type':'POI','countResult':3},{'color':'#336699','title':'Autre','topic':'autre','type':'poi'}]},{'topics':[]}]}"));
    assertEquals(1, groups.size());
    List<?> topics = (List<?>) field(groups.get(0), "topics");
    // Type matching is case-sensitive: 'POI' gives Topic.Type.POI while 'poi' gives a null type.
    assertEquals(Topic.Type.POI, field(topics.get(0), "type"));
    // Comparing with the int 3 needs the field to box to an Integer, so a long field would fail
    // here; the second topic has no countResult and gets 0.
    assertEquals(3, field(topics.get(0), "countResult"));
    assertNull(field(topics.get(1), "type"));
    assertEquals(0, field(topics.get(1), "countResult"));
  }

  @Test
  public void tutorialsNeedATitleAndAUniverseOrUrl() throws Exception {
    // 'Seul' has a title but neither univers nor url, and the last entry has no title; both are
    // dropped, so index 1 is 'Aide'.
    List<Tutorial> tutorials = new TutorialListParser(false).parse(json("{'tutorials':[{'title':'Bienvenue','univers':'home'},"
        + "{'title':'Aide','url':'http://x.example/aide'},{'title':'Seul'},{'univers':'home'}]}"));
    assertEquals(2, tutorials.size());
    assertEquals("http://x.example/aide", tutorials.get(1).getUrl());
  }

  @Test
  public void tripPlannerReadsPlacesFromTheirOwnObjects() throws Exception {
    // Each place's address, lat and lon come from its own nested object, and origins lists places
    // too.
    TripPlannerInfo info = new TripPlannerInfoParser().parse(json("{'origin':{'address':'Gare','lat':49.49,'lon':0.12},"
        + "'destination':{'address':'Les Docks','lat':49.48,'lon':0.11},'origins':[{'address':'Gare'}]}"));
    assertEquals("Gare", ((Place) field(info, "origin")).getAddress());
    assertEquals(49.48, ((Place) field(info, "destination")).getLat(), 0);
    assertEquals(1, info.getOrigins().size());

    // Places nest at two depths: each leg has a startLocation and an endLocation, and each step
    // has its own startLocation next to its transitDetails.
    TripPlannerDetail detail = new TripPlannerDetailParser().parse(json("{'routes':[{'modeTPId':'bus','legs':[{'distance':'2 km',"
        + "'startLocation':{'address':'Gare','lat':1,'lon':2},'endLocation':{'address':'Les Docks','lat':3,'lon':4},"
        + "'steps':[{'distance':'2 km','startLocation':{'lat':1,'lon':2},'transitDetails':{'modeId':'bus'}}]}]}]}"));
    Route route = detail.getRoutes().get(0);
    // The cast to List<Leg> is unchecked because field() returns Object; a wrong element type
    // would show only when get(0) is used as a Leg.
    Leg leg = ((List<Leg>) field(route, "legs")).get(0);
    assertEquals("Gare", ((Place) field(leg, "startLocation")).getAddress());
    // Delta 0: the lon 4 from the fixture must come back exactly as 4.0.
    assertEquals(4, ((Place) field(leg, "endLocation")).getLon(), 0);
  }
}
