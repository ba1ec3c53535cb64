/*
 * Checks three FileUtil behaviours under Robolectric. A date written by convertDateToString and
 * read back by convertStringToDate equals the original. copy throws FileNotFoundException both for
 * a missing source and for a destination in a folder that does not exist. findOldDatumByName
 * returns null when listdatum.txt cannot be read as a file.
 */
package com.galridor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Environment;

import com.galverix.cameracompass.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

	@Test
	public void afternoonPointTimeReadsBackAsWritten() {
		Calendar c = Calendar.getInstance();
		// An hour past noon shows the afternoon survives the string form.
		c.set(2024, Calendar.MARCH, 25, 14, 5, 9);
		// Cleared because Date.equals compares milliseconds too, and the string form may not keep
		// them.
		c.set(Calendar.MILLISECOND, 0);
		Date saved = c.getTime();
		assertEquals(saved, FileUtil.convertStringToDate(FileUtil.convertDateToString(saved)));
	}

	@Test
	public void copyFailuresAndAnUnreadableDatumListReportPlainly() throws IOException {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File src = new File(dir, "src.txt");
		src.createNewFile();
		// Each pair is source then destination. The first has a missing source; the second a
		// destination whose parent folder "no" does not exist.
		File[][] cases = { { new File(dir, "missing.txt"), new File(dir, "dst.txt") }, { src, new File(dir, "no/dst.txt") } };
		for (File[] c : cases) {
			try {
				FileUtil.copy(c[0], c[1]);
				// Reached only when copy did not throw.
				fail();
			} catch (FileNotFoundException expected) {
			}
		}
		// listdatum.txt exists but cannot be read (a folder of that name): no datum is found
		Context app = RuntimeEnvironment.getApplication();
		// mkdirs makes a directory named listdatum.txt, along with any parents it needs.
		new File(Environment.getExternalStorageDirectory().getPath() + app.getString(R.string.main_dir), "listdatum.txt").mkdirs();
		assertNull(FileUtil.findOldDatumByName(app, "WGS 84"));
	}
}
