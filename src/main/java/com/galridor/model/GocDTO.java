/*
 * Angle held as integer degrees, integer minutes and double seconds. toString renders it as text,
 * and toDecimalValues converts it to decimal degrees.
 */
package com.galridor.model;

import com.galridor.utils.CommonUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class GocDTO implements Serializable{
	private static final long serialVersionUID = 8893776842254106407L;
	int doGoc, phut;
	double giay;
	public int getDoGoc() {
		return doGoc;
	}
	public void setDoGoc(int doGoc) {
		this.doGoc = doGoc;
	}
	public int getPhut() {
		return phut;
	}
	public void setPhut(int phut) {
		this.phut = phut;
	}
	public double getGiay() {
		return giay;
	}
	public void setGiay(double giay) {
		this.giay = giay;
	}
	public GocDTO(int doGoc, int phut, double giay) {
		super();
		this.doGoc = doGoc;
		this.phut = phut;
		this.giay = giay;
	}
	
	@Override
	public String toString() {
		DecimalFormat nf= CommonUtils.nf_numberGiay();
		String s= doGoc+"°"+phut+"'"+nf.format(giay)+"''" ;
		// Removes a trailing .0 on the seconds: 105°30'15.0'' becomes 105°30'15''.
		if (s.endsWith(".0''")) {
			return s.replace(".0''", "''");
		}
		return s;
	}
	public float toDecimalValues() {
		// Example: 105°30'36'' gives 105 + 0.5 + 0.01 = 105.51; the sum is a float, so only about
		// seven significant digits survive.
		return doGoc+(float)phut/60+(float)giay/3600;
	}
	
	
}
