package dagger.android.a;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;
import dagger.android.i;

/**
 * Base activity holding two fragment injector fields; c_2 assigns them from outside the class.
 */
public abstract class b_2 extends androidx.appcompat.app.e
        implements f, i {

    DispatchingAndroidInjector<Fragment> j_4;
    DispatchingAndroidInjector<android.app.Fragment> k_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Stays ahead of super.onCreate because the getters below return the fields without a null
        // check.
        dagger.android.a_2.a(this);//注入依赖
        super.onCreate(savedInstanceState);
    }

    @Override
    public dagger.android.b_2<Fragment> k_() {
        return j_4;
    }

    @Override
    public dagger.android.b_2<android.app.Fragment> fragmentInjector() {
        return k_3;
    }
}
