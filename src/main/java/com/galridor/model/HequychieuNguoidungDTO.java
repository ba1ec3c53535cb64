/*
 * Serializable pair of one ElipsoidDTO and one DatumDTO, which LocalSetupDTO holds; the
 * constructor stores both references as given, and either can be replaced through its setter.
 */
package com.galridor.model;

import java.io.Serializable;

public class HequychieuNguoidungDTO implements Serializable {
	private static final long serialVersionUID = 4L;
	private ElipsoidDTO elipsoid;
	private DatumDTO datum;

	public ElipsoidDTO getElipsoid() {
		return elipsoid;
	}

	public void setElipsoid(ElipsoidDTO elipsoid) {
		this.elipsoid = elipsoid;
	}

	public DatumDTO getDatum() {
		return datum;
	}

	public void setDatum(DatumDTO datum) {
		this.datum = datum;
	}

	public HequychieuNguoidungDTO(ElipsoidDTO elipsoid, DatumDTO datum) {
		super();
		this.elipsoid = elipsoid;
		this.datum = datum;

	}

	

}
