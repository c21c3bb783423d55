// Stand-in for AE2's appeng.api.networking.security.IActionSource: who performs a storage operation.
package appeng.api.networking.security;

import net.minecraft.world.entity.player.Player;

public interface IActionSource {
    static IActionSource ofPlayer(Player player) {
        // The player is dropped in this stub and the source is empty, unlike AE2, whose player
        // source carries that player.
        return new IActionSource() {};
    }
}
