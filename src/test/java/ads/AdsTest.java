package ads;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import testing.App;
import testing.Gui;
import testing.TestEnv;

/**
 * After login AdManager fetches today's ads from the server and rotates them, every
 * 10 s, in the ad places of their level (an AdLabel, as the ad-showing edition's board windows
 * make them).
 */
public class AdsTest {

    @Test(timeout = 120000)
    public void todaysAdsRotateInTheAdPlaces() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        TestEnv.store("ads", "1", "adName", "spring.png", "level", "2", "adLink", "http://127.0.0.1/spring", "day", today);
        TestEnv.store("ads", "2", "adName", "summer.png", "level", "2", "adLink", "http://127.0.0.1/summer");
        TestEnv.store("ads", "3", "adName", "winter.png", "level", "2", "adLink", "http://127.0.0.1/winter", "day", "2001-01-01");
        App.login("quinn", TestEnv.register("quinn"));

        AdLabel place = Gui.edt(() -> new AdLabel(2));
        Gui.waitUntil("the first ad", () -> "http://127.0.0.1/summer".equals(place.getWebsite()));
        Gui.waitUntil("the next ad", () -> "http://127.0.0.1/spring".equals(place.getWebsite()));
        Gui.waitUntil("the first ad again", () -> "http://127.0.0.1/summer".equals(place.getWebsite()));
    }
}
