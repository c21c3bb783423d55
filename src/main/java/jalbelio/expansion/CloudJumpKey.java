/*
 * Each client tick end, compares the jump key with its state one tick earlier. On the tick a press
 * begins, if the local player is airborne and not in ability flight, it sends one cloud jump
 * message. Whether the jump is granted is decided on the server.
 */
package jalbelio.expansion;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/// Client side of the restored cloud jump: a fresh press of jump in mid-air, not flying, asks the
/// server for the extra jump, which decides the rest.
@Mod.EventBusSubscriber(modid = "jalbelio", value = Dist.CLIENT)
public final class CloudJumpKey {
    // Whether jump was down at the last client tick, so a held key sends once.
    private static boolean held;

    private CloudJumpKey() {
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        var mc = Minecraft.m_91087_();
        // pressed is worked out before held is updated, so it is true only on the first tick the
        // key is down.
        boolean pressed = !held && mc.f_91066_.f_92089_.m_90857_();
        held = mc.f_91066_.f_92089_.m_90857_();
        // With no local player nothing is sent, but the key state is still recorded above.
        if (pressed && mc.f_91074_ != null && !mc.f_91074_.m_20096_() && !mc.f_91074_.m_150110_().f_35935_)
            ExpansionNetwork.CHANNEL.sendToServer(new ExpansionNetwork.CloudJump());
    }
}
