// Stand-in for AE2's appeng.api.stacks.AEKey: the kind of thing a grid stores, compared by value.
package appeng.api.stacks;

public abstract class AEKey {
}
