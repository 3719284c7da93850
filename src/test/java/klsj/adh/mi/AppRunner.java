/*
 * Extends Robolectric's runner so that classes under com.sun.sdk. and com.sun.common. are acquired
 * by the sandbox class loader, and keeps every other setting of the default configuration. Both
 * the activity tests and Start run under it.
 */
package klsj.adh.mi;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads com.sun.* into its sandbox, so the ad SDK stand-in would meet other
 * android.* and org.json classes than the app's. This runner loads it in the sandbox too.
 */
public class AppRunner extends RobolectricTestRunner {

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The default configuration is copied into a builder only so its fields can be read,
        // because the subclass below must pass every one of them to the constructor.
        InstrumentationConfiguration.Builder b =
                new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
                b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
                b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
                b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                // The prefix test runs before super, so these two packages are acquired whatever
                // the default rules say; every other name gets the default answer.
                return name.startsWith("com.sun.sdk.") || name.startsWith("com.sun.common.")
                        || super.shouldAcquire(name);
            }
        };
    }
}
