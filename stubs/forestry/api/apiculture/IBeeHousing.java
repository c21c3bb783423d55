// Stand-in for Forestry's forestry.api.apiculture.IBeeHousing: a place bees live in.
package forestry.api.apiculture;

public interface IBeeHousing {
    IBeeHousingInventory getBeeInventory();
}
