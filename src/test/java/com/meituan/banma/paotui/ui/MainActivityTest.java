/*
 * Follows one round trip through MainActivity. After the application context and the receiver
 * handler factory are initialised, a plain activity launches the main page, and a broadcast of the
 * open_city_view action makes it start CityListActivity. A city returned from that list then
 * reaches a web page as evaluated JavaScript. The main looper is idled after the broadcast and
 * after the result, because both are delivered through it.
 */
package com.meituan.banma.paotui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dianping.titans.js.BridgePage;
import com.meituan.banma.paotui.bean.LegworkCityInfo;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.init.task.ReceiverHandlerFactoryInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web main page: a page asks for the city list by push action, and the pick goes back to the pages. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void theCityViewActionOpensTheCityListAndThePickReachesThePages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ApplicationContextInitTask().init(app);
        new ReceiverHandlerFactoryInitTask().init(app);
        // A bare activity gives startMainPage something to start from; its recorded intent is then
        // used to build MainActivity itself.
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.startMainPage(settings, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        // Sending only queues the broadcast; the idle below delivers it to the main page.
        app.sendBroadcast(new Intent("paotuib:open_city_view"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent cities = shadowOf(main).getNextStartedActivity();
        assertEquals(CityListActivity.class.getName(), cities.getComponent().getClassName());

        // The page is created before the result is delivered, and its web view is where the test
        // expects the resulting script to run.
        BridgePage page = new BridgePage();
        LegworkCityInfo shanghai = new LegworkCityInfo();
        shanghai.cityId = 1;
        shanghai.cityName = "上海";
        // Hands the city back as if CityListActivity had returned it under its own key.
        shadowOf(main).receiveResult(cities, Activity.RESULT_OK, new Intent().putExtra(CityListActivity.SELECTED_CITY_KEY, shanghai));
        shadowOf(Looper.getMainLooper()).idle();
        // The last script run in the page's web view must carry both the close_city_view action
        // and the picked city's name.
        String script = shadowOf(page.webView).getLastEvaluatedJavascript();
        assertTrue(script, script.contains("close_city_view") && script.contains("上海"));
    }
}
