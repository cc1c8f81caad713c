/*
 * Checks that the Datas singleton answers shop, dynamic menu, service, news and search loads from
 * the StandInServer reading stubs/server/data, and then from its cache once that server is down.
 * Each @Before starts the server and routes requests through it with useAsProxy, and each @After
 * stops it. The single test depends on its call order: the cached answers at the end exist only
 * because the earlier loads ran first. Every answer is gathered by a Heard, whose await pumps the
 * Robolectric main looper until a final callback arrives.
 */
package com.pritalia.datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.pritalia.datas.bean.Actualites;
import com.pritalia.datas.bean.Boutiques;
import com.pritalia.datas.bean.MenuItem;
import com.pritalia.datas.bean.Result;
import com.pritalia.datas.bean.Service;
import com.pritalia.datas.callback.DataAndCacheCallback;
import com.pritalia.datas.callback.DataAndErrorCallback;
import com.pritalia.datas.callback.DataCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;

/** Datas answers through URCache and the downloader, from the stand-in web services. */
@RunWith(RobolectricTestRunner.class)
public class DatasTest {

  private StandInServer server;
  private Context ctx;

  @Before
  public void startServer() throws Exception {
    server = new StandInServer(new File("stubs/server/data"));
    server.start();
    server.useAsProxy();
    ctx = RuntimeEnvironment.getApplication();
  }

  @After
  public void stopServer() throws Exception {
    server.stop();
  }

  /** Collects what a callback hears, in order. */
  static class Heard<T> implements DataAndErrorCallback<T>, DataAndCacheCallback<T> {
    /**
     * Holds, in arrival order, "loaded", "notInCache" and "failed: <message>", so a test can check
     * both which callbacks ran and in what order.
     */
    final List<Object> events = new ArrayList<Object>();
    T data;
    /**
     * Only dataLoaded and dataLoadingFailed set this. notInCache leaves it false because, as the
     * menu load shows, a cache miss is still followed by a loaded answer.
     */
    boolean done;

    @Override
    public void dataLoaded(T data) {
      this.data = data;
      events.add("loaded");
      done = true;
    }

    @Override
    public void dataLoadingFailed(boolean isInternetConnected, String errorMessage) {
      events.add("failed: " + errorMessage);
      done = true;
    }

    @Override
    public void notInCache() {
      events.add("notInCache");
    }

    /**
     * Waits at most 500 rounds of idling plus a 10 ms sleep, about 5 seconds, then fails with "no
     * answer". After a failure callback it returns data, which is still null.
     */
    T await() throws InterruptedException {
      for (int i = 0; i < 500 && !done; i++) {
        // Idling the main looper runs callbacks posted to the main thread; without it the answers
        // would not run while this thread waits.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
      }
      assertTrue("no answer", done);
      return data;
    }
  }

  @Test
  public void startLoadsComeFromTheServerThenFromTheCache() throws Exception {
    Heard<Boutiques> shops = new Heard<Boutiques>();
    Datas.getInstance().loadBoutiques(ctx, shops, false);
    // getBoutiques is read at 12 and 31 while holding 5 entries, so it is looked up by shop id,
    // not by position.
    assertEquals("Librairie du Port", shops.await().getBoutiques().get(12).getName());
    assertEquals(5, shops.data.getBoutiques().size());
    assertTrue(shops.data.getBoutiques().get(31).isRestaurant());

    Heard<List<MenuItem>> menu = new Heard<List<MenuItem>>();
    Datas.getInstance().loadMenuDynamique(ctx, menu);
    menu.await();
    // notInCache coming first shows that no menu was cached before this load and that the server's
    // answer came afterwards.
    assertEquals("notInCache", menu.events.get(0));
    assertEquals(16, menu.data.size()); // the item out of its dates is dropped

    Heard<List<Service>> services = new Heard<List<Service>>();
    Datas.getInstance().loadServices(ctx, services, false);
    assertEquals("Accueil", services.await().get(0).getName());

    Heard<Actualites> news = new Heard<Actualites>();
    Datas.getInstance().loadTimeline(ctx, news, false);
    assertNotNull(news.await().findActuWithId("101"));

    Heard<List<Result>> search = new Heard<List<Result>>();
    // The results are compared as "type:value" strings, so both the kind of each result and its
    // text are checked.
    Datas.getInstance().loadSearch(ctx, "port", search, false);
    List<String> found = new ArrayList<String>();
    for (Result result : search.await()) {
      found.add(result.getType() + ":" + result.getValue());
    }
    assertTrue(found.toString(), found.contains("boutique:Librairie du Port"));
    assertTrue(found.toString(), found.contains("produit:Atlas des ports"));
    assertFalse(found.toString(), found.contains("boutique:Ludo Docks"));

    // From here the server is down, so the shop answer can come only from what the first load
    // cached.
    server.stop();
    Heard<Boutiques> cached = new Heard<Boutiques>();
    Datas.getInstance().loadBoutiques(ctx, cached, false);
    assertEquals(5, cached.await().getBoutiques().size());
    // The absence of a notInCache event shows the cached copy was found rather than missed.
    assertFalse(cached.events.contains("notInCache"));

    Heard<Boutiques> bypass = new Heard<Boutiques>();
    // With true the cache is skipped, so with the server down the last event must be a failure.
    // Any earlier events are allowed.
    Datas.getInstance().loadBoutiques(ctx, bypass, true);
    bypass.await();
    assertTrue(bypass.events.toString(), bypass.events.get(bypass.events.size() - 1).toString().startsWith("failed"));
    // The server is restarted so that the @After stop finds it running.
    server.start();
  }
}
