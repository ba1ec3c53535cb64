/*
 * Checks the save menu of the project creation screen. An empty name is refused with a toast and
 * the screen stays open. A new name creates a project folder under Config.getProjectDir and
 * finishes with RESULT_OK. A name already taken, or a project root that is not a folder, is
 * refused with a toast of its own.
 */
package com.galverix.cameracompass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.galverix.geopro.config.Config;
import com.galverix.geopro.model.ProjectDTO;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateProjectActivityTest {

	@Test
	public void saveNeedsANewNameAndCreatesTheProjectWithTheGridSetup() {
		CreateProjectActivity a = Robolectric.buildActivity(CreateProjectActivity.class).setup().get();
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
		assertEquals(a.getString(R.string.enter_project_name), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		((EditText) a.findViewById(R.id.name)).setText(" Survey ");
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
		assertEquals(a.getString(R.string.create_success), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		ProjectDTO project = new ProjectDTO(new File(Config.getProjectDir(a), "Survey"));
		assertTrue(project.load());
		assertFalse(project.isWGS84());

		a = Robolectric.buildActivity(CreateProjectActivity.class).setup().get();
		((EditText) a.findViewById(R.id.name)).setText("survey");
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
		assertEquals(a.getString(R.string.project_exist), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void aProjectFolderThatCannotBeListedGivesTheCreateError() throws Exception {
		CreateProjectActivity a = Robolectric.buildActivity(CreateProjectActivity.class).setup().get();
		File root = new File(Config.getProjectDir(a));
		// delete only removes an empty folder, so the assertion stops the test if the root could
		// not be swapped for a plain file.
		assertTrue(root.delete() && root.createNewFile()); // a file where the folder should be
		((EditText) a.findViewById(R.id.name)).setText("Survey");
		a.onOptionsItemSelected(new RoboMenuItem(R.id.menu_save));
		assertEquals(a.getString(R.string.create_error), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
	}
}
