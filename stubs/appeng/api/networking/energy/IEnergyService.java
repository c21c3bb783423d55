// Stand-in for AE2's appeng.api.networking.energy.IEnergyService: the grid's stored energy (AE), drawn.
package appeng.api.networking.energy;

import appeng.api.config.Actionable;

public interface IEnergyService {
    /** Returns the energy drawn, at most amount; SIMULATE leaves the store unchanged. */
    double extractAEPower(double amount, Actionable mode);
}
