/*
 * Reads a project's .data file into GPoint items once, at construction, and shows each point's
 * image file through Universal Image Loader. Each record is one semicolon-separated line. Its
 * first field becomes the info, the second and third the coordinates, and the fifth the image file
 * name, which is resolved inside the project folder when the row is displayed.
 */
package com.galverix.geopro.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galverix.cameracompass.R;
import com.galverix.geopro.model.ProjectDTO;
import com.galverix.geopro.widget.ImageView34;
import com.galridor.model.GPoint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ImagesAdapter extends ArrayAdapter<GPoint>{
	private ImageLoader loader;
	private DisplayImageOptions options;
	private ProjectDTO project;
	
	public ImagesAdapter(Context con, ProjectDTO project){
		super(con, R.layout.item_image);
		this.project = project;
		init();
		loadData();
	}
	
	private void init(){
		loader = ImageLoader.getInstance();
		loader.init(ImageLoaderConfiguration.createDefault(getContext()));

		// Resets the view before each load, decodes as RGB_565 and scales to the target size
		// exactly.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading().bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
	}
	
	private void loadData(){
		clear();
		
		File file = project.getDataFile();
		// A project with no saved pictures yet leaves the adapter empty.
		if(!file.exists()){
			return;
		}
		
		InputStream is = null;
		BufferedReader br = null;
		try{
			is = new FileInputStream(file);
			br = new BufferedReader(new InputStreamReader(is));
			String line; 
			// Blank lines and lines that lineToPoint rejects are skipped. A read error ends the
			// loop but keeps the points already added.
			while ((line = br.readLine()) != null) {
				if(!"".equals(line)){
					GPoint point = lineToPoint(line);
					if(point != null){
						add(point);
					}
				}
			}
		}catch(Exception e){
			
		}
		
		try{
			if(br != null){
				br.close();
			}
			if(is != null){
				is.close();
			}
		}catch(Exception e){
			
		}
		
		notifyDataSetChanged();
	}

	private GPoint lineToPoint(String line){
		if(line == null || line.equals("")){
			return null;
		}
		
		try {
			String[] data = line.split(";");
			// Fewer than five fields, or a non-numeric second or third field (caught below), drops
			// the line. For example, "P1;21.5;105.8;0;123.jpg" gives info P1, coordinates 21.5 and
			// 105.8 and image 123.jpg, with field four ignored.
			if(data.length < 5){
				return null;
			}
			
			GPoint point = new GPoint(Double.parseDouble(data[1]), Double.parseDouble(data[2]));
			point.setInfo(data[0]);
			point.setImage(data[4]);
			
			return point;
		} catch (Exception e) {
			return null;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_image, parent, false);
		}
		
		String imageUrl = "file://" + project.getFile(getItem(position).getImage()).getAbsolutePath();
		ImageView34 image = (ImageView34) convertView.findViewById(R.id.image);
		loader.displayImage(imageUrl, image, options);
		
		return convertView;
	}
}
