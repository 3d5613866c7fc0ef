package android.os;

/**
 * Seen only by the plain JVM class loader of the test run, never by Robolectric's sandbox (which
 * takes android.* from its own android-all first). RxJava 1 and conscrypt ask the system class
 * loader for android.os.Build$VERSION; the uninstrumented android-all one fails in its static
 * initializer (native SystemProperties), which breaks Schedulers. This one initializes cleanly.
 */
public class Build {
    public static class VERSION {
        public static final int SDK_INT = 35;
    }
}
