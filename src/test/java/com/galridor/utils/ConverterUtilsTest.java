package com.galridor.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galridor.model.DatumDTO;
import com.google.android.gms.maps.model.LatLng;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConverterUtilsTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/** A preset line as the quick setup turns it into a grid (after the camera screen's initFileConfig). */
	private LocalSetupDTO preset(String file, int line) {
		FileUtil.initFileConfig(app);
		return ConverterUtils.convertLineToLocalSetup(app, FileUtil.readConfigFile(app, file).get(line).getLine(), null, null);
	}

	@Test
	public void presetProjectionsMatchKruegerSeriesAndInvert() {
		// Hanoi, and a point 2.95° west of zone 48's meridian (near the zone edge); references from
		// the Krueger series (6th order in n) on WGS 84
		double lat = 21.0285, lng = 105.8542;
		LocalSetupDTO vn = preset("fastconfig/Asia/Vietnam/vn2000.txt", 1); // TM 3 degrees, 105°45', k 0.9999
		LocalSetupDTO utm = preset("fastconfig/extends/utm.txt", 0); // UTM 48N, 105°, k 0.9996
		double[][] cases = { // lat, lng, N, E
				{ lat, lng, 2326003.220, 510830.579 }, { lat, lng, 2325539.252, 588761.587 }, { 21, 102.05, 2324978.815, 193308.610 } };
		LocalSetupDTO[] setups = { vn, utm, utm };
		for (int i = 0; i < cases.length; i++) {
			PointDTO xy = ConverterUtils.convertDecimalBLtoXY(app, cases[i][0], cases[i][1], setups[i]);
			assertEquals(cases[i][2], xy.getX(), 0.01);
			assertEquals(cases[i][3], xy.getY(), 0.01);
			PointblhDTO bl = ConverterUtils.convertXYtoBL(setups[i], xy);
			assertEquals(cases[i][0], bl.getB(), 1e-8);
			assertEquals(cases[i][1], bl.getL(), 1e-8);
		}

		// WGS 84 -> VN-2000 grid (7 parameters) -> WGS 84
		PointDTO local = ConverterUtils.convertWGS84BL_to_LocalXY(vn, new PointblhDTO(lat, lng, 0));
		PointblhDTO back = ConverterUtils.convertLocalXYtoWgs84BL(vn, local);
		assertEquals(lat, back.getB(), 1e-7);
		assertEquals(lng, back.getL(), 1e-7);
	}

	@Test
	public void datumShiftTurnsMetresIntoAnglesWithMeridianAndNormalRadii() {
		// a custom datum of pure translations dy = 300 m, dz = 500 m (local -> WGS 84), grid on WGS 84
		CommonUtils.saveDatum(app, new DatumDTO("shift", 0, 300, 500, 0, 0, 0, 1));
		LocalSetupDTO setup = CommonUtils.loadLocalSetup(app);
		double b = Math.toRadians(45);
		PointblhDTO local = ConverterUtils.convertWGS84BLtoLocalBL(setup, new PointblhDTO(b, 0, 0));

		// WGS 84: a = 6378137 m, 1/f = 298.257223563
		double a = 6378137, f = 1 / 298.257223563, e2 = f * (2 - f);
		double w = 1 - e2 * Math.sin(b) * Math.sin(b);
		double m = a * (1 - e2) / Math.pow(w, 1.5), n = a / Math.sqrt(w);
		// at L = 0 the shift WGS 84 -> local is -dz*cos(B) north, -dy east, -dz*sin(B) up
		double dB = -500 * Math.cos(b) / m, dL = -300 / (n * Math.cos(b));
		assertEquals(dB, local.getB() - b, Math.abs(dB) * 1e-5);
		assertEquals(dL, local.getL(), Math.abs(dL) * 1e-5);
		assertEquals(-500 * Math.sin(b), local.getH(), 0.01);
	}

	@Test
	public void freshInstallGridIsNeutralWgs84() {
		// nothing chosen yet: TM on WGS 84, 105°, k 0.9999, E + 500000 (Krueger series reference)
		LocalSetupDTO fresh = CommonUtils.loadLocalSetup(app);
		PointDTO xy = ConverterUtils.convertWGS84BL_to_LocalXY(fresh, new PointblhDTO(21.0285, 105.8542, 0));
		assertEquals(2326237.193, xy.getX(), 0.01);
		assertEquals(588788.227, xy.getY(), 0.01);
		PointblhDTO local = ConverterUtils.convertWGS84BLtoLocalBL(fresh, new PointblhDTO(0.367, 1.8475, 0));
		assertEquals(0, local.getH(), 0.01);
	}

	@Test
	public void gridToLatLngRoundTripsFarNorthAndSouthOfTheEquator() {
		String line = FileUtil.readConfigFile(app, "fastconfig/extends/utm.txt").get(0).getLine();
		LocalSetupDTO north = preset("fastconfig/extends/utm.txt", 0);
		// UTM 48S: the same zone with a false northing of 10,000,000 m
		LocalSetupDTO south = ConverterUtils.convertLineToLocalSetup(app,
				line.replace("\"False_Northing\",0.0", "\"False_Northing\",10000000.0"), null, null);
		double[][] points = { { 62, 106.5 }, { -6.2, 106.8 } };
		LocalSetupDTO[] setups = { north, south };
		for (int i = 0; i < 2; i++) {
			PointDTO xy = ConverterUtils.convertWGS84BL_to_LocalXY(setups[i], new PointblhDTO(points[i][0], points[i][1], 0));
			PointblhDTO back = ConverterUtils.convertLocalXYtoWgs84BL(setups[i], xy);
			assertEquals(points[i][0], back.getB(), 1e-7);
			assertEquals(points[i][1], back.getL(), 1e-7);
		}
		// HK 1980 UTM 50N, on the International 1924 ellipsoid (datum shift not iterated: about 1 cm)
		LocalSetupDTO hk = preset("fastconfig/Asia/Hong_Kong/hk1980.txt", 1);
		PointblhDTO back = ConverterUtils.convertLocalXYtoWgs84BL(hk,
				ConverterUtils.convertWGS84BL_to_LocalXY(hk, new PointblhDTO(22.3, 114.17, 0)));
		assertEquals(22.3, back.getB(), 1e-6);
		assertEquals(114.17, back.getL(), 1e-6);
	}

	@Test
	public void presetsKeepDoublePrecisionAndLatLngDistanceIsInDegrees() {
		// Scale_Difference -1.094246 ppm; Bessel 1841 a = 6377397.155 m
		assertEquals(1 - 1.094246e-6, ConverterUtils.getDatumFromName(app, "D_Hong_Kong_1980").get(0).getm(), 1e-12);
		String tokyo = FileUtil.readConfigFile(app, "fastconfig/Asia/Japan/tokyo.txt").get(0).getLine();
		LocalSetupDTO setup = ConverterUtils.convertLineToLocalSetup(app, tokyo, null, new ArrayList<DatumDTO>());
		assertEquals(6377397.155, setup.getHequychieuNguoidung().getElipsoid().geta(), 1e-6);
		// one degree of meridian on the 6371 km sphere
		assertEquals(111194.93, ConverterUtils.getDistanceInMetre(new LatLng(21, 105), new LatLng(22, 105)), 0.01);
	}
}
