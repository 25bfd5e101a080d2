package renrirel.masjid_an_nabawi.zipper.lock.screen.free;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
