/*
 * An Activity subclass that declares no members and overrides nothing.
 */
package com.valsalor.mobile;

import android.app.Activity;

public class SearchActivity extends Activity {
}
