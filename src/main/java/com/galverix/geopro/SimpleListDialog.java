/*
 * Shows a titled list of items in a dialog without a window title and reports the tapped item to a
 * listener before closing. Callers chain setDisplayable and setOnSelectListener, then call show
 * with a title and the items. onCreate builds the list from whatever was stored at that point,
 * using the Displayable for each row's text, or toString when none is set.
 */
package com.galverix.geopro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galverix.cameracompass.R;

import java.util.List;

public class SimpleListDialog<T> extends Dialog {
	
	ListView list;
	TextView txt_title;
	private OnSelectListener<T> listener;
	private Displayable<T> display;
	private List<T> items;
	private String title;

	public SimpleListDialog(Context context) {
		super(context);
		// The title feature must be dropped before setContentView, or the window rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);

		setContentView(R.layout.dialog_simplelist);
	}

	public SimpleListDialog<T> setDisplayable(Displayable<T> display){
		this.display = display;
		// Returns the dialog so setters can be chained.
		return SimpleListDialog.this;
	}
	
	public SimpleListDialog<T> setOnSelectListener(OnSelectListener<T> listener){
		this.listener = listener;
		return SimpleListDialog.this;
	}
	
	/**
	 * Title and items are stored before show because Dialog runs onCreate only on the first show;
	 * a later show of the same instance does not rebuild the list.
	 */
	public void show(String title, List<T> items) {
		this.title = title;
		this.items = items;
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = (ListView) findViewById(R.id.list_config);
		txt_title = (TextView) findViewById(R.id.title);

		// Without items no adapter or click handler is set, leaving the list empty.
		if (items != null) {
			list.setAdapter(new ItemAdapter(getContext(), items));
			list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> myAdapter, View v, int position, long id) {
					// The listener runs before dismiss, and the dialog closes on any tap even when
					// no listener is set.
					if (listener != null)
						listener.onSelect(items.get(position));
					dismiss();
				}
			});
		}
		
		if (title != null) {
			txt_title.setText(title);
		}
	}
	
	public interface OnSelectListener<T>{
		public void onSelect(T item);
	}
	
	public interface Displayable<T>{
		public String getDisplay(T item);
	}
	
	private class ItemAdapter extends ArrayAdapter<T> {

		public ItemAdapter(Context context, List<T> objects) {
            super(context, R.layout.item_simple, objects);
        }
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused and only their text is replaced.
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_simple, parent, false);
			}
			
			TextView config_name = (TextView) convertView.findViewById(R.id.config_name);
			if(display == null){
				config_name.setText(getItem(position).toString());
			}else{
				config_name.setText(display.getDisplay(getItem(position)));
			}
			
			return convertView;
		}
	}
}
