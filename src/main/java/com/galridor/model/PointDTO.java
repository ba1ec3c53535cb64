/*
 * A serializable value object for one surveyed point. The three constructors chain, each calling
 * the one before it, so any field a shorter constructor leaves out keeps the Java default: 0, null
 * or false. Only x, y, name, B, L and the WGS84 pair can be read back. The WGS84 pair, the time
 * and the local setup can be set after construction.
 */
package com.galridor.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Point in the local plane (x, y, z) with its name; B/L are its latitude/longitude in the local
 * system and B_wgs84/L_wgs84 the same point in WGS84 (degrees, 0 when unknown).
 */
public class PointDTO implements Serializable {
	/**
	 * With a fixed id, objects written earlier still read back after compatible field changes.
	 */
	private static final long serialVersionUID = 7L;
	private double x, y, z;
	private String name;
	private double B, L;
	private double B_wgs84, L_wgs84, H;
	private boolean isTrack;
	private Date time;
	private LocalSetupDTO localSetup;

	public PointDTO(double x, double y, double z, String name) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.name = name;
	}

	public PointDTO(double x, double y, double z, String name, double B, double L) {
		this(x, y, z, name);
		this.B = B;
		this.L = L;
	}

	/**
	 * B and L come last, after isTrack, while the WGS84 pair comes before H. All of these are
	 * doubles, so passing them in the wrong order still compiles.
	 */
	public PointDTO(double x, double y, double z, String name, LocalSetupDTO localSetup, Date time,
			double B_wgs84, double L_wgs84, double H, boolean isTrack, double B, double L) {
		// Chains through the six-argument constructor, so x, y, z, name, B and L are each assigned
		// in one place.
		this(x, y, z, name, B, L);
		this.localSetup = localSetup;
		this.time = time;
		this.B_wgs84 = B_wgs84;
		this.L_wgs84 = L_wgs84;
		this.H = H;
		this.isTrack = isTrack;
	}

	public double getX() {
		return x;
	}
	public double getY() {
		return y;
	}
	public String getName() {
		return name;
	}
	public double getB() {
		return B;
	}
	public double getL() {
		return L;
	}
	public double getB_wgs84() {
		return B_wgs84;
	}
	public void setB_wgs84(double B_wgs84) {
		this.B_wgs84 = B_wgs84;
	}
	public double getL_wgs84() {
		return L_wgs84;
	}
	public void setL_wgs84(double L_wgs84) {
		this.L_wgs84 = L_wgs84;
	}
	public void setTime(Date time) {
		this.time = time;
	}
	public void setLocalSetup(LocalSetupDTO localSetup) {
		this.localSetup = localSetup;
	}
}
