// Stand-in for AE2's appeng.util.ConfigInventory: the keys an interface is configured to stock, one per slot.
package appeng.util;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nullable;

import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;

public class ConfigInventory {
    private final GenericStack[] stacks;

    public ConfigInventory(int size) {
        stacks = new GenericStack[size];
    }

    public void setStack(int slot, @Nullable GenericStack stack) {
        stacks[slot] = stack;
    }

    /** The distinct keys of the filled slots. */
    public Set<AEKey> keySet() {
        Set<AEKey> keys = new LinkedHashSet<>();
        for (GenericStack stack : stacks)
            if (stack != null)
                keys.add(stack.what());
        return keys;
    }
}
