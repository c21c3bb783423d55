// Stand-in for AE2's appeng.api.storage.MEStorage: a store of keyed amounts.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;

public interface MEStorage {
    /** Returns the amount removed, at most amount; SIMULATE leaves the store unchanged. */
    long extract(AEKey what, long amount, Actionable mode, IActionSource source);
}
