/*
 * Computes the length and enclosed area of a list of GPoint latitude/longitude pairs, and rescales
 * results between Unit values by their getN() factors. length sums the Location.distanceBetween
 * results for consecutive points. area places every vertex on a flat plane as offsets from the
 * first vertex and sums signed triangles, shoelace style. Both give metres or square metres,
 * truncated to two decimals before any unit conversion.
 */
package com.galverix.geopro.utils;

import android.location.Location;

import com.galverix.geopro.config.Unit;
import com.galridor.model.GPoint;

import java.util.ArrayList;
import java.util.List;

public class Calculator {
	private static final double  EARTH_RADIUS = 6371000;   // meters

	public static double convertUnit(double value, Unit dstUnit) {
		return value / dstUnit.getN();
	}
	
	/**
	 * Scales by the ratio of the two getN() values: if srcUnit.getN() is 1000 and dstUnit.getN()
	 * is 1, then 2.5 becomes 2500.
	 */
	public static double convertUnit(double value, Unit srcUnit, Unit dstUnit) {
		return (value * srcUnit.getN()) / dstUnit.getN();
	}
	
	public static double length(List<GPoint> points, boolean closePolygon){
		double len = 0;
		
		// An empty list also yields 0, because the loop bound is then -1 and the loop never runs.
		if(points == null || points.size() == 1){
			return 0;
		}
		
		float[] res = new float[1]; 
		
		for (int i = 0; i < points.size() - 1; i++) {
			Location.distanceBetween(points.get(i).getLat(), points.get(i).getLng(), points.get(i + 1).getLat(), points.get(i + 1).getLng(), res);
			len += res[0];
		}
		
		// A two-point path is not closed, since the closing leg would only repeat its single
		// segment.
		if(closePolygon && points.size() > 2){
			Location.distanceBetween(points.get(points.size() - 1).getLat(), points.get(points.size() - 1).getLng(), points.get(0).getLat(), points.get(0).getLng(), res);
			len += res[0];
		}
		
		
		// Truncates rather than rounds to two decimals: 123.456 becomes 12345, then 123.45.
		len = (long)(len * 100) / (double) 100;
		return len;
	}
	
	public static double area(List<GPoint> points, Unit unit){
		return area(points) / unit.getN();
	}

	/**
	 * LatLng to LatLng GetArea
	 * @param points 
	 * @return area in meter squared
	 */
	public static double area(List<GPoint> points) {
		double areaTotal = 0.0d;
		
		if(points == null || points.size() < 3) {
			return 0;
		}
		//store all the segment lengths
		List<Double> xSegment = new ArrayList<Double>();
		List<Double> ySegment = new ArrayList<Double>();
		List<Double> areaSegment = new ArrayList<Double>();

		double firstGeopointLat = points.get(0).getLat();
		double firstGeopointLon = points.get(0).getLng();
		double currentGeopointLat;
		double currentGeopointLon;

		//do all the x-segment calculations - lengthwise reference line to a constant latitude
		//do all the y-segment calculations - widthwise reference line to a constant longitude
		for(int i = 1; i < points.size(); i++){
			currentGeopointLat = points.get(i).getLat();
			currentGeopointLon = points.get(i).getLng();
			//calculate length of y-segment
			ySegment.add(calculateYSegment(firstGeopointLat, currentGeopointLat, 40030173.59204114d));
			//calculate length of x-segment
			xSegment.add(calculateXSegment(firstGeopointLon, currentGeopointLon, currentGeopointLat, 40030173.59204114d));
		} // end of for each geopoint
		//multiply the x- and y-lengths to find area of triangle
		for (int j = 1; j < xSegment.size(); j++){
			// Each consecutive pair of offsets forms a triangle with the first vertex; offsets (x
			// 10, y 0) and (x 0, y 10) give (0*0 - 10*10)/2 = -50.
			areaSegment.add(calculateAreaInSquareMeters(xSegment.get(j - 1), xSegment.get(j), ySegment.get(j - 1), ySegment.get(j)));
		}
		//find sum of areas of triangles
		for (Double areaSegs: areaSegment) {
			areaTotal += areaSegs;
		}

		// The sign follows the winding direction of the vertices, so taking the absolute value
		// gives both windings the same area, 50 in the example above.
		areaTotal = Math.abs(areaTotal);
		areaTotal = (long)(areaTotal * 100) / (double) 100;
		return areaTotal;
	}
	
	//convert latitude to relative y-length in meters
	private static double calculateYSegment(double lat1, double lat2, double earthCircumference){
		return ((lat2 - lat1) * earthCircumference) / 360.0d;
	}

	//convert longitude to relative x-length given latitude
	private static double calculateXSegment(double lon1, double lon2, double lat, double earthCircumference){
		// East-west distance per degree shrinks with the cosine of latitude, taken here at the
		// current vertex, not the first.
		return ((lon2 - lon1) * earthCircumference * Math.cos(Math.toRadians(lat))) / 360.0d;
	}

	//area of triangle is 1/2*base*height - returns the area between the given two points and the reference line
	private static Double calculateAreaInSquareMeters(double x1, double x2, double y1, double y2){
		return (y1 * x2 - x1 * y2) / 2.0d;
	}
}
