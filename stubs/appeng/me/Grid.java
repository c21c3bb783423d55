// Stand-in for AE2's appeng.me.Grid: one network holding items (by key) and energy, serving as its own energy and storage service.
package appeng.me;

import java.util.LinkedHashMap;
import java.util.Map;

import appeng.api.config.Actionable;
import appeng.api.networking.IGrid;
import appeng.api.networking.energy.IEnergyService;
import appeng.api.networking.security.IActionSource;
import appeng.api.networking.storage.IStorageService;
import appeng.api.stacks.AEKey;
import appeng.api.storage.MEStorage;

public class Grid implements IGrid, IEnergyService, IStorageService, MEStorage {
    private final Map<AEKey, Long> stored = new LinkedHashMap<>();
    private double energy;

    @Override
    public IEnergyService getEnergyService() {
        return this;
    }

    @Override
    public IStorageService getStorageService() {
        return this;
    }

    @Override
    public MEStorage getInventory() {
        return this;
    }

    @Override
    public double extractAEPower(double amount, Actionable mode) {
        double drawn = Math.max(0, Math.min(amount, energy));
        if (mode == Actionable.MODULATE)
            energy -= drawn;
        return drawn;
    }

    /** Returns the energy that did not fit. */
    public double injectPower(double amount, Actionable mode) {
        // No capacity is kept in this stub, so all power is taken and 0 is returned, unlike AE2,
        // which hands back whatever exceeds the grid's storage.
        if (mode == Actionable.MODULATE)
            energy += amount;
        return 0;
    }

    boolean powered() {
        return energy > 0;
    }

    /** Returns the amount accepted. */
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        if (what == null || amount <= 0)
            return 0;
        if (mode == Actionable.MODULATE)
            stored.merge(what, amount, Long::sum);
        return amount;
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        long taken = Math.max(0, Math.min(amount, stored.getOrDefault(what, 0L)));
        if (mode == Actionable.MODULATE && taken > 0)
            stored.compute(what, (key, left) -> left == taken ? null : left - taken);
        return taken;
    }
}
