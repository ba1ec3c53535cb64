/*
 * Opens the project named by the "project_path" extra, loads it, and shows its details in a
 * ViewPager filled by DetailPagerAdapter and linked to a PagerIndicator. The activity finishes if
 * the path is missing or the project fails to load. The camera menu item starts CameraActivity for
 * the same path and closes this screen. The ad banner is shown when CameraActivity.readyToPurchase
 * is false.
 */
package com.galverix.cameracompass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.galverix.geopro.adapter.DetailPagerAdapter;
import com.galverix.geopro.model.ProjectDTO;
import com.galverix.geopro.widget.PagerIndicator;
import com.galridor.utils.AdmodBanner;

import java.io.File;

public class ProjectDetailActivity extends AppCompatActivity {

	private PagerIndicator indicator;
	private ViewPager pager;
	private ProjectDTO project;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectdetail);
		initView();
	}

	private void initView() {

		String path = getIntent().getStringExtra("project_path");
		// A null or empty path closes the screen before any view is set up.
		if (path == null || path.equals("")) {
			finish();
			return;
		}

		project = new ProjectDTO(new File(path));
		// When loading fails the activity finishes, but execution still reaches the banner call
		// below.
		if (project.load()) {
			setTitle(project.getName());
			pager = (ViewPager) findViewById(R.id.pager);
			indicator = (PagerIndicator) findViewById(R.id.indicator);
			// ViewPager raises a limit below 1 to 1, so the pages next to the current one are
			// still kept alive.
			pager.setOffscreenPageLimit(0);
			pager.setAdapter(new DetailPagerAdapter(getSupportFragmentManager(), this, project));
			indicator.attachTo(pager, null);
		} else
			finish();
		
		((AdmodBanner)findViewById(R.id.admodBanner)).show(!CameraActivity.readyToPurchase);

		

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.pd, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		if (id == R.id.menu_camera) {
			openCamera();
		}
		// The parent handler is called for every item, including the camera item after it has been
		// handled.
		return super.onOptionsItemSelected(item);
	}

	private void openCamera() {
		// The project must exist, be valid and be loaded before the camera can open it.
		if (project == null || !project.isValid() || !project.isLoaded())
			return;

		Intent camera = new Intent(this, CameraActivity.class);
		camera.putExtra("project_path", project.getPath().getPath());
		// If CameraActivity is already in the task, the activities above it are cleared and it
		// receives this intent; this screen then finishes either way.
		camera.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(camera);
		finish();
	}

}
