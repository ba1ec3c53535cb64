/*
 * ListItems subtype that adds two floats, calcc and calcs, beside the inherited title and
 * fileName. The no-argument constructor sets none of these, so the floats start at 0.
 */
package com.galridor.model;

import java.io.Serializable;

public class ListCalcSDTO extends ListItems implements Serializable {
	private static final long serialVersionUID = 8893776842254106407L;
	float calcc,calcs;
	
	
	public ListCalcSDTO(String title, String fileName) {
		this.title = title;
		this.fileName = fileName;
	}
	public ListCalcSDTO() {
	}
	public float getCalcs() {
		return calcs;
	}
	public void setCalcs(float calcs) {
		this.calcs = calcs;
	}
	public float getCalcc() {
		return calcc;
	}
	public void setCalcc(float calcc) {
		this.calcc = calcc;
	}

	
	
}
