package dagger.android.support;

import dagger.Module;
import dagger.android.AndroidInjectionModule;

/**
 * Names the AndroidX fragment injector map in a component's module list. The components here
 * are written by hand, so the map itself is built by the component.
 */
@Module(includes = AndroidInjectionModule.class)
public abstract class AndroidSupportInjectionModule {
    /**
     * Private, so the module is only named in includes lists and never instantiated.
     */
    private AndroidSupportInjectionModule() {
    }
}
