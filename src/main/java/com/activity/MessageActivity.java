/*
 * Empty Activity subclass in com.activity with no members of its own.
 */
package com.activity;

import android.app.Activity;

public class MessageActivity extends Activity {
}
