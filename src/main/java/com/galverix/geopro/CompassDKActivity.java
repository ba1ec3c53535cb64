/*
 * Shows a registration screen with the device identifier taken from TelephonyManager, and reports
 * the result of a password check in an alert box. onCreate calls Hack.createNewFile before reading
 * the identifier and filling the label. handleDangKy is the view's click handler: it reads the
 * password field and passes it to Verification.checkPass.
 */
package com.galverix.geopro;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galverix.cameracompass.R;
import com.galridor.utils.FileUtil;
import com.galridor.utils.Hack;
import com.galridor.utils.Verification;

public class CompassDKActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dang_ky_activity);

		Hack.createNewFile();
		TelephonyManager myTelephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = myTelephonyManager.getDeviceId();

		TextView lblDeviceId = (TextView) this.findViewById(R.id.lblDeviceId);
		lblDeviceId.setText(this.getString(R.string.lblMaMay) + " " + deviceid);
		"VN".equals(this.getString(R.string.quangcao_lang));

	}

	public void handleDangKy(View view) {
		EditText edtPass = (EditText) this.findViewById(R.id.edtMatKhau);
		String pass = edtPass.getText().toString().trim();
		// The text is trimmed first, so a password of only spaces counts as empty and stops here
		// before any check runs.
		if ("".equals(pass)) {
			FileUtil.alertbox(this.getString(R.string.errTitle),
					getString(R.string.smsMoiNhapMatKhau), this);
			return;
		}

		// The result picks the dialog: true shows the success message under the app name, false
		// shows the wrong-password message.
		if (Verification.checkPass(this, pass)) {
			FileUtil.alertbox(this.getString(R.string.app_name),
					getString(R.string.smsDangKyThanhCong), this);
		} else {
			FileUtil.alertbox(this.getString(R.string.errTitle),
					getString(R.string.smsSaiMatKhau), this);
		}

	}
}
