/*
 * Adds nothing to Activity; the profile screen's last row starts it.
 */
package com.valsalor.mobile;

import android.app.Activity;

public class AboutUsActivity extends Activity {
}
