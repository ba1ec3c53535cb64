package com.galridor.utils.dxf;

/**
 * Text label placed at (x, y) in a DXF drawing; loadat is the text written.
 */
public class NhanThua {
	private double x, y;
	private String loadat;

	public NhanThua(double x, double y, String loadat) {
		this.x = x;
		this.y = y;
		this.loadat = loadat;
	}

	public double getX() {
		return x;
	}
	public double getY() {
		return y;
	}
	public String getloadat() {
		return loadat;
	}
}
