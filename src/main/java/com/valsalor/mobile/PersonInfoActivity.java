/*
 * Adds nothing to Activity; the profile screen's edit-info control starts it.
 */
package com.valsalor.mobile;

import android.app.Activity;

public class PersonInfoActivity extends Activity {
}
