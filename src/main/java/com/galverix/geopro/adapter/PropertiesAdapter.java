/*
 * Shows name and value pairs as rows, taking the name text from each Pair's first element and the
 * value text from its second.
 */
package com.galverix.geopro.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galverix.cameracompass.R;

import java.util.List;

public class PropertiesAdapter extends ArrayAdapter<Pair<String, String>> {

	public PropertiesAdapter(Context context, List<Pair<String, String>> items) {
		super(context, R.layout.item_property, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row has both texts overwritten, so no value carries over between positions.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_property, parent, false);
		}

		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView value = (TextView) convertView.findViewById(R.id.value);

		name.setText(getItem(position).first);
		value.setText(getItem(position).second);

		return convertView;
	}
}
