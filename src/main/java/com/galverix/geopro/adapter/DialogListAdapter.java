/*
 * Shows DialogListItem entries as rows of a drawable icon and a name, reusing recycled row views
 * where the list supplies them.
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
import com.galverix.geopro.model.DialogListItem;

import java.util.List;

public class DialogListAdapter extends ArrayAdapter<DialogListItem> {

	public DialogListAdapter(Context context, List<DialogListItem> items) {
		super(context, R.layout.item_dialoglist, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Inflates only when no recycled view is passed; a reused row has both its icon and name
		// overwritten below, so nothing from its previous item remains.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_dialoglist, parent, false);
		}

		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		TextView name = (TextView) convertView.findViewById(R.id.name);

		icon.setImageResource(getItem(position).getIcon());
		name.setText(getItem(position).getName());

		return convertView;
	}
}
