// Stand-in for Forestry's forestry.api.apiculture.IBeekeepingLogic: the bee cycle of a housing, as its menu reads it.
package forestry.api.apiculture;

public interface IBeekeepingLogic {
    void clearCachedValues();

    int getBeeProgressPercent();
}
