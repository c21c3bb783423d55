/*
 * Both hooks take no arguments and have empty bodies, so calling them in any order, or never,
 * changes nothing.
 */
package jalbelio.compat;

/**
 * This mod defines no external heat source or chemthrower effect and Immersive Engineering's API
 * is not available here, so neither hook registers anything.
 */
public final class ImmersiveEngineeringCompat {
    private ImmersiveEngineeringCompat() {
    }

    public static void register() {
    }

    public static void setup() {
    }
}
