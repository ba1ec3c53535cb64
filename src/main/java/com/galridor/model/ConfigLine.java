package com.galridor.model;

/**
 * One line of a bundled config file: a PROJCS (projection) or GEOGTRAN (datum shift) entry.
 * Its name is the quoted text after PROJCS[ or GEOGTRAN[, or "" when neither is present.
 */
public class ConfigLine {
	private String line;
	private String name = "";

	public ConfigLine(String line) {
		this.line = line;
		for (String key : new String[] { "PROJCS[\"", "GEOGTRAN[\"" }) {
			int p = line.indexOf(key);
			if (p >= 0) {
				p += key.length();
				name = line.substring(p, line.indexOf('"', p));
				break;
			}
		}
	}

	public String getLine() {
		return line;
	}
	public String getName() {
		return name;
	}

	/**
	 * The name, so list filters match on it.
	 */
	@Override
	public String toString() {
		return name;
	}
}
