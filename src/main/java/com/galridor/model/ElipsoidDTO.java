/*
 * Serializable holder for a name and two doubles, a and f, set through the constructor or setters;
 * HequychieuNguoidungDTO pairs one with a DatumDTO.
 */
package com.galridor.model;

import java.io.Serializable;

public class ElipsoidDTO implements Serializable{
	private static final long serialVersionUID = 8893776842254106407L;
	private String name;
	private double a, f;
	public String getname() {
		return name;
	}
	public void setname(String name) {
		this.name = name;
	}
	public double geta() {
		return a;
	}
	public void seta(double a) {
		this.a = a;
	}
	public double getf() {
		return f;
	}
	public void setf(double f) {
		this.f = f;
	}
	public ElipsoidDTO(String name, double a, double f) {
		super();
		this.name = name;
		this.a = a;
		this.f = f;
	}
	
	
}
