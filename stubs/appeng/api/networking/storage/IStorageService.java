// Stand-in for AE2's appeng.api.networking.storage.IStorageService: gives access to the grid's storage.
package appeng.api.networking.storage;

import appeng.api.storage.MEStorage;

public interface IStorageService {
    MEStorage getInventory();
}
