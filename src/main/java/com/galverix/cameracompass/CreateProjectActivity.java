/*
 * Form for creating a project. It shows the datum, ellipsoid and zone of the local setup from
 * CommonUtils.loadLocalSetup, lets the user change that setup in SettingsActivity, and creates the
 * project when the save menu item is chosen. Saving runs validate and then save: the trimmed name
 * must be non-empty and must not clash with an existing entry, and then ProjectUtils.create builds
 * the folder. On success the activity returns RESULT_OK with the new path and finishes; on failure
 * it stays open and shows a toast.
 */
package com.galverix.cameracompass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galverix.geopro.SettingsActivity;
import com.galverix.geopro.config.Config;
import com.galverix.geopro.utils.ProjectUtils;
import com.galridor.model.LocalSetupDTO;
import com.galridor.utils.AdmodBanner;
import com.galridor.utils.CommonUtils;

import java.io.File;

public class CreateProjectActivity extends AppCompatActivity  implements View.OnClickListener {

	/**
	 * Callers that start this activity with this code get RESULT_OK and a project_path extra when
	 * a project is created.
	 */
	public static final int REQUEST_CODE=3210;
    private LocalSetupDTO setup;
	private Button txt_local;
    TextView datum;
    TextView elipsoid;
    TextView zone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_project);

       
        // initView loads the setup itself, so calling it again after SettingsActivity returns
        // refreshes all three labels.
        initView();

        AdmodBanner adbanner=(AdmodBanner)findViewById(R.id.admodBanner);
        adbanner.show(!CameraActivity.readyToPurchase);

    }


    private void initView()
    {
        setup=CommonUtils.loadLocalSetup(this);
        txt_local = (Button) findViewById(R.id.local_setup);
        txt_local.setOnClickListener(this);
        datum=(TextView) findViewById(R.id.datumname);
        datum.setText("Datum: "+setup.getHequychieuNguoidung().getDatum().getname());
        elipsoid=(TextView) findViewById(R.id.elipsoidname);
        elipsoid.setText("Ellipsoid: "+setup.getHequychieuNguoidung().getElipsoid().getname());
        zone=(TextView) findViewById(R.id.zone);
        zone.setText("Zone: "+setup.getKinhtuyentruc().toString());
        
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
        // Only the settings request is handled. The setup is reloaded whatever the result code, so
        // a cancelled edit just shows the unchanged values.
        if (requestCode==SettingsActivity.REQUEST_CODE) {
        
        	setup = CommonUtils.loadLocalSetup(this);
        	initView();
		}
     }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cp, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.local_setup) {
            Intent settingsintent = new Intent(this, SettingsActivity.class);
            // The outcome comes back to onActivityResult under SettingsActivity.REQUEST_CODE.
            startActivityForResult(settingsintent, SettingsActivity.REQUEST_CODE);
        }
    }
    //Kiểm tra và lưu thông tin project mới
    private void validate()
    {
        // Because of the trim, a name of only spaces is rejected as empty, and " Site " is checked
        // and saved as "Site".
        final String name=((EditText)findViewById(R.id.name)).getText().toString().trim();
        if (name.equals("")) {
            Toast.makeText(this, getString(R.string.enter_project_name), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean nameFree=true;
        // Name clash is checked case-insensitively against every entry in the project directory;
        // listFiles() returns null if that directory is missing or unreadable, and then nothing clashes.
        File[] files = new File(Config.getProjectDir(this)).listFiles();
        if (files != null) for (File file : files) {
            // For example, "Survey" clashes with an existing "survey".
            if (file.getName().toLowerCase().equals(name.toLowerCase())) {
                nameFree=false;
                break;
            }
        }
        if (!nameFree) {
            Toast.makeText(this, getString(R.string.project_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        // Without a loaded setup, the user must confirm the alert_use_wgs84 message. Confirming
        // saves with a null setup; cancelling keeps the form open and saves nothing.
        if (setup==null) {
            new AlertDialog.Builder(this).setMessage(R.string.alert_use_wgs84).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    save(name, null);
                }
            }).create().show();
        }else save(name, setup);
    }

    // luu lại thong tin của project
    private void save(String projectName,LocalSetupDTO setup)
    {
        // The project folder has the trimmed name exactly as entered and sits inside the project
        // directory.
        File prjDir= new File(Config.getProjectDir(this)+File.separator+projectName);
        if (ProjectUtils.create(prjDir, setup,false)) {
            Toast.makeText(this, getString(R.string.create_success), Toast.LENGTH_SHORT).show();
            // RESULT_OK tells the caller a new project now exists, and where.
            setResult(RESULT_OK, new Intent().putExtra("project_path", prjDir.getPath()));
            finish();
        }else Toast.makeText(this, getString(R.string.create_error), Toast.LENGTH_SHORT).show();;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the save item triggers validation, and the superclass call runs for every item.
        if (item.getItemId()==R.id.menu_save) validate();
        return super.onOptionsItemSelected(item);
    }
}
