// Stand-in for Forge EventBus 6's net.minecraftforge.eventbus.api.Cancelable: marks events that may be cancelled.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Inherited @Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
public @interface Cancelable {}
