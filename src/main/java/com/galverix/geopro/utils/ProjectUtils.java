/*
 * Finds and creates project folders, where a project is a directory that holds a regular file
 * named .project. getProjects scans the directory given by Config.getProjectDir, applies the
 * isProject marker test to each entry and wraps each match in a ProjectDTO. create makes a project
 * directory, optionally replacing an existing one, and writes a JSON description of a
 * LocalSetupDTO into the file that ProjectDTO.getPropFile names. It relies on FileUtils for
 * deleting and writing. All methods are static and keep no state between calls.
 */
package com.galverix.geopro.utils;

import android.content.Context;

import com.galverix.geopro.config.Config;
import com.galverix.geopro.model.ProjectDTO;
import com.galridor.model.LocalSetupDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ProjectUtils {
	/**
	 * Only direct children of the project root are checked; nested folders are not searched, and
	 * the list follows the order listFiles gives, which is not guaranteed to be sorted.
	 */
	public static List<ProjectDTO> getProjects(Context context){
		File projectDir = new File(Config.getProjectDir(context));
		File[] allFiles = projectDir.listFiles();
		
		List<ProjectDTO> projects = new ArrayList<ProjectDTO>();
		// A root that is missing or cannot be read gives no array, and so no projects.
		if(allFiles == null)
			return projects;
		
		// Loose files and folders without the marker are skipped, so a root with no projects gives
		// an empty list.
		for (File file : allFiles) {
			if(isProject(file))
				projects.add(new ProjectDTO(file));
		}
		
		return projects;
	}
	
	public static boolean isProject(File f){
		// A null, missing or non-directory argument is never a project.
		if(f == null || !f.exists() || !f.isDirectory())
			return false;

		// The marker must be a regular file; a directory named .project does not count.
		File prop = new File(f.getPath() + File.separator + ProjectDTO.PROP_FILE);
		return prop.exists() && prop.isFile();
	}

	 /**
	  * Returns true only when this call created the directory and wrote its JSON text.
	  * deleteOnExisted decides whether an existing directory is replaced or left untouched.
	  */
	 public static boolean create(File dir, LocalSetupDTO localsetup, boolean deleteOnExisted) {
	        boolean succeeded = false;
	        
	        // A null directory fails at once, with nothing changed on disk.
	        if(dir == null)
	                return succeeded;

	        // If deleteOnExisted is false, or the directory is still present after deletion, the
	        // check below fails and the method returns false without touching the existing
	        // project.
	        if (dir.exists() && deleteOnExisted) {
	          // The whole directory is handed to FileUtils.deleteFile; the exists() check below
	          // decides whether creation goes ahead.
	          FileUtils.deleteFile(dir);
	        }

	        if (!dir.exists()) {
	                // Creates any missing parent directories too; its boolean result is not
	                // checked.
	                dir.mkdirs();

	                // create .project file
	                ProjectDTO project = new ProjectDTO(dir);
	                // The file location comes from ProjectDTO, not from the .project literal that
	                // isProject tests.
	                File prop = project.getPropFile();
	                
	                // Any exception while building or writing makes the method return false, for
	                // example a JSONException, which org.json raises for a NaN or infinite double,
	                // or a NullPointerException from a nested getter that returns null. The
	                // directory made above stays in place.
	                try {
	                    JSONObject oLocalSetUp = null;
	                    if (localsetup != null) {
	                            // Builds the localsetup object. ktt holds d, m and s from
	                            // getKinhtuyentruc(). muichieu, kieu_xy, docao, project_name and
	                            // scale_factor are single values, and dolech holds the x and y
	                            // values. hequychieu nests elipsoid (name, a, f) and datum (name,
	                            // dx, dy, dz, wx, wy, wz, m), both read from
	                            // getHequychieuNguoidung(). unit_g and unit_dai each pair a name
	                            // with a value. Each put returns the same JSONObject, so the calls
	                            // chain into one expression.
	                            oLocalSetUp = new JSONObject()
	                                            .put("ktt", new JSONObject()
	                                                            .put("d",
	                                                                            localsetup.getKinhtuyentruc().getDoGoc())
	                                                            .put("m",
	                                                                            localsetup.getKinhtuyentruc().getPhut())
	                                                            .put("s", localsetup.getKinhtuyentruc().getGiay()))
	                                            .put("muichieu", localsetup.getMuichieu())
	                                            .put("dolech", new JSONObject().put("x", localsetup.getDolechX())
	                                                            .put("y", localsetup.getDolechY()))
	                                            .put("kieu_xy", localsetup.isCoordiXY())
	                                            .put("docao", localsetup.getDocaomucnuocbien())
	                                            .put("hequychieu",
	                                                            new JSONObject().put("elipsoid",
	                                                                            new JSONObject().put("name",
	                                                                                            localsetup
	                                                                                                            .getHequychieuNguoidung()
	                                                                                                            .getElipsoid()
	                                                                                                            .getname())
	                                                                                            .put("a",
	                                                                                                            localsetup
	                                                                                                                            .getHequychieuNguoidung()
	                                                                                                                            .getElipsoid()
	                                                                                                                            .geta())
	                                                                                            .put("f",
	                                                                                                            localsetup
	                                                                                                                            .getHequychieuNguoidung()
	                                                                                                                            .getElipsoid()
	                                                                                                                            .getf()))
	                                                                            .put("datum",
	                                                                                            new JSONObject()
	                                                                                                            .put("name",
	                                                                                                                            localsetup
	                                                                                                                                            .getHequychieuNguoidung()
	                                                                                                                                            .getDatum()
	                                                                                                                                            .getname())
	                                                                                                            .put("dx",
	                                                                                                                            localsetup
	                                                                                                                                            .getHequychieuNguoidung()
	                                                                                                                                            .getDatum()
	                                                                                                                                            .getdx())
	                                                                                                            .put("dy",
	                                                                                                                            localsetup
	                                                                                                                                            .getHequychieuNguoidung()
	                                                                                                                                            .getDatum()
	                                                                                                                                            .getdy())
	                                                                                                            .put("dz",
	                                                                                                                            localsetup
	                                                                                                                                            .getHequychieuNguoidung()
	                                                                                                                                            .getDatum()
	                                                                                                                                            .getdz())
	                                                                                                            .put("wx",
	                                                                                                                            localsetup
	                                                                                                                                            .getHequychieuNguoidung()
	                                                                                                                                            .getDatum()
	                                                                                                                                            .getwx())
	                                                                                                            .put("wy",
	                                                                                                                            localsetup
	                                                                                                                                            .getHequychieuNguoidung()
	                                                                                                                                            .getDatum()
	                                                                                                                                            .getwy())
	                                                                                                            .put("wz",
	                                                                                                                            localsetup
	                                                                                                                                            .getHequychieuNguoidung()
	                                                                                                                                            .getDatum()
	                                                                                                                                            .getwz())
	                                                                                                            .put("m",
	                                                                                                                            localsetup
	                                                                                                                                            .getHequychieuNguoidung()
	                                                                                                                                            .getDatum()
	                                                                                                                                            .getm())))
	                                            .put("unit_g",
	                                                            new JSONObject()
	                                                                            .put("name",
	                                                                                            localsetup
	                                                                                                            .getUnitGName())
	                                                                            .put("value", localsetup.getUnitGVal()))
	                                            .put("unit_dai",
	                                                            new JSONObject()
	                                                                            .put("name",
	                                                                                            localsetup
	                                                                                                            .getUnitDaiName())
	                                                                            .put("value", localsetup.getUnitDaiVal()))
	                                            .put("project_name", localsetup.getNamePROJCS())
	                                            .put("scale_factor", localsetup.getScaleFactor());
	                    }

	                    // With a setup the text has the form {"localsetup":{"ktt":{...},...}};
	                    // without one, the file holds only {}.
	                    JSONObject pObj = new JSONObject();
	                    if (oLocalSetUp != null) {
	                            pObj.put("localsetup", oLocalSetUp);
	                    }

	                    // toString gives compact JSON with no indentation or line breaks.
	                    // The result is whatever FileUtils.writeText reports for writing this text
	                    // into the property file.
	                    succeeded = FileUtils.writeText(prop, pObj.toString());
	                } catch (Exception e) {
	                        succeeded = false;
	                }
	        }
	        
	        // Stays false on every early exit: a null directory, a directory that still exists, or
	        // a caught exception.
	        return succeeded;
	    }

}
