/*
 * Lists project folders, showing each one's name and path. The folder matching the last opened
 * project stored in preferences is marked with a suffix and a different icon.
 */
package com.galverix.geopro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galverix.cameracompass.R;
import com.galverix.geopro.config.Config;
import com.galverix.geopro.model.ProjectDTO;

import java.io.File;
import java.util.List;

public class ProjectAdapter extends ArrayAdapter<ProjectDTO> {
	private Context con;
	
	public ProjectAdapter(Context context, List<ProjectDTO> items) {
		super(context, R.layout.item_file, items);
		con = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_file, parent, false);
		}

		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView path = (TextView) convertView.findViewById(R.id.path_source);
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);

		name.setText(getItem(position).getName());
		path.setText(getItem(position).getPath().toString());

		// Setup icon
		if(loadLastProject().equals(getItem(position).getPath().toString())){
			name.setText(getItem(position).getName() + " (working...)");
			icon.setImageResource(R.drawable.icondefault);
		}
		else{
			icon.setImageResource(R.drawable.icondefaultko_grey);
		}

		return convertView;
	}
	
	/**
	 * Returns the saved last_project_name value. When nothing has been stored yet it returns the
	 * Sample_Project folder inside the project directory, so that sample shows as active.
	 */
	private String loadLastProject(){
		String path = Config.getPref(con).getString("last_project_name", null);
		if(path == null){
			return Config.getProjectDir(con) + File.separator +"Sample_Project";
		}
		return path;
	}
}
