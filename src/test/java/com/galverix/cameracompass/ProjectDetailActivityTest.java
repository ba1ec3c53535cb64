/*
 * Builds projects on disk with pictures at known points, opens ProjectDetailActivity on each, and
 * checks its pages: the map at position 0, the properties list at 1 and the image grid at 2. The
 * helper open writes the project and saves one picture per point. It idles the main looper so the
 * pages exist before the tests read them. The image test deletes a picture from the grid, then
 * checks that the .data file, the properties page and the map replay all reflect the removal.
 */
package com.galverix.cameracompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galridor.model.GPoint;
import com.galridor.model.LocalSetupDTO;
import com.galridor.utils.ConverterUtils;
import com.galridor.utils.FileUtil;
import com.galverix.geopro.config.Config;
import com.galverix.geopro.model.ProjectDTO;
import com.galverix.geopro.utils.FileUtils;
import com.galverix.geopro.utils.ProjectUtils;
import com.galverix.geopro.widget.PagerIndicator;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProjectDetailActivityTest {
	/** A square of 0.001 degree on the equator, picture by picture. */
	private static final double[][] SQUARE = { { 0, 0 }, { 0, 0.001 }, { 0.001, 0.001 }, { 0.001, 0 } };

	/**
	 * A null setup leaves the project on WGS84, as the properties test shows. infos needs at least
	 * as many entries as points, because infos[i] is read for every point.
	 */
	private ViewPager open(String name, LocalSetupDTO setup, double[][] points, String... infos) throws InterruptedException {
		File dir = new File(Config.getProjectDir(RuntimeEnvironment.getApplication()), name);
		assertTrue(ProjectUtils.create(dir, setup, false));
		ProjectDTO p = new ProjectDTO(dir);
		assertTrue(p.load());
		for (int i = 0; i < points.length; i++) {
			GPoint pt = new GPoint(points[i][0], points[i][1]);
			pt.setInfo(infos[i]);
			assertTrue(p.savePictureToProject(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), pt) != null);
			Thread.sleep(2); // pictures are named by the clock's millisecond
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class).putExtra("project_path", dir.getPath());
		ViewPager pager = (ViewPager) Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get().findViewById(R.id.pager);
		// Runs the posted work so the pager's pages are created and attached before the tests look
		// into them.
		shadowOf(Looper.getMainLooper()).idle();
		return pager;
	}

	private static Fragment page(ViewPager pager, int i) {
		// The tests call getView on the result, so they rely on getItem giving back the fragment
		// the pager already holds.
		return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
	}

	private static void assertAt(GoogleMap map, double[] point) {
		LatLng at = map.getCameraPosition().target;
		// The tolerance is 1e-12 degree: the camera must sit on the point itself, not merely near
		// it.
		assertEquals(point[0], at.latitude, 1e-12);
		assertEquals(point[1], at.longitude, 1e-12);
	}

	@Test
	public void mapPageMarksEachPictureCyclesTypeAndReplaysThePathEachTime() throws Exception {
		ViewPager pager = open("Walk", null, SQUARE, "N 10", "", "E 95", "S 180");
		MapFragment page = (MapFragment) page(pager, 0);
		GoogleMap map = ((SupportMapFragment) page.getChildFragmentManager().findFragmentById(R.id.mapv2)).getMap();

		assertEquals(4, map.getMarkers().size());
		assertEquals("N 10", map.getMarkers().get(0).getTitle());
		// The second picture was saved with an empty info, and its marker shows that as Not Info.
		assertEquals("Not Info", map.getMarkers().get(1).getTitle());
		assertAt(map, SQUARE[3]);

		// These are the expected types after each click: the first click gives normal, then come
		// satellite, terrain, hybrid and none, and the sixth click returns to normal.
		int[] types = { GoogleMap.MAP_TYPE_NORMAL, GoogleMap.MAP_TYPE_SATELLITE, GoogleMap.MAP_TYPE_TERRAIN,
				GoogleMap.MAP_TYPE_HYBRID, GoogleMap.MAP_TYPE_NONE, GoogleMap.MAP_TYPE_NORMAL };
		for (int type : types) {
			page.getView().findViewById(R.id.typemap).performClick();
			assertEquals(type, map.getMapType());
		}

		for (int replay = 0; replay < 2; replay++) {
			// The back icon jumps the camera to the first point, and each later point follows
			// after 5 s of main-looper time.
			page.getView().findViewById(R.id.iconback).performClick();
			assertAt(map, SQUARE[0]);
			for (int i = 1; i < SQUARE.length; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
				assertAt(map, SQUARE[i]);
			}
		}
		// Two full replays still leave one polyline, so a replay does not add a second path.
		assertEquals(1, map.getPolylines().size());
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row, built fresh from the adapter, becomes a name=value string.
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.name)).getText() + "=" + ((TextView) row.findViewById(R.id.value)).getText());
		}
		return rows;
	}

	@Test
	public void propertiesPageShowsPathAndCoordinateSystem() throws Exception {
		ViewPager pager = open("Plain", null, new double[][] { { 0, 0 }, { 0, 0.003 }, { 0.003, 0.003 }, { 0.003, 0 } }, "a", "b", "c", "d");
		File dir = new File(Config.getProjectDir(pager.getContext()), "Plain");
		List<String> rows = rows((ListView) page(pager, 1).getView().findViewById(R.id.list));
		assertEquals("Name=Plain", rows.get(0));
		assertEquals("Folder=" + dir.getPath(), rows.get(1));
		assertEquals("Images=4", rows.get(2));
		// geodesic sides of 0.003° on the equator: 333.96 m east-west, 331.72 m north-south
		assertEquals(1331.37, Double.parseDouble(rows.get(3).replaceAll("^Length=(.*) m$", "$1")), 0.15);
		// The geodesic area is about 333.96 × 331.72 ≈ 110781 m², and it may be off by up to 1%.
		assertEquals(333.96 * 331.72, Double.parseDouble(rows.get(4).replaceAll("^Area=(.*) m²$", "$1")), 0.01 * 333.96 * 331.72);
		// the flat-plane figure, 111278.8 m², in hectares without float noise
		assertEquals("Area=11.12788 ha", rows.get(5));
		assertEquals("Coordinate system=WGS84", rows.get(6));

		FileUtil.initFileConfig(pager.getContext());
		// Takes the second line of the VN 2000 quick-config file and turns it into the local setup
		// for the next project.
		String line = FileUtil.readConfigFile(pager.getContext(), "fastconfig/Asia/Vietnam/vn2000.txt").get(1).getLine();
		LocalSetupDTO vn = ConverterUtils.convertLineToLocalSetup(pager.getContext(), line, null, null);
		pager = open("Hanoi", vn, new double[][] { { 21.0285, 105.8542 } }, "x");
		rows = rows((ListView) page(pager, 1).getView().findViewById(R.id.list));
		assertEquals("Images=1", rows.get(2));
		assertEquals("Area=0.0 m²", rows.get(4));
		// With a local setup, the rows from index 6 describe that setup instead of the single
		// coordinate system row.
		assertEquals("Datum=VN 2000", rows.get(6));
		assertEquals("Ellipsoid=WGS_1984", rows.get(7));
		assertEquals("Central meridian=105°45'0''", rows.get(8));
		assertEquals("Zone=0.9999", rows.get(9));
		assertEquals("Offsets (N ; E)=0.0 ; 500000.0", rows.get(10));
		assertEquals("Projection=VN_2000_TM_3_105_45", rows.get(11));
	}

	@Test
	public void imagesPageDeletesAPictureAfterConfirmingAndTheOtherPagesFollow() throws Exception {
		ViewPager pager = open("Three", null, new double[][] { { 1, 2 }, { 3, 4 }, { 5, 6 } }, "a", "b", "c");
		page(pager, 0).getView().findViewById(R.id.iconback).performClick(); // a replay before leaving the map
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) page(pager, 2).getView().findViewById(R.id.grid);
		assertEquals(3, grid.getAdapter().getCount());
		String second = ((GPoint) grid.getAdapter().getItem(1)).getImage();
		File dir = new File(Config.getProjectDir(pager.getContext()), "Three");
		assertTrue(new File(dir, second).exists());

		// A long press on the second picture asks for confirmation; the negative button leaves all
		// three pictures in place.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		assertEquals("Delete this image?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(3, grid.getAdapter().getCount());

		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, grid.getAdapter().getCount());
		// After the delete the grid shifts, and position 1 now holds the third picture, the one
		// with info c.
		assertEquals("c", ((GPoint) grid.getAdapter().getItem(1)).getInfo());
		assertFalse(new File(dir, second).exists());
		String data = FileUtils.readText(new File(dir, ".data"));
		// The .data file loses the deleted picture's entry, while the remaining entries keep their
		// form, such as a;1.0;2.0;0; for the first point.
		assertFalse(data, data.contains(second) || data.contains("b;"));
		assertTrue(data, data.contains("a;1.0;2.0;0;") && data.contains("c;5.0;6.0;0;"));

		// The properties page, kept alive by the pager, and the map page shown again follow the delete.
		pager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Images=2", rows((ListView) page(pager, 1).getView().findViewById(R.id.list)).get(2));
		pager.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		MapFragment map = (MapFragment) page(pager, 0);
		map.getView().findViewById(R.id.iconback).performClick();
		List<PolylineOptions> lines = ((SupportMapFragment) map.getChildFragmentManager().findFragmentById(R.id.mapv2)).getMap().getPolylines();
		assertEquals(1, lines.size());
		// The replayed path now has two points, the first and third pictures, so its second point
		// lies at latitude 5.0.
		assertEquals(2, lines.get(0).getPoints().size());
		assertEquals(5.0, lines.get(0).getPoints().get(1).latitude, 0);
	}

	@Test
	public void indicatorStaysEmptyAndQuietForAPagerWithoutIndicators() {
		ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
		pager.setAdapter(new PagerAdapter() {
			public int getCount() { return 2; }
			public boolean isViewFromObject(View v, Object o) { return v == o; }
		});
		PagerIndicator indicator = new PagerIndicator(RuntimeEnvironment.getApplication(), null);
		// A plain PagerAdapter with two pages, attached with null, must leave the indicator
		// without children, even after the page changes.
		indicator.attachTo(pager, null);
		pager.setCurrentItem(1);
		assertEquals(0, indicator.getChildCount());
	}
}
