/*
 * Runs the store library's shop screens against StubServer on port 80, which is started before and
 * stopped after each test. The main test goes from MBStore.gotoStore to the product list, then a
 * product's detail and album tabs, then the shop contact screen. Each activity is built from the
 * intent the previous one started. Data arrives from background tasks, so idle sleeps and then
 * drains the main looper. The loops repeat it at most 300 times, about 30 seconds, until the
 * content shows.
 */
package com.th.mbstorelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.th.mbstorelib.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;

/** The shop against the servers stand-in: list, product detail tabs, shop contact. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(80);
	}

	@After
	public void stopServer() {
		// A delay of 0 stops the server at once, freeing port 80 for the next test.
		server.stop(0);
	}

	@Test
	public void storeListDetailAndContact() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// gotoStore only records the started intent in Robolectric, so the test builds
		// ShopActivity from it itself.
		MBStore.gotoStore(host);
		Intent shopIntent = shadowOf(host).getNextStartedActivity();
		assertEquals(ShopActivity.class.getName(), shopIntent.getComponent().getClassName());
		ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, shopIntent).setup().get();
		ListView list = (ListView) shop.findViewById(R.id.list_highlight);
		// Waits until both products have loaded. The 300-round bound ends the wait, so a missing
		// answer fails at the assertion below.
		for (int i = 0; i < 300 && list.getAdapter().getCount() < 2; i++)
			idle();
		assertEquals(2, list.getAdapter().getCount());
		// Row views are made through the adapter directly, since the list is not laid out.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("Survey tripod", text(first, R.id.prod_name));
		assertEquals("Field Tools Shop", text(first, R.id.shop_name));
		assertEquals("1200000", text(first, R.id.prod_price));
		// A price of "0" is hidden.
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.prod_price).getVisibility());

		// Clicking the row starts DetailActivity with that product's intent.
		list.performItemClick(first, 0, 0);
		Intent detailIntent = shadowOf(shop).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detailIntent.getComponent().getClassName());
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detailIntent).setup().get();
		// The page stays blank until its request answers, so an empty product name means keep
		// waiting.
		for (int i = 0; i < 300 && text(detail.getWindow().getDecorView(), R.id.product_name).isEmpty(); i++)
			idle();
		View page = detail.getWindow().getDecorView();
		assertEquals("Survey tripod", text(page, R.id.product_name));
		assertEquals("Field Tools Shop", text(page, R.id.shop_name));
		assertEquals("1200000", text(page, R.id.product_price));
		assertEquals("Aluminium tripod for compasses and cameras, 1.6 m.", text(page, R.id.product_detail));

		((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(1);
		// One idle after moving to page 1 is enough for the album grid to bind its two image
		// addresses.
		idle();
		GridView album = (GridView) detail.findViewById(R.id.grid_image);
		assertEquals(2, album.getAdapter().getCount());
		// Only the endings are compared, so the server address part is left out of the check.
		assertTrue(((String) album.getAdapter().getItem(0)).endsWith("/img/p1.png"));
		assertTrue(((String) album.getAdapter().getItem(1)).endsWith("/img/p2.png"));

		detail.findViewById(R.id.btn_contact).performClick();
		Intent contactIntent = shadowOf(detail).getNextStartedActivity();
		assertEquals(ContactActivity.class.getName(), contactIntent.getComponent().getClassName());
		ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, contactIntent).setup().get();
		View c = contact.getWindow().getDecorView();
		assertEquals("Field Tools Shop", text(c, R.id.shop_name));
		assertEquals("12 Example Street, Hanoi", text(c, R.id.shop_address));
		assertEquals("+84 24 0000 0000", text(c, R.id.shop_phone));
		assertEquals("shop@example.com", text(c, R.id.shop_email));
	}

	@Test
	public void unknownProductLeavesTabsEmpty() throws Exception {
		// Product id 99 is one the server has no entry for.
		DetailActivity unknown = Robolectric.buildActivity(DetailActivity.class,
				new Intent().putExtra("product_id", "99")).setup().get();
		// AsyncTasks run one after another: once a known product opened next shows, the first has its answer.
		DetailActivity known = Robolectric.buildActivity(DetailActivity.class,
				new Intent().putExtra("product_id", "2")).setup().get();
		for (int i = 0; i < 300 && text(known.getWindow().getDecorView(), R.id.product_name).isEmpty(); i++)
			idle();
		assertEquals("Field compass", text(known.getWindow().getDecorView(), R.id.product_name));
		// By now the unknown product has had its answer, so its empty name is final rather than
		// still loading.
		assertEquals("", text(unknown.getWindow().getDecorView(), R.id.product_name));
		((ViewPager) unknown.findViewById(R.id.pager)).setCurrentItem(1);
		idle();
		// Its album tab has an adapter but holds no images.
		assertEquals(0, ((GridView) unknown.findViewById(R.id.grid_image)).getAdapter().getCount());
	}

	@Test
	public void fullScreenAdLetsGoOfItsActivityViews() {
		// The controller is kept so the host can be paused, stopped and destroyed at the end.
		ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
		Utils.showFullScreenAd(host.get());
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = (ViewGroup) host.get().findViewById(android.R.id.content);
		// The ad is the last child added to the content view. Inside it, index 0 is the control
		// clicked below and index 1 is the WebView.
		ViewGroup top = (ViewGroup) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
		WebView ad = (WebView) top.getChildAt(1);
		top.getChildAt(0).performClick();
		// Destroying the host after that click must also destroy the ad's WebView.
		host.pause().stop().destroy();
		assertTrue(shadowOf(ad).wasDestroyCalled());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The sleep gives background threads time to finish before the queued main-thread work is run.
	 * Idling the looper alone does not wait for them.
	 */
	private static void idle() throws InterruptedException {
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
