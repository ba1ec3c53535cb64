package com.galverix.geopro.config;

/**
 * Length and area units; getN() is the size of one unit in metres (lengths) or square metres
 * (areas), toString() its short name.
 */
public enum Unit {
	METER(1, "m"), SQUARE_METER(1, "m²"), HECTARE(10000, "ha");

	private final double n;
	private final String name;

	Unit(double n, String name) {
		this.n = n;
		this.name = name;
	}

	public double getN() {
		return n;
	}

	@Override
	public String toString() {
		return name;
	}
}
