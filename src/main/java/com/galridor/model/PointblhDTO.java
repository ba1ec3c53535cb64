package com.galridor.model;

/**
 * Latitude B, longitude L and height H of a point (degrees or radians, as the caller states),
 * with an optional name and the fix accuracy in metres.
 */
public class PointblhDTO {
	private double B, L, H;
	private String name;
	private float accuracy;

	public PointblhDTO(double B, double L, double H) {
		this.B = B;
		this.L = L;
		this.H = H;
	}

	public PointblhDTO(double B, double L, String name) {
		this.B = B;
		this.L = L;
		this.name = name;
	}

	public double getB() {
		return B;
	}
	public void setB(double B) {
		this.B = B;
	}
	public double getL() {
		return L;
	}
	public void setL(double L) {
		this.L = L;
	}
	public double getH() {
		return H;
	}
	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}
}
