// Stand-in for Minecraft 1.20.1's net.minecraft.Util: the millisecond clock.
package net.minecraft;

import java.util.function.LongSupplier;

public class Util {
    public static LongSupplier timeSource = System::nanoTime;

    public static long m_137550_() { return timeSource.getAsLong() / 1000000L; }
}
