package com.pritalia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): launches the app as a phone would, with the optional link
 * -Dlink=..., carries out the steps of -Dsteps=... ("tap:TEXT", "touch:ID", "type:ID=TEXT",
 * "search:ID", "back", "menu", "wait:MS", separated by ";"), then saves target/screen.png and prints the
 * texts on screen. Its name keeps it out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

  @Test
  public void run() throws Exception {
    AppDriver app = new AppDriver();
    try {
      String link = System.getProperty("link", "");
      app.launch(link.isEmpty() ? null : link);
      app.idle(3000);
      for (String step : System.getProperty("steps", "").split(";")) {
        step = step.trim();
        if (step.isEmpty()) {
          continue;
        }
        System.out.println("> " + step);
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        if (step.startsWith("tap:")) {
          app.tap(arg);
        } else if (step.startsWith("touch:")) {
          app.touch(arg);
        } else if (step.startsWith("type:")) {
          app.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
        } else if (step.startsWith("search:")) {
          app.pressImeAction(arg);
        } else if (step.equals("back")) {
          app.back();
        } else if (step.equals("menu")) {
          app.openMenu();
        } else if (step.startsWith("wait")) {
          app.idle(arg.isEmpty() ? 2000 : Long.parseLong(arg));
          continue;
        } else {
          throw new IllegalArgumentException("unknown step: " + step);
        }
        app.idle(1500);
      }
      File png = app.screenshot(new File("target/screen.png"));
      String screen = app.current.getClass().getSimpleName();
      if (app.current instanceof com.pritalia.ui.activity.ContainerActivity
          && ((com.pritalia.ui.activity.ContainerActivity) app.current).getCurrentFragment() != null) {
        screen += " / " + ((com.pritalia.ui.activity.ContainerActivity) app.current).getCurrentFragment().getClass().getSimpleName();
      }
      System.out.println("Screen: " + screen + ", saved to " + png.getAbsolutePath());
      for (String text : app.texts()) {
        System.out.println("  | " + text.replace('\n', ' '));
      }
    } finally {
      app.close();
    }
  }
}
