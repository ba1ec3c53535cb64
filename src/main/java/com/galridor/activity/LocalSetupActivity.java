/*
 * An Activity subclass with no members of its own, so it adds nothing to Activity.
 */
package com.galridor.activity;

import android.app.Activity;

public class LocalSetupActivity extends Activity {
}
