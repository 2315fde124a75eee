/*
 * Adds nothing to Activity; one of the profile screen's rows starts it by class.
 */
package com.valsalor.mobile;

import android.app.Activity;

public class FeedbackActivity extends Activity {
}
