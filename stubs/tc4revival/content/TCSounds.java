// Stand-in for the host mod's tc4revival.content.TCSounds: the host sounds the add-on plays.
package tc4revival.content;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class TCSounds {
    static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, TCItems.MOD_ID);
    public static final RegistryObject<SoundEvent> KEY = sound("key"), PUMP = sound("pump");

    private static RegistryObject<SoundEvent> sound(String name) {
        return SOUNDS.register(name, () -> SoundEvent.m_262824_(ResourceLocation.parse(TCItems.MOD_ID + ":" + name)));
    }
}
