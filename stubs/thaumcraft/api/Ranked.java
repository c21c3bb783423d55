// Part of the host-mod stand-in: the callbacks a host registry keeps, highest priority first, then in registration order; an id registered again replaces its entry.
package thaumcraft.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class Ranked<T> implements Iterable<T> {
    private record Entry<T>(String id, int priority, T value) {}

    private final List<Entry<T>> entries = new ArrayList<>();

    public synchronized void add(String id, int priority, T value) {
        entries.removeIf(e -> e.id.equals(id));
        entries.add(new Entry<>(id, priority, value));
        entries.sort(Comparator.comparingInt(e -> -e.priority));
    }

    @Override
    public synchronized Iterator<T> iterator() { return entries.stream().map(Entry::value).toList().iterator(); }
}
