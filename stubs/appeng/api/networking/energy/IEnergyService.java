// Stand-in for AE2's appeng.api.networking.energy.IEnergyService: the grid's stored energy (AE), drawn and filled.
package appeng.api.networking.energy;

import appeng.api.config.Actionable;

public interface IEnergyService {
    /** Returns the energy drawn, at most amount; SIMULATE leaves the store unchanged. */
    double extractAEPower(double amount, Actionable mode);

    /** Returns the energy that did not fit. */
    double injectPower(double amount, Actionable mode);
}
