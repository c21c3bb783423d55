// Stand-in for AE2's appeng.api.storage.StorageHelper: extraction paid for with grid energy.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.energy.IEnergyService;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;

public final class StorageHelper {
    private StorageHelper() {
    }

    /**
     * Each unit extracted costs 1 AE, so the amount is limited by both the stock and the energy.
     * SIMULATE reports that amount and changes neither.
     */
    public static long poweredExtraction(IEnergyService energy, MEStorage inv, AEKey what, long amount,
            IActionSource src, Actionable mode) {
        long available = inv.extract(what, amount, Actionable.SIMULATE, src);
        long affordable = Math.min(available, (long) energy.extractAEPower(available, Actionable.SIMULATE));
        if (affordable <= 0 || mode == Actionable.SIMULATE)
            return affordable;
        long taken = inv.extract(what, affordable, Actionable.MODULATE, src);
        energy.extractAEPower(taken, Actionable.MODULATE);
        return taken;
    }
}
