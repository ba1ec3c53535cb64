/*
 * show parses the project's data file into points and lists the name, folder, point count, path
 * length, area in two units and coordinate-system rows. It runs once on creation and again each
 * time the page becomes visible. The share button passes the same points list to KMLUtils, whose
 * callbacks write "sharing", the resulting URL or a failure message into the result text.
 * setProject must come before onCreateView, since show dereferences the project.
 */
package com.galverix.cameracompass;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galverix.geopro.adapter.PropertiesAdapter;
import com.galverix.geopro.config.Unit;
import com.galverix.geopro.model.ProjectDTO;
import com.galverix.geopro.utils.Calculator;
import com.galverix.geopro.utils.FileUtils;
import com.galverix.geopro.utils.KMLUtils;
import com.galridor.model.GPoint;
import com.galridor.model.LocalSetupDTO;
import com.galridor.utils.ConverterUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Properties page of a project: name, folder, pictures, the length and area of the path through
 * the pictures' points, the coordinate system, and a button that shares the points as KML.
 */
public class ProjectPropertiesFragment extends Fragment {
	private ProjectDTO project;
	/**
	 * Shared by show and the share button, so sharing uses the points as last shown.
	 */
	private final List<GPoint> points = new ArrayList<GPoint>();

	public void setProject(ProjectDTO project) {
		this.project = project;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_properties, container, false);
		show(root);

		final TextView result = (TextView) root.findViewById(R.id.share_result);
		root.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is true only from three points on; two points pass false.
				KMLUtils.getInstance(getActivity()).shareKML(points, project.getName(), points.size() >= 3, new KMLUtils.ShareListener() {
					@Override
					public void beforeShare() {
						result.setText(R.string.sharing);
					}

					@Override
					public void onComplete(String url) {
						result.setText(url);
					}

					@Override
					public void onError() {
						result.setText(R.string.share_failed);
					}
				});
			}
		});
		return root;
	}

	/** The pager keeps this page alive: each time it comes into view it shows the project as it now is. */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// getView is null until onCreateView has run, and the pager may call this earlier.
		if (isVisibleToUser && getView() != null)
			show(getView());
	}

	private void show(View root) {
		// Cleared first, so repeated calls do not add the points twice.
		points.clear();
		// Without a data file the list stays empty, and every count, length and area is computed
		// from zero points.
		if (project.getDataFile().exists()) {
			for (String line : FileUtils.readText(project.getDataFile()).split("\n")) {
				GPoint p = GPoint.lineToPoint(line);
				// Lines that lineToPoint turns into null are skipped.
				if (p != null)
					points.add(p);
			}
		}

		List<Pair<String, String>> items = new ArrayList<Pair<String, String>>();
		items.add(new Pair<String, String>(getString(R.string.name), project.getName()));
		items.add(new Pair<String, String>(getString(R.string.folder), project.getPath().getPath()));
		// The images row counts parsed point lines, not the files in the folder.
		items.add(new Pair<String, String>(getString(R.string.images), "" + points.size()));
		items.add(new Pair<String, String>(getString(R.string.length), Calculator.length(points, true) + " " + Unit.METER));
		items.add(new Pair<String, String>(getString(R.string.area), Calculator.area(points, Unit.SQUARE_METER) + " " + Unit.SQUARE_METER));
		// Rounded to six places, then printed with toPlainString, so 0.00012 shows as "0.00012"
		// rather than Double's "1.2E-4".
		items.add(new Pair<String, String>(getString(R.string.area),
				BigDecimal.valueOf(ConverterUtils.Round(Calculator.area(points, Unit.HECTARE), 6)).toPlainString() + " " + Unit.HECTARE));
		// A WGS84 project gets one row; otherwise six rows are read from the local setup.
		if (project.isWGS84()) {
			items.add(new Pair<String, String>(getString(R.string.coordinate_system), "WGS84"));
		} else {
			LocalSetupDTO setup = project.getLocalsetup();
			items.add(new Pair<String, String>(getString(R.string.datum), setup.getHequychieuNguoidung().getDatum().getname()));
			items.add(new Pair<String, String>(getString(R.string.ellipsoid), setup.getHequychieuNguoidung().getElipsoid().getname()));
			items.add(new Pair<String, String>(getString(R.string.central_meridian), setup.getKinhtuyentruc().toString()));
			items.add(new Pair<String, String>(getString(R.string.zone), setup.getMuichieu()));
			items.add(new Pair<String, String>(getString(R.string.offsets), setup.getDolechX() + " ; " + setup.getDolechY()));
			items.add(new Pair<String, String>(getString(R.string.projection), setup.getNamePROJCS()));
		}
		((ListView) root.findViewById(R.id.list)).setAdapter(new PropertiesAdapter(getActivity(), items));
	}
}
