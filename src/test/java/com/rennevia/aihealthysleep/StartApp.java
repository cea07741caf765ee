package com.rennevia.aihealthysleep;

import android.app.Activity;

import com.rennevia.aihealthysleep.utils.UrlAdr;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubdevices.BleDevice;

/**
 * The start command (see README): boots the app in Robolectric through MyApp and the manifest's
 * launcher, runs it in real time for -Dstart.seconds (default 12), and for every screen that comes
 * up prints its visible texts and saves a PNG under target/screens/. Not a test: surefire's default
 * includes do not match it; run it with -Dtest=StartApp.
 * Options: -Dstart.server=URL points the app at a backend (default: the stand-in, started here);
 * -Dstart.devices=Class:name:mac,... puts device stand-ins (stubdevices.Class) in range.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        double seconds = Double.parseDouble(System.getProperty("start.seconds", "12"));
        AppRunner runner = new AppRunner(new File("target/screens"));
        runner.withServer(System.getProperty("start.server"));
        System.out.println("[start] backend " + UrlAdr.getBaseUrl80());
        for (String spec : System.getProperty("start.devices", "").split(",")) {
            if (spec.isEmpty()) continue;
            String[] p = spec.split(":", 3);
            runner.with((BleDevice) Class.forName("stubdevices." + p[0])
                    .getConstructor(String.class, String.class).newInstance(p[1], p[2]));
            System.out.println("[start] device " + spec);
        }
        runner.start();
        Activity shown = null;
        String texts = "";
        int windows = 0, printed = 0;
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            runner.step();
            for (; printed < runner.log.size(); printed++) System.out.println("[start] " + runner.log.get(printed));
            Activity top = runner.top();
            String now = String.join(" | ", runner.texts());
            if (top == null) continue;
            if (top != shown || runner.roots().size() != windows) {
                shown = top;
                windows = runner.roots().size();
                File png = runner.screenshot(top.getClass().getSimpleName());
                System.out.println("[start] screen " + top.getClass().getName() + " (" + windows + " windows) -> " + png);
            }
            if (!now.equals(texts)) {
                texts = now;
                System.out.println("[start]   texts: " + now);
            }
        }
        runner.stop();
    }
}
