/*
 * Serializable, cloneable bundle of settings. It holds a PointDTO moccantim, a GocDTO
 * kinhtuyentruc, a muichieu string, dolechX, dolechY, coordiXY, docaomucnuocbien and a
 * HequychieuNguoidungDTO, plus name, unit and scale fields that only setters fill. getK derives a
 * factor from muichieu, and getMoccantimBL copies the point's B and L into a new PointblhDTO.
 * clone is shallow, so a copy shares the point, angle and HequychieuNguoidungDTO objects with the
 * original.
 */
package com.galridor.model;

import java.io.Serializable;

public class LocalSetupDTO implements Serializable, Cloneable {
	private static final long serialVersionUID = 6L;

	private String namePROJCS;
	private String unitGName, unitDaiName;
	/**
	 * scaleFactor is only stored here; getK does not read it.
	 */
	private double unitGVal, unitDaiVal, scaleFactor;
	private PointDTO moccantim;
	private GocDTO kinhtuyentruc;
	private String muichieu;
	private float dolechX;
	private float dolechY;
	private boolean coordiXY;
	private HequychieuNguoidungDTO hequychieuNguoidung; // cho base
	private float docaomucnuocbien;

	

    public String getNamePROJCS() {
		return namePROJCS;
	}

	public void setNamePROJCS(String namePROJCS) {
		this.namePROJCS = namePROJCS;
	}

	public String getUnitGName() {
		return unitGName;
	}

	public void setUnitGName(String unitGName) {
		this.unitGName = unitGName;
	}

	public String getUnitDaiName() {
		return unitDaiName;
	}

	public void setUnitDaiName(String unitDaiName) {
		this.unitDaiName = unitDaiName;
	}

	public double getUnitGVal() {
		return unitGVal;
	}

	public void setUnitGVal(double unitGVal) {
		this.unitGVal = unitGVal;
	}

	public double getUnitDaiVal() {
		return unitDaiVal;
	}

	public void setUnitDaiVal(double unitDaiVal) {
		this.unitDaiVal = unitDaiVal;
	}

	public double getScaleFactor() {
		return scaleFactor;
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public HequychieuNguoidungDTO getHequychieuNguoidung() {
		return hequychieuNguoidung;
	}

	public void setHequychieuNguoidung(HequychieuNguoidungDTO hequychieuNguoidung) {
		this.hequychieuNguoidung = hequychieuNguoidung;
	}

	public PointDTO getMoccantim() {
		return moccantim;
	}

	public void setMoccantim(PointDTO moccantim) {
		this.moccantim = moccantim;
	}

	public GocDTO getKinhtuyentruc() {
		return kinhtuyentruc;
	}
	
	public PointblhDTO getMoccantimBL() {
		// Requires moccantim to be set; the height argument is fixed at 0.
		return new PointblhDTO(moccantim.getB(), moccantim.getL(), 0);
	}

	public double getK() {
		double k=0.9999;
		// "3" yields the same 0.9999 as the default, and "6" yields 0.9996.
		if ("3".equals(muichieu)) {
			k=0.9999;
		}else if ("6".equals(muichieu)) {
			k=0.9996;
		}else {
			// Any other text is read as the factor itself, so "0.9997" gives 0.9997. Null, blank
			// or non-numeric text, and a parsed zero, keep 0.9999.
			try {
				double x = Double.parseDouble(muichieu);
				if (x != 0)
					k = x;
			} catch (Exception e) {
			}

		}
		return k;
	}

	

	public void setKinhtuyentruc(GocDTO kinhtuyentruc) {
		this.kinhtuyentruc = kinhtuyentruc;
	}

	public String getMuichieu() {
		return muichieu;
	}

	public void setMuichieu(String muichieu) {
		this.muichieu = muichieu;
	}

	public float getDolechX() {
		return dolechX;
	}

	public void setDolechX(float dolechX) {
		this.dolechX = dolechX;
	}

	public float getDolechY() {
		return dolechY;
	}

	public void setDolechY(float dolechY) {
		this.dolechY = dolechY;
	}

	/**
	 * Leaves namePROJCS, both unit names and values, and scaleFactor unset (null or 0.0); only the
	 * setters fill them.
	 */
	public LocalSetupDTO(PointDTO moccantim, GocDTO kinhtuyentruc, String muichieu, float docaomucnuocbien, float dolechX, float dolechY,
			boolean coordiXY, HequychieuNguoidungDTO hequychieuNguoidung) {
		super();
		this.moccantim = moccantim;
		this.kinhtuyentruc = kinhtuyentruc;
		this.muichieu = muichieu;

		this.dolechX = dolechX;
		this.dolechY = dolechY;
		this.coordiXY = coordiXY;
		this.hequychieuNguoidung = hequychieuNguoidung;
		this.docaomucnuocbien=docaomucnuocbien;
	}

	public boolean isCoordiXY() {
		return coordiXY;
	}

	public void setCoordiXY(boolean coordiXY) {
		this.coordiXY = coordiXY;
	}

	public float getDocaomucnuocbien() {
		return docaomucnuocbien;
	}

	public void setDocaomucnuocbien(float docaomucnuocbien) {
		this.docaomucnuocbien = docaomucnuocbien;
	}



	@Override
	public Object clone() {
		// Object.clone copies each field value, so reference fields end up shared. The class
		// implements Cloneable, so the catch does not run here; if it did, null would be returned.
		LocalSetupDTO clone=null;
		try {
			clone =(LocalSetupDTO) super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return clone;
	}

	
	
	

}
