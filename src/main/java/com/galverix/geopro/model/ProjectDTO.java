/*
 * Represents one project folder on disk. It holds a .project JSON file with optional local
 * coordinate setup and a .data text file of semicolon-separated point records, each naming a JPEG
 * stored beside it. A ProjectDTO starts closed; load parses the JSON and marks it open, and
 * savePictureToProject refuses to run until that has succeeded. Adding a picture writes the image,
 * then appends its record. Removing one deletes the image and rewrites .data without its record
 * through a temporary file.
 */
package com.galverix.geopro.model;

import android.graphics.Bitmap;

import com.galverix.geopro.utils.FileUtils;
import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GPoint;
import com.galridor.model.GocDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.model.LocalSetupDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.json.JSONObject;

public class ProjectDTO {
	public static final String DATA_FILE = ".data";
	public static final String PROP_FILE = ".project";
	
	private File path;
	private LocalSetupDTO setup;
	private boolean open;
	
	public ProjectDTO(File path){
		this.path = path;
		open = false;
	}
	
	/**
	 * Returns false without changing state when the folder or .project file is missing. A parse
	 * failure resets the project to closed with no setup.
	 */
	public boolean load(){
		if(!isValid()){
			return false;
		}
		
		File sourceFile = getPropFile();
		JSONObject jo = null;
		LocalSetupDTO l = null;
		try {
			jo = new JSONObject(FileUtils.readText(sourceFile));

			Object lc = null;
			// A missing localsetup key, or a value that is not a JSON object, leaves setup null,
			// which isWGS84 reports as true. A localsetup object missing any required nested key
			// throws instead.
			if(jo.has("localsetup")){
				lc = jo.get("localsetup");
			}
			
			if(lc != null && lc instanceof JSONObject){
				JSONObject localsetup = (JSONObject)lc;
				GocDTO ktt = new GocDTO(localsetup.getJSONObject("ktt").getInt("d"), localsetup.getJSONObject("ktt").getInt("m"), localsetup.getJSONObject("ktt").getDouble("s"));		
				String muichieu = localsetup.getString("muichieu");
		
				JSONObject ofset = localsetup.getJSONObject("dolech");
				float dx = (float)ofset.getDouble("x");
				float dy = (float)ofset.getDouble("y");
				
				boolean kieuxy = localsetup.getBoolean("kieu_xy");
				float docao = (float)localsetup.getDouble("docao");
				
				JSONObject elipsoid = localsetup.getJSONObject("hequychieu").getJSONObject("elipsoid");
				ElipsoidDTO e = new ElipsoidDTO(elipsoid.getString("name"), elipsoid.getDouble("a"), elipsoid.getDouble("f"));
				JSONObject datum = localsetup.getJSONObject("hequychieu").getJSONObject("datum");
				DatumDTO d = new DatumDTO(datum.getString("name"), datum.getDouble("dx"), datum.getDouble("dy"), datum.getDouble("dz"), datum.getDouble("wx"), datum.getDouble("wy"), datum.getDouble("wz"), datum.getDouble("m"));
				HequychieuNguoidungDTO h = new HequychieuNguoidungDTO(e, d);
				
				l = new LocalSetupDTO(null, ktt, muichieu, docao, dx, dy, kieuxy, h);
				
				JSONObject u = localsetup.getJSONObject("unit_g");
				l.setUnitGName(u.getString("name"));
				l.setUnitGVal((float)u.getDouble("value"));
				
				u = localsetup.getJSONObject("unit_dai");
				l.setUnitDaiName(u.getString("name"));
				l.setUnitDaiVal((float)u.getDouble("value"));
				
				l.setNamePROJCS(localsetup.getString("project_name"));
				l.setScaleFactor((float)localsetup.getDouble("scale_factor"));
			}
		} catch (Exception e) {
			open = false;
			setup = null;
			return false;
		}
		
		open = true;
		setup = l;
		
		return true;
	}
	
	public boolean isLoaded(){
		return open;
	}
	
	/**
	 * True whenever no local setup is held, including before load and after a failed load.
	 */
	public boolean isWGS84(){
		return setup == null;
	}
	
	public String getName(){
		return path.getName();
	}
	
