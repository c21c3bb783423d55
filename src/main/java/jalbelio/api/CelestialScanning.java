/*
 * Holds one flag shared by all threads. It starts false, and because it is volatile every later
 * suppressed read sees a setSuppressed write.
 */
package jalbelio.api;

/**
 * Lets another mod switch off celestial scanning. While it is suppressed, the restored celestial
 * research is hidden and the scanner names no celestial body.
 */
public final class CelestialScanning {
    private static volatile boolean suppressed;

    private CelestialScanning() {
    }

    public static boolean suppressed() {
        return suppressed;
    }

    public static void setSuppressed(boolean value) {
        suppressed = value;
    }
}
