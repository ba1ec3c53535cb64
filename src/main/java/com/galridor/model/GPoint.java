/*
 * Map point holding a latitude, a longitude, an info text and an image string. lineToPoint builds
 * one from a semicolon-separated line, and setInfo strips the separators from the info text.
 */
package com.galridor.model;

public class GPoint {
	private String id;
	private double lat;
	private double lon;
	private String info;
	private String image;
	
	public GPoint(double lat,double lon) {
		this.lat=lat;
		this.lon=lon;
		info="";
		image="";
	}
	
	public String getID() {
		return id;
	}
	
	public double getLat() {
		return lat;
	}
	public double getLng() {
		return lon;
	}
	public String getInfo() {
		return info;
	}
	public String getImage() {
		return image;
	}
	
	public void setPosition(double lat, double lon) {
		this.lat=lat;
		this.lon=lon;
	}
	
	public void setInfo(String info) {
		this.info= (info==null)? "":info;
		// Trims first, then turns each inner semicolon and newline into an underscore: "  x;y  "
		// becomes "x_y".
		this.info=this.info.trim().replace(";", "_").replace("\n", "_");
	}
	
	public void setImage(String image) {
		this.image= image;
	}
	
	public static   GPoint lineToPoint(String line) {
		if (line==null || line.equals("")) return null;
		GPoint p;
		try {
			// Field 0 is the info, 1 the latitude, 2 the longitude and 4 the image; field 3 is not
			// read, but five fields are still required. String.split drops trailing empty fields,
			// so n;1;2;x; yields four parts and returns null.
			String[] lineSplit=line.split(";");
			if (lineSplit.length<5) return null;
			p=new GPoint(Double.parseDouble(lineSplit[1]),Double.parseDouble(lineSplit[2]));
			p.setInfo(lineSplit[0]);
			p.setImage(lineSplit[4]);
			
		}catch(Exception e) {
			// A non-numeric latitude or longitude also ends here with null.
			return null;
		}
		return p;
	}

	

}