	public File getPath(){
		return path;
	}
	
	public LocalSetupDTO getLocalsetup(){
		return setup;
	}
	
	public File getPropFile(){
		return new File(path.getPath() + File.separator + PROP_FILE);
	}
	
	public File getFile(String name){
		return new File(path.getPath() + File.separator + name);
	}
	
	public File getDataFile(){
		return new File(path.getPath() + File.separator + DATA_FILE);
	}
	
	public boolean isValid(){
		// Checks only that the folder and .project exist; .data may be absent until the first
		// picture is saved.
		if(path == null || !path.exists() || !path.isDirectory() || !getPropFile().exists()){
			return false;
		}
		
		return true;
	}
	
	public File savePictureToProject(Bitmap bm, GPoint point){
		if(!isValid() || !isLoaded()){
			return null;
		}
		
		// Names the image by the current time in milliseconds. A second save in the same
		// millisecond finds the file already present and returns null rather than overwriting it.
		String file_name = System.currentTimeMillis() + ".jpg";
		File img = getFile(file_name);
		
		if(img.exists()){
			return null;
		}

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(img);
			// Saves as JPEG at quality 80; only a thrown exception is handled as failure here.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
			fOut.close();
		} catch (Exception e) {
			try{ if(fOut != null) fOut.close(); }catch(Exception ce){}
			return null;
		}
		
		OutputStreamWriter out = null;
		File data = getDataFile();
		try {
			if(!data.exists()){
				data.createNewFile();
			}
			out = new OutputStreamWriter(new FileOutputStream(data, true));
			
			// Writes the layout ImagesAdapter parses: info, getLat, getLng, a fixed 0 and the file
			// name. Each record is preceded by a newline, so the file begins with a blank line,
			// which readers skip.
			String line = point.getInfo() + ";" + point.getLat() + ";" + point.getLng() + ";0;" + file_name;
			out.append("\n" + line);
		} catch (Exception e) {
			try{ if(out != null) out.close(); }catch(Exception ce){}
			// If the record cannot be written, the image just saved is removed so no picture is
			// left without a record.
			img.delete();
			return null;
		}
		
		try{
			if(out != null){
				out.close();
			}
		}catch(Exception e){
			// Closing writes the record out; if that fails the image goes too, as above.
			img.delete();
			return null;
		}
		
		return img;
	}
	
	/**
	 * line_index counts only non-blank lines of .data from zero; for example, with lines "", "A",
	 * "B", "C", index 1 drops B. The image is deleted first, and a false result from File.delete
	 * does not stop the rewrite.
	 */
	public File deleteOneimage(int line_index, String name){
		File img = getFile(name);
		try{
			img.delete();
		}
		catch(Exception e){
			return null;
		}
		
		File temp = getFile("temp.data");
		File data = getDataFile();
		if(!data.exists()){
			return null;
		}
		
		InputStream is = null;
		BufferedReader br = null;
		OutputStreamWriter out = null;
		try {
			is = new FileInputStream(data);
			br = new BufferedReader(new InputStreamReader(is));
			if(!temp.exists()){
				temp.createNewFile();
			}
			// Overwrites temp.data, so a copy left by an earlier failed run is not carried into the
			// result.
			out = new OutputStreamWriter(new FileOutputStream(temp, false));
			
			String line;
			int index = 0;
			while ((line = br.readLine()) != null) {
				if(!"".equals(line)){
					if(index != line_index){
						// Each kept line gets a leading newline, the same layout
						// savePictureToProject produces.
						out.append("\n" + line);
					}
					index++;
				}
			}
		} catch (Exception e) {
			try{ if(out != null) out.close(); }catch(Exception ce){}
			try{ if(br != null) br.close(); if(is != null) is.close(); }catch(Exception ce){}
			return null;
		}
		
		try{
			if(out != null){
				out.close();
			}
			if(br != null){
				br.close();
			}
			if(is != null){
				is.close();
			}
		}catch(Exception e){
			try{ if(br != null) br.close(); }catch(Exception ce){}
			return null;
		}
		
		// Replaces .data with the rewritten copy and returns a fresh File for the same path.
		data.delete();
		data = getDataFile();
		temp.renameTo(data);
		
		return data;
	}
}
