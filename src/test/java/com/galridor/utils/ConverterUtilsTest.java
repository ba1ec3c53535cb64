package com.galridor.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galridor.model.DatumDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		// Hanoi; references from the Krueger series (6th order in n) on WGS 84
		double lat = 21.0285, lng = 105.8542;
		LocalSetupDTO vn = preset("fastconfig/Asia/Vietnam/vn2000.txt", 1); // TM 3 degrees, 105°45', k 0.9999
		LocalSetupDTO utm = preset("fastconfig/extends/utm.txt", 0); // UTM 48N, 105°, k 0.9996
		double[][] expected = { { 2326003.220, 510830.579 }, { 2325539.252, 588761.587 } };
		LocalSetupDTO[] setups = { vn, utm };
		for (int i = 0; i < 2; i++) {
			PointDTO xy = ConverterUtils.convertDecimalBLtoXY(app, lat, lng, setups[i]);
			assertEquals(expected[i][0], xy.getX(), 0.01);
			assertEquals(expected[i][1], xy.getY(), 0.01);
			PointblhDTO bl = ConverterUtils.convertXYtoBL(setups[i], xy);
			assertEquals(lat, bl.getB(), 1e-8);
			assertEquals(lng, bl.getL(), 1e-8);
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
}
