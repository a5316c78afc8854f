package dagger.android.a;

import android.content.Context;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

public abstract class d extends Fragment implements f {

    DispatchingAndroidInjector<Fragment> a;

    @Override
    public void a(Context context) {
        // Stays before super.a(context), so k_() returns whatever is assigned by then.
        dagger.android.a.a_2.a(this);//注入依赖
        super.a(context);
    }

    @Override
    public dagger.android.b_2<Fragment> k_() {
        return a;
    }

}
