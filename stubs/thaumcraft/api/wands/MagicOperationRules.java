// Stand-in for the host mod's thaumcraft.api.wands.MagicOperationRules: rules that may forbid a wand operation, asked in priority order.
package thaumcraft.api.wands;

import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import thaumcraft.api.Ranked;

public final class MagicOperationRules {
    public record Context(ItemStack wand, Player player) {}

    public static final class Verdict {
        private static final Verdict PASS = new Verdict(true);
        private final boolean allowed;

        private Verdict(boolean allowed) { this.allowed = allowed; }

        public static Verdict pass() { return PASS; }

        public static Verdict deny(@Nullable Component reason) { return new Verdict(false); }

        public boolean allowed() { return allowed; }
    }

    private static final Ranked<Function<Context, Verdict>> RULES = new Ranked<>();

    public static void register(String id, int priority, Function<Context, Verdict> rule) { RULES.add(id, priority, rule); }

    /** Host entry (before each wand operation): the first verdict that is not a pass, else pass. */
    public static Verdict check(Context context) {
        for (Function<Context, Verdict> rule : RULES) {
            Verdict verdict = rule.apply(context);
            if (!verdict.allowed) return verdict;
        }
        return Verdict.PASS;
    }
}
