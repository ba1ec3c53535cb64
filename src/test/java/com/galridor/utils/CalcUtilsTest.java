/*
 * Checks plane area and perimeter in CalcUtils, and that splitting a negative decimal angle into
 * degrees, minutes and seconds and joining it back gives the same value. The 100-unit square
 * traced corner to corner gives an area of 100 × 100 = 10000 and a perimeter of 4 × 100 = 400. The
 * perimeter therefore includes the closing side back to the first point.
 */
package com.galridor.utils;

import static org.junit.Assert.assertEquals;

import com.galridor.model.GocDTO;
import com.galridor.model.PointDTO;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CalcUtilsTest {

	@Test
	public void planeAreaAndPerimeterOfAClosedPolygon() {
		List<PointDTO> square = Arrays.asList(new PointDTO(0, 0, 0, "a"), new PointDTO(0, 100, 0, "b"),
				new PointDTO(100, 100, 0, "c"), new PointDTO(100, 0, 0, "d"));
		assertEquals(10000, CalcUtils.tinhdientich2D(square), 1e-9);
		assertEquals(400, CalcUtils.Tinhchuvi(square), 1e-9);
		// Two points enclose no area.
		assertEquals(0, CalcUtils.tinhdientich2D(square.subList(0, 2)), 0);
		// two points: there and back
		assertEquals(200, CalcUtils.Tinhchuvi(square.subList(0, 2)), 1e-9);
	}

	@Test
	public void negativeAnglesSplitAndSumBackToTheSameValue() {
		// The whole-degree part of -0.5 is 0, so its sign cannot ride on the degrees alone. -105.5
		// has both parts nonzero.
		for (double deg : new double[] { -0.5, -105.5 }) {
			GocDTO g = CalcUtils.convertDecimalToGoc(deg);
			assertEquals(deg, ConverterUtils.convertDegreeToDecimal(g.getDoGoc(), g.getPhut(), g.getGiay()), 1e-9);
		}
	}
}
