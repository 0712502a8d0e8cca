/*
 * Declares an activity with no members, so it behaves as a plain Activity.
 */
package com.activity;

import android.app.Activity;

public class WebActivity extends Activity {
}
