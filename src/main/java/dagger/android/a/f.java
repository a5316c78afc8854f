package dagger.android.a;

import androidx.fragment.app.Fragment;

public interface f {

    /**
     * Both implementations shown return a field directly, so the result may be null.
     */
    dagger.android.b_2<Fragment> k_();
}
