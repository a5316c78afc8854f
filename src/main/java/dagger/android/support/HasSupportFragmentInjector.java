/*
 * Implemented by whatever supplies AndroidSupportInjection's AndroidX fragment injector.
 */
package dagger.android.support;

import androidx.fragment.app.Fragment;

public interface HasSupportFragmentInjector {

    dagger.android.AndroidInjector<Fragment> supportFragmentInjector();
}
