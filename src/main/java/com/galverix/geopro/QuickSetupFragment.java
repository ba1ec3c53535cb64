/*
 * Guides the user through a three-step pick of a preset grid setup bundled in the app's assets: a
 * folder under the root, a subfolder of it, then one config line read from the files in that
 * subfolder. Each pick comes from a SimpleListDialog or a ConfigProjectDialog and lands in
 * updateStep1, updateStep2 or updateConfig, which keep the chosen folders and line in fStep1,
 * fStep2 and config and reset every later step. A step-1 folder named extends skips the middle
 * step by acting as both folders. The OK button saves the path and line to shared preferences,
 * converts the line to a local setup and closes the activity, and loadSavedConfig replays the
 * saved picks when the fragment is next opened.
 */
package com.galverix.geopro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galverix.cameracompass.R;
import com.galverix.geopro.SimpleListDialog.Displayable;
import com.galverix.geopro.SimpleListDialog.OnSelectListener;
import com.galridor.model.AssetFile;
import com.galridor.model.ConfigLine;
import com.galridor.model.DatumDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.utils.CommonUtils;
import com.galridor.utils.ConverterUtils;
import com.galridor.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class QuickSetupFragment extends Fragment {

	/**
	 * Step-1 folder name that stands for both step 1 and step 2, so the subfolder step is hidden.
	 */
	private final String EXTENDS_FOLDER = "extends";
	private final AssetFile root_file = new AssetFile("fastconfig", null);
	
	/**
	 * Index 0, 1 and 2 of these arrays belong to steps 1, 2 and 3; hand holds the marker shown
	 * beside the step waiting for input.
	 */
	private TextView[] step_v = new TextView[3];
	private LinearLayout[] step_block = new LinearLayout[3];
	private ImageView[] hand = new ImageView[3];
	private TextView step3_l;
	private Button btn_ok;
	
	/**
	 * fStep1 and fStep2 are the folders picked for steps 1 and 2, and config is the line picked in
	 * step 3; any clearStep nulls config, and clearing an earlier step nulls the later folders.
	 */
	private ConfigLine config;
	private AssetFile fStep1, fStep2;
	/**
	 * Passed to the converter, which fills it with the datums the choice dialog offers; read by
	 * select4itemHandler with the chosen index.
	 */
	List<DatumDTO> listDatum = new ArrayList<DatumDTO>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_quicksetup, container, false);
		initView(v);
		loadSavedConfig();
		return v;
	}
	
	/**
	 * Replays a saved choice only when the flag and both strings are present, otherwise every step
	 * is reset and the hand points to step 1; the flag defaults to false here, so with nothing
	 * saved the steps start empty.
	 */
	private void loadSavedConfig(){
		SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		boolean use_fast_config = prefs.getBoolean("use_fastconfig", false);
		
		String step2_path = prefs.getString("fast_config_path", null);
		String line = prefs.getString("fast_config_line", null);
		
		if(use_fast_config && step2_path != null && line != null){
			// The saved path is split on slashes: three parts give step 1 from part 1 and step 2
			// from part 2, so a/b/c selects b and then c, while two parts ending in extends need
			// only step 1 because updateStep1 makes it step 2 too. updateStep1 must run before
			// updateStep2, which reads fStep1, and updateConfig must run last because each clear
			// drops config and hides OK.
			String[] pathes = step2_path.split("/");
			if(pathes.length == 3){
				updateStep1(root_file.getChild(pathes[1]));
				updateStep2(fStep1.getChild(pathes[2]));
			}else if(pathes.length == 2 && pathes[1].equals(EXTENDS_FOLDER)){
				updateStep1(root_file.getChild(pathes[1]));
			}
			updateConfig(new ConfigLine(line));
		}else{
			clearStep(0); clearStep(1); clearStep(2);
			focusStep(0);
		}
	}
	
	private void initView(View v){
		step_v[0] = (TextView) v.findViewById(R.id.stop1_v);
		step_v[1] = (TextView) v.findViewById(R.id.stop2_v);
		step_v[2] = (TextView) v.findViewById(R.id.stop3_v);
		step3_l = (TextView) v.findViewById(R.id.step3_l);
		
		step_block[0] = (LinearLayout) v.findViewById(R.id.step1_block);
		step_block[1] = (LinearLayout) v.findViewById(R.id.step2_block);
		step_block[2] = (LinearLayout) v.findViewById(R.id.step3_block);
		
		hand[0] = (ImageView) v.findViewById(R.id.hand1);
		hand[1] = (ImageView) v.findViewById(R.id.hand2);
		hand[2] = (ImageView) v.findViewById(R.id.hand3);
		
		btn_ok = (Button) v.findViewById(R.id.btn_ok);
		// ------ From extract settings of file
		boolean for_import = getActivity().getIntent().getBooleanExtra(SettingsActivity.FOR_IMPORT, false);
		// An activity started with the import extra labels the button as import instead of OK.
		btn_ok.setText(getString(for_import ? R.string.import_m : android.R.string.ok));
		// Large icon for button
		Drawable icon = btn_ok.getCompoundDrawables()[0];
		if(icon != null){
			int bound = btn_ok.getLayoutParams().height / 2;
			icon.setBounds(0, 0, bound, bound);
			btn_ok.setCompoundDrawables(icon, null, null, null);
		}
		// ------ END
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The handler goes to the converter together with listDatum; select4itemHandler
				// saves the datum at the index in arg1 and then closes.
				saveConfig(select4itemHandler);
			}
		});
		
		// Step 1 lists every asset entry directly under the root folder.
		step_v[0].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] childs = getChilds(root_file);
				List<AssetFile> items = root_file.getChilds(childs);
				new SimpleListDialog<AssetFile>(getActivity())
				.setDisplayable(new Displayable<AssetFile>() {
					@Override
					public String getDisplay(AssetFile item) {
						return item.getDisplayName();
					}
				})
				.setOnSelectListener(new OnSelectListener<AssetFile>() {
					@Override
					public void onSelect(AssetFile item) {
						updateStep1(item);
					}
				}).show(getString(R.string.step_1), items);
			}
		});
		
		step_v[1].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps 2 and 3 ignore taps until the previous step has a folder.
				if(fStep1 == null) return;
				String[] childs = getChilds(fStep1);
				List<AssetFile> items = fStep1.getChilds(childs);
				new SimpleListDialog<AssetFile>(getActivity())
				.setDisplayable(new Displayable<AssetFile>() {
					@Override
					public String getDisplay(AssetFile item) {
						return item.getDisplayName();
					}
				})
				.setOnSelectListener(new OnSelectListener<AssetFile>() {
					@Override
					public void onSelect(AssetFile item) {
						updateStep2(item);
					}
				}).show(getString(R.string.step_2), items);
			}
		});
		
		step_v[2].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(fStep2 == null) return;
				List<ConfigLine> items = new ArrayList<ConfigLine>();
				// Step 3 gathers the config lines of every file in the step-2 folder into one
				// list; the title says step 2 when extends has made this the second visible step.
				for (String fname : getChilds(fStep2)) {
					items.addAll(FileUtil.readConfigFile(getActivity(), fStep2.getChild(fname).getPath()));
				}
				new ConfigProjectDialog(getActivity())
				.setOnSelect(new ConfigProjectDialog.OnSelectListener() {
					@Override
					public void onSelect(ConfigLine item) {
						updateConfig(item);
					}
				}).show(getString(fStep1.getName().equals(EXTENDS_FOLDER) ? R.string.step_2 : R.string.step_3), items);
			}
		});
	}
	
	/**
	 * Lists entry names under the asset path; any error yields an empty array, so the dialog just
	 * shows no items.
	 */
	private String[] getChilds(AssetFile target){
		try {
			return getActivity().getResources().getAssets().list(target.getPath());
		} catch (Exception e) {
			return new String[]{};
		}
	}
	
	// Handle update state of UI
	private void updateStep1(AssetFile child){
		this.fStep1 = child;
		step_v[0].setText(fStep1.getDisplayName());
		// The extends folder serves as both folders, so the step-2 block is hidden, step 3 is
		// relabelled step 2 and the hand jumps to it.
		if(child.getName().equals(EXTENDS_FOLDER)){
			fStep2 = fStep1;
			hideStep();
			clearStep(2);
			focusStep(2);
		}else{
			// Any other folder shows step 2 again and clears both later picks.
			showStep();
			clearStep(1);
			clearStep(2);
			focusStep(1);
		}
	}
	
	private void updateStep2(AssetFile path){
		this.fStep2 = path;
		step_v[1].setText(fStep2.getDisplayName());
		clearStep(2);
		focusStep(2);
	}
	
	/**
	 * Picking a line completes the flow: no hand is shown and the OK button appears.
	 */
	private void updateConfig(ConfigLine config){
		this.config = config;
		step_v[2].setText(this.config.getName());
		focusStep(-1);
		
		btn_ok.setEnabled(true);
		btn_ok.setVisibility(View.VISIBLE);;
	}
	
	private void showStep(){
		step3_l.setText(getString(R.string.step_3));
		step_block[1].setVisibility(View.VISIBLE);
	}
	
	private void hideStep(){
		step3_l.setText(getString(R.string.step_2));
		step_block[1].setVisibility(View.GONE);
	}
	
	/**
	 * Any index outside 0 to 2, such as -1, hides all hands.
	 */
	private void focusStep(int index){
		hand[0].setVisibility(View.INVISIBLE);
		hand[1].setVisibility(View.INVISIBLE);
		hand[2].setVisibility(View.INVISIBLE);
		
		if(index >= 0 && index < 3){
			hand[index].setVisibility(View.VISIBLE);		
		}
	}
	
	/**
	 * Each clear hides and disables OK and drops the chosen line; clearing step 1 also forgets
	 * both folders and clearing step 2 forgets the step-2 folder, so no later pick outlives an
	 * earlier one.
	 */
	private void clearStep(int index){
		if(index < 0 || index >= 3) return;
		btn_ok.setEnabled(false);
		btn_ok.setVisibility(View.INVISIBLE);;
		step_v[index].setText(getString(R.string.no_selected));
		this.config = null;
		
		if(index == 0){
			this.fStep1 = null;
			this.fStep2 = null;
		}else if(index == 1){
			this.fStep2 = null;
		}
	}
	
	/**
	 * Expects arg1 to be a valid index into listDatum; the datum there is saved before the
	 * activity closes.
	 */
	private Handler select4itemHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(listDatum != null){
				DatumDTO datum = listDatum.get(msg.arg1);
				CommonUtils.saveDatum(getActivity(), datum);
			}
			handleClose();
			return true;
		}
	});
	//  Handle process data
	private void handleClose(){
		// Hands the activity's own starting intent back as the result, with RESULT_OK.
		Intent returningIntent = getActivity().getIntent();
		getActivity().setResult(Activity.RESULT_OK, returningIntent);
		getActivity().finish();
	}
	
	/**
	 * Does nothing until a line is picked; the path and line are committed before converting, so
	 * loadSavedConfig can restore them next time.
	 */
	private void saveConfig(Handler handler){
		if(config == null) return;
		
		SharedPreferences prefs = getActivity().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		prefs.edit()
		.putBoolean("use_fastconfig", true)
		.putString("fast_config_path", fStep2.getPath())
		.putString("fast_config_line", config.getLine())
		.commit();
		
		LocalSetupDTO dto = ConverterUtils.convertLineToLocalSetup(getActivity(), config.getLine(), handler, listDatum);
		CommonUtils.saveLocalSetup(getActivity(), dto);
		// When the converted datum's m equals Float.MAX_VALUE the activity stays open, and closing
		// is left to select4itemHandler.
		if(dto.getHequychieuNguoidung().getDatum().getm() != Float.MAX_VALUE){
			handleClose();
		}
	}
}
