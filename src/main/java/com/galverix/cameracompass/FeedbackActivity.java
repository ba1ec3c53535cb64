/*
 * Feedback screen. A radio group records what the user wants, and sendFeedbackHandler routes that
 * choice to a mail chooser or to the app's store page. Both public handlers take a View, which
 * fits the click-handler signature, and callfinish just closes the screen.
 */
package com.galverix.cameracompass;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

public class FeedbackActivity extends Activity{

	LinearLayout ll;
	int nen = 0;
	private final boolean APPOTA_STORE = false;
	RadioGroup rg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		rg = (RadioGroup) findViewById(R.id.rg);
	}

	public void sendFeedbackHandler(View view)
	{
		// getCheckedRadioButtonId returns -1 when nothing is chosen, which falls to default and
		// does nothing; options 1 to 3 send mail and options 4 and 5 open the store.
		switch (rg.getCheckedRadioButtonId()) {
		case R.id.option1:
		case R.id.option2:
		case R.id.option3:
			sendMail();
			break;
		case R.id.option5:
		case R.id.option4:
			voteApp();
			break;

		default:
			break;
		}

	}

	private void sendMail() {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example", "" });
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "[Remarks]" + getResources().getString(R.string.app_name));
		sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("<b><i>to: Sample Soft co,.ltd</i></b><br><br>" + "<b><i>" + "..." + "</i></b><br>"));
		sendIntent.setType("text/html");
		// The chooser lets the user pick the sending app; the body is HTML turned into styled text
		// by Html.fromHtml.
		startActivity(Intent.createChooser(sendIntent, "Send mail client :"));
	}

	private void voteApp() {
		// The market: scheme needs a store app installed; without one the store's web page opens.
		String urllink = "market://details?id=" + this.getApplicationContext().getPackageName();
		Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(urllink));
		try {
			startActivity(myAppLinkToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}

	public void callfinish(View view)
	{
		this.finish();
	}

}
