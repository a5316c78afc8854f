/*
 * A base AndroidX fragment that injects itself on attach and offers childFragmentInjector to its
 * child fragments. AndroidSupportInjection finds that injector before the activity's, because it
 * searches parent fragments first.
 */
package dagger.android.support;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public abstract class DaggerFragment extends Fragment implements HasSupportFragmentInjector {

    DispatchingAndroidInjector<Fragment> childFragmentInjector;

    @Override
    public void onAttach(Context context) {
        // Stays before super.onAttach(context), so supportFragmentInjector() returns whatever is
        // assigned by then.
        AndroidSupportInjection.inject(this);//注入依赖
        super.onAttach(context);
    }

    @Override
    public dagger.android.AndroidInjector<Fragment> supportFragmentInjector() {
        return childFragmentInjector;
    }

}
