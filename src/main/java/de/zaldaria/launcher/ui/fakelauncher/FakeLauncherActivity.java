/*
 * Empty Activity subclass that adds no behavior to Activity.
 */
package de.zaldaria.launcher.ui.fakelauncher;

import android.app.Activity;

public class FakeLauncherActivity extends Activity{
}
