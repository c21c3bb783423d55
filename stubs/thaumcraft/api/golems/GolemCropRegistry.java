// Stand-in for the host mod's thaumcraft.api.golems.GolemCropRegistry: how golems recognise, judge and harvest crops, rule by priority.
package thaumcraft.api.golems;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import thaumcraft.api.Ranked;

public final class GolemCropRegistry {
    public interface Rule {
        boolean matches(BlockState state);

        boolean mature(ServerLevel level, BlockPos pos, BlockState state);

        boolean harvest(Context context);
    }

    /** One harvest: the crop as the golem found it, and the world edits it may make. */
    public interface Context {
        ServerLevel level();

        BlockPos pos();

        BlockState original();

        boolean replant();

        boolean loaded(BlockPos pos);

        boolean breakBlock(BlockPos pos, boolean drop);

        boolean place(BlockPos pos, BlockState state);
    }

    private static final Ranked<Rule> RULES = new Ranked<>();

    public static void register(ResourceLocation id, int priority, Rule rule) { RULES.add(id.toString(), priority, rule); }

    public static Optional<Rule> find(BlockState state) {
        for (Rule rule : RULES)
            if (rule.matches(state)) return Optional.of(rule);
        return Optional.empty();
    }

    /** Host entry (a harvesting golem): harvests the crop at pos with the first matching rule, once it is mature. */
    public static boolean harvest(ServerLevel level, BlockPos pos, boolean replant) {
        BlockState state = level.m_8055_(pos);
        Optional<Rule> rule = find(state);
        return rule.isPresent() && rule.get().mature(level, pos, state) && rule.get().harvest(new Context() {
            public ServerLevel level() { return level; }

            public BlockPos pos() { return pos; }

            public BlockState original() { return state; }

            public boolean replant() { return replant; }

            public boolean loaded(BlockPos at) { return level.m_46805_(at); }

            public boolean breakBlock(BlockPos at, boolean drop) {
                BlockState broken = level.m_8055_(at);
                if (broken.m_60795_()) return false;
                List<ItemStack> drops = drop ? Block.m_49874_(broken, level, at, level.m_7702_(at), null, ItemStack.f_41583_) : List.of();
                if (!level.m_46597_(at, Blocks.f_50016_.m_49966_())) return false;
                drops.forEach(stack -> Block.m_49840_(level, at, stack));
                return true;
            }

            public boolean place(BlockPos at, BlockState placed) { return level.m_46597_(at, placed); }
        });
    }
}
