/*
 * Serializable record tying a national name and a province name to an angle. The angle is kept as
 * separate integer mDo, integer mPhut and double mGiay fields, the same three-part layout as
 * GocDTO. The constructor sets all five fields, each with a plain getter and setter, and nothing
 * here converts the parts or checks their ranges.
 */
package com.galridor.model;

import java.io.Serializable;

public class KinhTuyenTrucDTO implements Serializable {
	private static final long serialVersionUID = 5L;

	private String nationalName, provinceName;

	private int mDo, mPhut; // lkd goc
	private double mGiay;

	public String getNationalName() {
		return nationalName;
	}

	public void setNationalName(String nationalName) {
		this.nationalName = nationalName;
	}
	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public int getmDo() {
		return mDo;
	}

	public void setmDo(int mDo) {
		this.mDo = mDo;
	}

	public int getmPhut() {
		return mPhut;
	}

	public void setmPhut(int mPhut) {
		this.mPhut = mPhut;
	}

	public double getmGiay() {
		return mGiay;
	}

	public void setmGiay(double mGiay) {
		this.mGiay = mGiay;
	}

	public KinhTuyenTrucDTO(String nationalName,String provinceName, int mDo, int mPhut, double mGiay) {
		super();
		this.nationalName = nationalName;
		this.provinceName = provinceName;
		this.mDo = mDo;
		this.mPhut = mPhut;
		this.mGiay = mGiay;
	}
	
	

}
