/*
 * Binds KinhTuyenTrucDTO entries to list rows that show a national and a province name. Tapping a
 * row opens KinhTuyenTrucUpdateDetailActivity for that entry, with request code 1010, so the
 * hosting activity receives the result. Tapping a row's delete button passes the entry, the
 * context, the delete handler and the backing list to CommonUtils.callRemoveKtt. The constructor's
 * context must be an Activity, because showProperties casts it to start the detail screen.
 */
package com.galridor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galverix.cameracompass.R;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.utils.CommonUtils;

import java.util.List;

public class KinhTuyenTrucAdapter extends ArrayAdapter<KinhTuyenTrucDTO> {

	/**
	 * Same list object as the one given to the ArrayAdapter base at construction; getView and the
	 * delete button read this field.
	 */
	private List<KinhTuyenTrucDTO> items;
	private Context context;
	private Handler deleteHandler;
	public KinhTuyenTrucDTO pointSelected;

	public List<KinhTuyenTrucDTO> getItems() {
		return items;
	}

	/**
	 * Replaces only this field; the ArrayAdapter base keeps the list reference it received in the
	 * constructor.
	 */
	public void setItems(List<KinhTuyenTrucDTO> items) {
		this.items = items;
	}

	public KinhTuyenTrucAdapter(Context context, int resource,
			List<KinhTuyenTrucDTO> items, Handler deleteHandler) {
		super(context, resource, items);
		this.items = items;
		this.context = context;
		this.deleteHandler = deleteHandler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Reuses a recycled row when the list offers one and inflates kinhtuyentruc_item only
		// otherwise.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.kinhtuyentruc_item, null);
		}

		final KinhTuyenTrucDTO ktt = items.get(position);
		if (ktt != null) {

			LinearLayout linearItem = (LinearLayout) v
					.findViewById(R.id.linear_item);
			// Listeners are set again on every bind, so a recycled row acts on the entry now at
			// this position.
			linearItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showProperties(ktt);
				}
			});

			TextView nationalName = (TextView) v.findViewById(R.id.national_name);
			nationalName.setText(ktt.getNationalName());

			TextView provinceName = (TextView) v
					.findViewById(R.id.province_name);
			provinceName.setText(ktt.getProvinceName());

			ImageButton btnDelete = (ImageButton) v.findViewById(R.id.btnDelete);
			btnDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The backing list is handed over so the removal can act on the same list this
					// adapter displays.
					CommonUtils.callRemoveKtt(ktt, context, deleteHandler, items);
				}
			});
		}
		return v;
	}

	private void showProperties(KinhTuyenTrucDTO ktt) {
		Intent i = new Intent(context, KinhTuyenTrucUpdateDetailActivity.class);
		// The entry travels as an extra under "kttold", which requires KinhTuyenTrucDTO to be
		// Serializable or Parcelable.
		i.putExtra("kttold", ktt);
		((Activity) context).startActivityForResult(i, 1010);
	}
}
