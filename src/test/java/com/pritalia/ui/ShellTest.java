package com.pritalia.ui;

import static org.junit.Assert.assertTrue;

import com.pritalia.AppDriver;
import com.pritalia.ui.activity.ContainerActivity;
import com.pritalia.ui.fragment.actus.ActusFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, the menu, the search, the links, back and errors, from the app's launcher. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

  private AppDriver app;

  @Before
  public void start() throws Exception {
    app = new AppDriver();
  }

  @After
  public void stop() throws Exception {
    app.close();
  }

  @Test
  public void startEndsOnTheTimelineWithTheServersNews() throws Exception {
    ContainerActivity container = (ContainerActivity) app.launch(null);
    app.waitFor(() -> app.texts().contains("Marché de Noël"), 20000);
    assertTrue(container.getCurrentFragment() instanceof ActusFragment);
  }
}
