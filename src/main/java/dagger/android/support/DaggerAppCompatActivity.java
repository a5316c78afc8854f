/*
 * A base AppCompat activity that exposes two dispatching injectors, one for AndroidX fragments and
 * one for framework fragments, so that fragments attached to it find their injector here. Both
 * getters return their field as it is, so each returns null until that field is assigned.
 */
package dagger.android.support;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasFragmentInjector;

/**
 * Base activity holding two fragment injector fields; DaggerAppCompatActivity_MembersInjector
 * assigns them from outside the class.
 */
public abstract class DaggerAppCompatActivity extends androidx.appcompat.app.AppCompatActivity
        implements HasSupportFragmentInjector, HasFragmentInjector {

    DispatchingAndroidInjector<Fragment> supportFragmentInjector;
    DispatchingAndroidInjector<android.app.Fragment> frameworkFragmentInjector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate because fragments restored there may attach and call
        // supportFragmentInjector(), which must already be set by then.
        dagger.android.AndroidInjection.inject(this);//注入依赖
        super.onCreate(savedInstanceState);
    }

    @Override
    public dagger.android.AndroidInjector<Fragment> supportFragmentInjector() {
        return supportFragmentInjector;
    }

    @Override
    public dagger.android.AndroidInjector<android.app.Fragment> fragmentInjector() {
        return frameworkFragmentInjector;
    }
}
