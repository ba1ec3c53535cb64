/*
 * Checks Calculator's length and area on small shapes at the equator, where the constants give the
 * expected metres. Length closes the path back to its start only when asked and only from three
 * points. Area is the same in either winding and converts between square metres and hectares.
 */
package com.galverix.geopro.utils;

import static org.junit.Assert.assertEquals;

import com.galridor.model.GPoint;
import com.galverix.geopro.config.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {
	// on the equator 0.001 degree is 110.57 m north-south and 111.32 m east-west
	private static final GPoint A = new GPoint(0, 0), B = new GPoint(0.001, 0), C = new GPoint(0.001, 0.001);

	@Test
	public void lengthClosesThePathOnlyFromThreePoints() {
		// Null and one-point paths give 0. Two points give a single 110.57 m leg even with closing
		// on.
		assertEquals(0, Calculator.length(null, true), 0);
		assertEquals(0, Calculator.length(Arrays.asList(A), true), 0);
		assertEquals(110.57, Calculator.length(Arrays.asList(A, B), true), 0.01);
		assertEquals(110.57 + 111.32, Calculator.length(Arrays.asList(A, B, C), false), 0.02);
		// the closing leg is the diagonal
		assertEquals(110.57 + 111.32 + 156.88, Calculator.length(Arrays.asList(A, B, C), true), 0.03);
	}

	@Test
	public void areaOfASquareInEitherWindingAndUnit() {
		List<GPoint> square = new ArrayList<GPoint>(Arrays.asList(A, B, C, new GPoint(0, 0.001)));
		// Two points enclose nothing, so the area is 0.
		assertEquals(0, Calculator.area(square.subList(0, 2)), 0);
		double m2 = Calculator.area(square, Unit.SQUARE_METER);
		// 110.57 m by 111.32 m is about 12,309 m², checked to within 1 percent.
		assertEquals(110.57 * 111.32, m2, 0.01 * m2);
		Collections.reverse(square);
		assertEquals(m2, Calculator.area(square), 0);
		// A hectare is 10,000 m², so 2.5 ha is 25,000 m².
		assertEquals(m2 / 10000, Calculator.area(square, Unit.HECTARE), 1e-12);
		assertEquals(25000, Calculator.convertUnit(2.5, Unit.HECTARE, Unit.SQUARE_METER), 1e-9);
	}

	@Test
	public void largeAreasAndLengthsAreNotCapped() {
		// a square of 0.1 degree holds some 123 million m²; three quarters of the equator are 30,056 km
		double m2 = Calculator.area(Arrays.asList(A, new GPoint(0.1, 0), new GPoint(0.1, 0.1), new GPoint(0, 0.1)));
		assertEquals(11057 * 11132, m2, 0.01 * m2);
		List<GPoint> equator = Arrays.asList(A, new GPoint(0, 90), new GPoint(0, 180), new GPoint(0, -90));
		// A quarter of the equator is 10,018,754.17 m. Three 90-degree legs must add to about
		// 30,056 km without any cap.
		assertEquals(3 * 10018754.17, Calculator.length(equator, false), 10);
	}
}
