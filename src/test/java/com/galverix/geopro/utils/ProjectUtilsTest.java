/*
 * Checks ProjectUtils against the folder from Config.getProjectDir. Only sub-folders holding a
 * .project file count as projects. create writes a grid that ProjectDTO.load reads back, and it
 * replaces an existing folder only when its last argument is true.
 */
package com.galverix.geopro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.galridor.model.LocalSetupDTO;
import com.galridor.model.GPoint;
import com.galridor.utils.CommonUtils;
import com.galridor.utils.ConverterUtils;
import com.galridor.utils.FileUtil;
import com.galverix.geopro.config.Config;
import com.galverix.geopro.model.ProjectDTO;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProjectUtilsTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final File root = new File(Config.getProjectDir(app));

	@Test
	public void projectsListOnlyFoldersHoldingTheMarkerFile() throws Exception {
		// a root that cannot be listed (a file in its place) holds no projects
		assertTrue(root.delete() && root.createNewFile());
		assertTrue(ProjectUtils.getProjects(app).isEmpty());
		// The root is recreated as a folder so the rest of the test lists it normally.
		assertTrue(root.delete() && root.mkdir());

		assertTrue(ProjectUtils.create(new File(root, "One"), null, false));
		assertTrue(ProjectUtils.create(new File(root, "Two"), CommonUtils.loadLocalSetup(app), false));
		assertTrue(new File(root, "Plain").mkdir());
		// Fake holds .project as a folder rather than a file, and Plain has no marker at all, so
		// neither may count.
		assertTrue(new File(root, "Fake/.project").mkdirs());
		assertTrue(new File(root, "loose.txt").createNewFile());

		List<String> names = new ArrayList<String>();
		for (ProjectDTO p : ProjectUtils.getProjects(app))
			names.add(p.getName());
		// Names are sorted first because File listings come in no fixed order.
		java.util.Collections.sort(names);
		assertEquals("[One, Two]", names.toString());
		assertFalse(ProjectUtils.isProject(new File(root, "loose.txt")));
		assertFalse(ProjectUtils.isProject(new File(root, "Missing")));
	}

	@Test
	public void createWritesTheGridThatLoadReadsAndReplacesOnlyWhenAsked() {
		// the grid as the quick setup saves it and the new-project screen reads it
		FileUtil.initFileConfig(app);
		String line = FileUtil.readConfigFile(app, "fastconfig/Asia/Vietnam/vn2000.txt").get(1).getLine();
		// The quick setup's conversion and save come first, so loadLocalSetup returns the VN 2000
		// grid that create then writes.
		CommonUtils.saveLocalSetup(app, ConverterUtils.convertLineToLocalSetup(app, line, null, null));
		File dir = new File(root, "Grid");
		assertTrue(ProjectUtils.create(dir, CommonUtils.loadLocalSetup(app), false));

		ProjectDTO p = new ProjectDTO(dir);
		assertTrue(p.load());
		LocalSetupDTO l = p.getLocalsetup();
		assertEquals("105°45'0''", l.getKinhtuyentruc().toString());
		assertEquals(0.9999, l.getK(), 1e-9);
		assertEquals("VN 2000", l.getHequychieuNguoidung().getDatum().getname());
		// The datum's getm is compared to 1e-12, so the full double must survive the write and
		// read.
		assertEquals(1.000000252906278, l.getHequychieuNguoidung().getDatum().getm(), 1e-12);
		assertEquals("VN_2000_TM_3_105_45", l.getNamePROJCS());

		// an existing project is kept unless replacement is asked for
		assertTrue(p.savePictureToProject(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), new GPoint(1, 2)) != null);
		assertTrue(new File(dir, "sub").mkdir());
		assertFalse(ProjectUtils.create(dir, null, false));
		// The refused create leaves all four entries, the picture and sub included, in place.
		assertEquals(4, dir.list().length);

		// With replacement on, only .project remains. It is also the properties file and now holds
		// just {}, which load accepts as WGS84.
		assertTrue(ProjectUtils.create(dir, null, true));
		assertEquals("[.project]", java.util.Arrays.toString(dir.list()));
		assertEquals("{}", FileUtils.readText(p.getPropFile()));
		assertTrue(p.load());
		assertTrue(p.isWGS84());
	}
}
