/*
 * Adds nothing to Activity; tapping a video row starts it with a vid extra.
 */
package com.valsalor.mobile;

import android.app.Activity;

public class VideoActivity extends Activity {
}
