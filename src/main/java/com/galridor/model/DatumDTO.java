/*
 * Serializable holder for a name and seven double parameters (dx, dy, dz, wx, wy, wz and m), set
 * through the constructor or the per-field setters. DatumTxtDTO fills one from text, and
 * HequychieuNguoidungDTO pairs one with an ElipsoidDTO.
 */
package com.galridor.model;

import java.io.Serializable;

public class DatumDTO implements Serializable{
	private static final long serialVersionUID = 8893776842254106407L;
	private String name;
	private double dx, dy, dz; // 3 he so toa do
	private double wx, wy, wz; 
	private double m; // tỷ lệ

	public String getname() {
		return name;
	}
	public void setname(String name) {
		this.name = name;
	}
	public double getdx() {
		return dx;
	}
	public void setdx(double dx) {
		this.dx = dx;
	}
	public double getdy() {
		return dy;
	}
	public void setdy(double dy) {
		this.dy = dy;
	}
	public double getdz() {
		return dz;
	}
	public void setdz(double dz) {
		this.dz = dz;
	}
	public double getwx() {
		return wx;
	}
	public void setwx(double wx) {
		this.wx = wx;
	}
	public double getwy() {
		return wy;
	}
	public void setwy(double wy) {
		this.wy = wy;
	}
	public double getwz() {
		return wz;
	}
	/**
	 * Takes a float, so a double argument needs an explicit cast, and the stored wz keeps only
	 * float precision.
	 */
	public void setwz(float wz) {
		this.wz = wz;
	}
	public double getm() {
		return m;
	}
	public void setm(double m) {
		this.m = m;
	}
	
	
	public DatumDTO(String name, double dx, double dy, double dz, double wx,
			double wy, double wz, double m) {
		super();
		this.name = name;
		this.dx = dx;
		this.dy = dy;
		this.dz = dz;
		this.wx = wx;
		this.wy = wy;
		this.wz = wz;
		this.m = m;
	}
	@Override
	public String toString() {
		// Values appear in field order, separated by "; ": name A with m = 1.0 and all other
		// fields zero prints A(0.0; 0.0; 0.0; 0.0; 0.0; 0.0; 1.0).
		return name + "(" + dx + "; " + dy + "; " + dz + "; " + wx + "; " + wy + "; " + wz + "; " + m + ")";
	}

	
	
}
