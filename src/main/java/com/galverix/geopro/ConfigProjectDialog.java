/*
 * Shows ConfigLine entries in a dialog with no title bar, passes the tapped entry to an optional
 * OnSelectListener and then closes. Callers chain setOnSelect with show(title, items), which
 * stores both in fields before showing. onCreate reads those fields to build the list. For lists
 * over 24 entries, the dialog is its own TextWatcher and filters the adapter as the user types in
 * the search box.
 */
package com.galverix.geopro;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galverix.cameracompass.R;
import com.galridor.model.ConfigLine;

import java.util.List;

public class ConfigProjectDialog extends Dialog implements TextWatcher {
	public interface OnSelectListener {
		public void onSelect(ConfigLine line);
	}

	private OnSelectListener listener;
	private List<ConfigLine> items;
	private String title;
	ListView list;
	TextView txt_title;
	EditText txt_search;

	public ConfigProjectDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(R.drawable.bg_dialog);
		setContentView(R.layout.dialog_configproject);
	}

	public ConfigProjectDialog setOnSelect(OnSelectListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * The title and items must be stored before show(), because onCreate reads them when the
	 * dialog content is built.
	 */
	public void show(String title, List<ConfigLine> items) {
		this.title = title;
		this.items = items;
		show();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = (ListView) findViewById(R.id.list_config);
		txt_title = (TextView) findViewById(R.id.title);
		txt_search = (EditText) findViewById(R.id.txt_search);
		// With null items no adapter or click handler is set, so the list stays empty and the
		// search box is hidden below.
		if (items != null) {
			list.setAdapter(new ConfigAdapter(getContext(), items));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					// The entry is read from the adapter rather than from items, so after
					// filtering, pos refers to the filtered rows and not the original list.
					ConfigLine line = (ConfigLine) parent.getAdapter()
							.getItem(pos);
					if (listener != null) {
						listener.onSelect(line);
					}
					dismiss();
				}
			});
		}
		if (title != null) {
			txt_title.setText(title);
		}
		// Removing the watcher before it may be added keeps this dialog from being registered
		// twice on the same EditText.
		txt_search.removeTextChangedListener(this);
		// the search box is only shown for long lists
		if (items != null && items.size() > 24) {
			// For example, 25 items show the box and 24 hide it.
			txt_search.setVisibility(View.VISIBLE);
			txt_search.addTextChangedListener(this);
		} else {
			txt_search.setVisibility(View.GONE);
		}
	};

	/**
	 * A watcher is attached only when items were non-null, so the adapter set in onCreate exists
	 * whenever this cast runs.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (list != null) {
			((ConfigAdapter) list.getAdapter()).getFilter().filter(s);
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public void afterTextChanged(Editable s) {

	}

	private class ConfigAdapter extends ArrayAdapter<ConfigLine> {

		public ConfigAdapter(Context context, List<ConfigLine> objects) {
			super(context, R.layout.item_config, objects);
		}

		/**
		 * Rows are reused through convertView and inflated only when it is null; each row shows
		 * getName(), while ArrayAdapter's filter matches on each item's toString().
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.item_config, parent, false);
			}
			TextView config_name = (TextView) convertView
					.findViewById(R.id.config_name);
			ConfigLine line = getItem(position);
			config_name.setText(line.getName());

			return convertView;
		}

	}
}
