/*
 * Edits the list of meridian entries read from listktt.txt and writes it back on request. The
 * adapter gets deleteHandler, and a message whose arg1 holds a row index removes that entry.
 * Adding or editing goes through KinhTuyenTrucUpdateDetailActivity with request code 1010, and its
 * result replaces the entry with matching names or appends a new one. Any change enables the save
 * button, and handleSave rewrites the file from listItems.
 */
package com.galridor.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.galverix.cameracompass.R;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.utils.FileUtil;

import java.io.File;
import java.util.List;

public class KinhTuyenTrucUpdateActivity extends ListActivity {
	Button saveButton;
	KinhTuyenTrucAdapter listAdapter = null;
	List<KinhTuyenTrucDTO> listItems = null;
	/**
	 * The adapter posts a message here with the row index in arg1, and the row is removed on this
	 * handler's thread.
	 */
	private Handler deleteHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			int index = msg.arg1;
			removeItemFromList(index);
			return true;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kinh_tuyen_truc_update);
		saveButton = (Button) findViewById(R.id.saveKtt);
		saveButton.setEnabled(false);

		String filePath = Environment.getExternalStorageDirectory().getPath()
				+ getString(R.string.main_dir) + File.separator
				+ "listktt.txt";
		listItems = FileUtil.getListKTTFromFile(filePath, this);
		createListViewKtt();
	}

	public void removeItemFromList(int index) {
		// The entry is found by index and then removed by object from both the list and the
		// adapter.
		KinhTuyenTrucDTO dto = listItems.get(index);
		listItems.remove(dto);
		listAdapter.remove(dto);
		setListAdapter(listAdapter);
		saveButton.setEnabled(true);
	}

	public void createListViewKtt() {
		// now create the adapter
		listAdapter = new KinhTuyenTrucAdapter(this, R.layout.point_item,
				listItems, deleteHandler);
		setListAdapter(listAdapter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1010 with RESULT_OK changes the list; errors while reading or applying the
		// result are dropped, so the list stays as it was.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1010) {
				try {
					replaceOldItem(
							(KinhTuyenTrucDTO) data.getSerializableExtra("kttold"),
							(KinhTuyenTrucDTO) data.getSerializableExtra("kttnew"));
				} catch (Exception e) {

				}
				System.out.println(1);
			}
		}

		else if (resultCode == Activity.RESULT_CANCELED) {
			if (requestCode == 1002) {
				System.out.println(2);
			}
		}
	}

	/**
	 * An entry matches on both national and province name. Removing it and inserting newdto at i
	 * keeps its place in the list, and only the first match is replaced.
	 */
	private void replaceOldItem(KinhTuyenTrucDTO olddto,
			KinhTuyenTrucDTO newdto) {
		for (int i = 0; i < listItems.size(); i++) {
			KinhTuyenTrucDTO dto = listItems.get(i);
			if (dto.getNationalName().equals(olddto.getNationalName())
					&& dto.getProvinceName().equals(olddto.getProvinceName())) {
				listItems.remove(dto);
				listItems.add(i, newdto);
				createListViewKtt();
				saveButton.setEnabled(true);
				break;
			}
		}
		// A blank old entry, as sent by addPointToListbyUser, means the result is a new entry, so
		// it is appended at the end.
		if ("".equals(olddto.getNationalName())
				&& "".equals(olddto.getProvinceName())) {
			listItems.add(newdto);
			createListViewKtt();
			saveButton.setEnabled(true);
		}
	}

	public void addPointToListbyUser(View v) {
		Intent intent = new Intent(this,
				KinhTuyenTrucUpdateDetailActivity.class);
		// Empty names mark this as an add rather than an edit; replaceOldItem relies on that to
		// append.
		intent.putExtra("kttold", new KinhTuyenTrucDTO("", "", 0, 0, 0.0));
		startActivityForResult(intent,
				1010);
		saveButton.setEnabled(true);
	}

	public void handleSave(View v) {
		try {
			// The old file is deleted before anything is written. With an empty list nothing is
			// written back, and the save button stays enabled with no message shown.
			FileUtil.deleteFile("listktt.txt", this);
			if (listItems != null && listItems.size() > 0) {
				FileUtil.exportListKttToFile(
						"listktt.txt", this, listItems);
				Toast.makeText(
						getApplicationContext(),
						getString(R.string.smsOkSaving),
						Toast.LENGTH_SHORT).show();
				saveButton.setEnabled(false);
			}
		} catch (Exception e) {
			Toast.makeText(
					getApplicationContext(),
					getString(R.string.smsErrorSaving),
					Toast.LENGTH_SHORT).show();
		}
	}
}
