// Stand-in for Minecraft 1.20.1's net.minecraft.server.level.TicketType: a kind of chunk ticket.
package net.minecraft.server.level;

import java.util.Comparator;

public class TicketType<T> {
    private final String name;

    private TicketType(String name) { this.name = name; }

    /**
     * The comparator and lifespan are ignored here. Minecraft keeps them to order and expire
     * tickets.
     */
    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, int lifespan) { return new TicketType<>(name); }

    public String toString() { return name; }
}
