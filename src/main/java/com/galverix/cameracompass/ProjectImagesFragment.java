/*
 * setProject must be called before the view is created, because onCreateView hands the project
 * straight to ImagesAdapter. A long press reads that item's image and asks for confirmation. A yes
 * deletes by both position and image name, then installs a fresh adapter so the grid reloads from
 * the project.
 */
package com.galverix.cameracompass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galverix.geopro.adapter.ImagesAdapter;
import com.galverix.geopro.model.ProjectDTO;

/**
 * Images page of a project: a grid of its pictures; a long press deletes one after confirmation.
 */
public class ProjectImagesFragment extends Fragment {
	private ProjectDTO project;
	private GridView grid;

	public void setProject(ProjectDTO project) {
		this.project = project;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_images, container, false);
		grid = (GridView) root.findViewById(R.id.grid);
		grid.setAdapter(new ImagesAdapter(getActivity(), project));
		grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// Read when pressed and captured as final, so the dialog deletes the item that was
				// pressed even if it stays open.
				final String image = ((ImagesAdapter) grid.getAdapter()).getItem(position).getImage();
				new AlertDialog.Builder(getActivity()).setMessage(R.string.deleteImageConfirm)
						.setNegativeButton(R.string.cancel, null)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								project.deleteOneimage(position, image);
								grid.setAdapter(new ImagesAdapter(getActivity(), project));
							}
						}).show();
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
		return root;
	}
}
