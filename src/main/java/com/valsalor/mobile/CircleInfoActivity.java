/*
 * Adds nothing to Activity; tapping a circle row starts it with that circle's fields as extras.
 */
package com.valsalor.mobile;

import android.app.Activity;

public class CircleInfoActivity extends Activity {
}
