/*
 * Adds nothing to Fragment; the first tab holds it under the tag school.
 */
package com.valsalor.mobile.fragment;

import android.support.v4.app.Fragment;

public class SchoolFragment extends Fragment {
}
