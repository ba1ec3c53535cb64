/*
 * Overwrites positions 1 through 4 of the shared Verification.connection character array with
 * fixed characters, one position per change method.
 */
package com.galridor.utils;

public class Hack {
	public static void change1() {
		Verification.connection[1] = 'c';
	}
	public static void change2() {
		Verification.connection[2] = 'o';
	}
	public static void change3() {
		Verification.connection[3] = 'm';
	}
	public static void change4() {
		Verification.connection[4] = 'p';
	}
	/**
	 * Runs all four writes; the array must hold at least five characters, and index 0 is left
	 * unchanged.
	 */
	public static void createNewFile() {
		change1();
		change2();
		change3();
		change4();
	}
}
