/*
 * An immutable tree of focus parts kept as a list, with node 0 as the root and each node holding
 * its parent's index. append and read only add a node whose parent is already in the list and that
 * accepts allows, so parents always come before children. Editing methods return new designs.
 * complexity feeds levels, cooldownTicks and the vis costs, and save and read convert the design
 * to and from a ListTag.
 */
package jalbelio.inscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import tc4revival.aspect.Aspect;
import tc4revival.aspect.AspectAmounts;
import tc4revival.aspect.AspectCatalog;
import tc4revival.aspect.TCAspects;

/**
 * Canonical graph representation of a focus design. Nodes are stored parent-before-child,
 * so any valid list has exactly one root and acyclic connections.
 */
public record FocusDesign(List<FocusDesign.Node> nodes) {
    public static final int MAX_NODES = 32;
    /**
     * A lone root with parent -1 is not complete, because complete needs more than one node.
     */
    public static final FocusDesign EMPTY = new FocusDesign(List.of(Node.create(-1, FocusPart.ROOT)));

    public FocusDesign { nodes = List.copyOf(nodes); }

    public record Node(int parent, FocusPart part, List<Integer> settings) {
        public Node { settings = List.copyOf(settings); }
        /**
         * Each setting starts at the first of its allowed values.
         */
        public static Node create(int parent, FocusPart part) {
            return new Node(parent, part, part.settings.stream().map(s -> s.values().get(0)).toList());
        }
        /**
         * A key this part does not define yields 0.
         */
        public int value(String key) {
            for (int i = 0; i < part.settings.size(); i++)
                if (part.settings.get(i).key().equals(key)) return settings.get(i);
            return 0;
        }
    }

    /**
     * The scan starts at 1, so the root is never reported as a child, and children come back in
     * list order.
     */
    public List<Integer> children(int parent) {
        List<Integer> result = new ArrayList<>(2);
        for (int i = 1; i < nodes.size(); i++) if (nodes.get(i).parent == parent) result.add(i);
        return result;
    }

    /**
     * Sockets must share a bit, the parent must have a free branch, the design stays under
     * MAX_NODES, at most one scatter is allowed, and plan and medium parts exclude each other in
     * either order.
     */
    public boolean accepts(int parent, FocusPart part) {
        if (parent < 0 || parent >= nodes.size() || nodes.size() >= MAX_NODES || part == FocusPart.ROOT) return false;
        FocusPart source = nodes.get(parent).part;
        if ((source.output & part.input) == 0 || children(parent).size() >= source.branches) return false;
        if (part == FocusPart.SCATTER && contains(part)) return false;
        if (part == FocusPart.PLAN && nodes.stream().anyMatch(n -> n.part.medium())) return false;
        return !part.medium() || !contains(FocusPart.PLAN);
    }

    public boolean contains(FocusPart part) { return nodes.stream().anyMatch(n -> n.part == part); }

    /** Shortest range from the root to any leaf, capped at 32, or zero when some part has no fixed range. */
    public double attackRange() {
        // Parents come before children, so reach[parent] is already set. For bolt, then touch,
        // then fire the leaf reaches 16 + 4 = 20.
        double[] reach = new double[nodes.size()]; double nearest = Double.POSITIVE_INFINITY;
        for (int i = 1; i < nodes.size(); i++) {
            Node n = nodes.get(i);
            double base = reach[n.parent];
            reach[i] = switch (n.part) {
                case TOUCH -> base + 4;
                case BOLT -> base + 16;
                case PROJECTILE -> n.value("option") == 3 ? -1 : base + 32;
                case MINE -> n.value("target") == 1 ? -1 : base + 5;
                case SPELLBAT -> n.value("target") == 1 ? -1 : base + 12;
                case CLOUD -> base + n.value("radius");
                case SCATTER, SPLIT_TARGET, SPLIT_TRAJECTORY, FIRE, FROST, AIR, EARTH, FLUX, CURSE -> base;
                default -> -1;
            };
            if (reach[i] < 0) return 0;
            // Only leaves, parts with no branches, count toward the shortest path.
            if (n.part.branches == 0) nearest = Math.min(nearest, reach[i]);
        }
        return Double.isFinite(nearest) ? Math.min(32, nearest) : 0;
    }

    public FocusDesign append(int parent, FocusPart part) {
        if (!accepts(parent, part)) throw new IllegalArgumentException("Incompatible focus sockets");
        ArrayList<Node> result = new ArrayList<>(nodes); result.add(Node.create(parent, part));
        return new FocusDesign(result);
    }

    public FocusDesign adjust(int index, int setting, int direction) {
        ArrayList<Node> result = new ArrayList<>(nodes); Node node = nodes.get(index);
        ArrayList<Integer> values = new ArrayList<>(node.settings);
        values.set(setting, node.part.settings.get(setting).next(values.get(setting), direction));
        result.set(index, new Node(node.parent, node.part, values));
        return new FocusDesign(result);
    }

    /**
     * A removed node keeps remap -1, so its whole subtree is dropped and the rest are renumbered.
     * For [root, A←0, B←1, C←0], removing 1 gives [root, C←0].
     */
    public FocusDesign without(int index) {
        if (index <= 0 || index >= nodes.size()) return this;
        int[] remap = new int[nodes.size()]; Arrays.fill(remap, -1); remap[0] = 0;
        ArrayList<Node> result = new ArrayList<>(); result.add(nodes.get(0));
        for (int i = 1; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            if (i != index && remap[node.parent] >= 0) {
                remap[i] = result.size();
                result.add(new Node(remap[node.parent], node.part, node.settings));
            }
        }
        return new FocusDesign(result);
    }

    /**
     * Every node must have exactly as many children as its part's branches.
     */
    public boolean complete(int capacity) {
        if (complexity() > capacity || nodes.size() <= 1) return false;
        for (int i = 0; i < nodes.size(); i++) if (children(i).size() != nodes.get(i).part.branches) return false;
        return true;
    }

    /**
     * The nth use of a part costs complexity·(1+n)/2 with integer division. A part of complexity 4
     * costs 4, then 6, then 8. The root is counted too.
     */
    public int complexity() {
        EnumMap<FocusPart, Integer> counts = new EnumMap<>(FocusPart.class); int total = 0;
        for (Node n : nodes) {
            int occurrence = counts.merge(n.part, 1, Integer::sum);
            total += n.part.complexity(n) * (1 + occurrence) / 2;
        }
        return total;
    }
    public int levels() { return Math.max(1, (int) Math.round(Math.sqrt(complexity()))); }
    /**
     * Integer steps: complexity 20 gives 4·5 = 20 ticks, and 10 gives 2·2 = 4, which is raised to
     * 5.
     */
    public int cooldownTicks() { int c = complexity(); return Math.max(5, c / 5 * (c / 4)); }

    /**
     * Counts nodes per aspect tag in order of first appearance; parts without an aspect are
     * skipped.
     */
    public Map<String, Integer> crystals() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Node n : nodes) if (n.part.aspect != null)
            counts.merge(n.part.aspect, 1, Integer::sum);
        return counts;
    }

    /**
     * Each non-root part spreads its complexity over its primal aspects in proportion to the
     * primal amounts, and parts without an aspect count as ordo. The TreeMap keeps tags sorted, so
     * remainder ties go in tag order.
     */
    public Map<Aspect, Integer> vis(AspectCatalog catalog, int totalCentivis) {
        TreeMap<String, Double> weights = new TreeMap<>();
        for (Node n : nodes) {
            if (n.part == FocusPart.ROOT) continue;
            Aspect aspect = catalog.require(n.part.aspect == null ? "ordo" : n.part.aspect);
            Map<Aspect, Integer> primals = catalog.toPrimals(new AspectAmounts().add(aspect, 1),
                    AspectCatalog.Reduction.SUM).view();
            double sum = primals.values().stream().mapToDouble(Integer::doubleValue).sum();
            for (Map.Entry<Aspect, Integer> entry : primals.entrySet())
                weights.merge(entry.getKey().tag(), n.part.complexity(n) * entry.getValue() / sum, Double::sum);
        }
        // An empty design or a non-positive total costs nothing.
        if (weights.isEmpty() || totalCentivis <= 0) return Map.of();
        double sum = weights.values().stream().mapToDouble(Double::doubleValue).sum();
        LinkedHashMap<Aspect, Integer> result = new LinkedHashMap<>();
        LinkedHashMap<String, Double> remainder = new LinkedHashMap<>(); int assigned = 0;
        for (Map.Entry<String, Double> entry : weights.entrySet()) {
            // Largest remainder: floors first, then leftover units go to the largest fractions, so
            // shares sum to totalCentivis. 10 over three equal weights floors to 3,3,3, and the
            // leftover unit goes to the first tag in sorted order: 4,3,3.
            double share = totalCentivis * entry.getValue() / sum; int whole = (int) share;
            result.put(catalog.require(entry.getKey()), whole); remainder.put(entry.getKey(), share - whole);
            assigned += whole;
        }
        remainder.keySet().stream()
                .sorted(Comparator.<String>comparingDouble(remainder::get).reversed())
                .limit(totalCentivis - assigned)
                .forEach(key -> result.merge(catalog.require(key), 1, Integer::sum));
        // Tags whose share is still zero are dropped.
        result.values().removeIf(v -> v <= 0);
        return result;
    }

    public Map<Aspect, Integer> castVis() { return vis(TCAspects.catalog(), complexity() * 20); }
    public Map<Aspect, Integer> craftVis(int capacity) { return vis(TCAspects.catalog(), complexity() * 100 + capacity * 2); }

    /**
     * Averages the leaf colours per channel with integer division, so 0xFF0000 and 0x0000FF give
     * 0x7F007F. With no leaves the colour is white.
     */
    public int color() {
        int r = 0; int g = 0; int b = 0; int count = 0;
        for (Node node : nodes) if (node.part.branches == 0) {
            int rgb = node.part.color; r += (rgb >> 16) & 255; g += (rgb >> 8) & 255;
            b += rgb & 255; count++;
        }
        return count == 0 ? 0xFFFFFF : ((r / count) << 16) | ((g / count) << 8) | (b / count);
    }

    /**
     * Settings are stored under their own keys beside the part id and parent, in the layout read
     * expects.
     */
    public ListTag save() {
        ListTag list = new ListTag();
        for (Node n : nodes) {
            CompoundTag tag = new CompoundTag(); tag.m_128359_("part", n.part.id);
            tag.m_128405_("parent", n.parent);
            for (int j = 0; j < n.settings.size(); j++)
                tag.m_128405_(n.part.settings.get(j).key(), n.settings.get(j));
            list.add(tag);
        }
        return list;
    }

    /**
     * Rejects an empty list, more than MAX_NODES entries, an unknown part id, a parent that is
     * missing or not an int, a first entry that is not a root with parent -1, any later node that
     * accepts refuses against the nodes read so far, and settings that are missing or not allowed
     * values. It does not check complete.
     */
    public static Optional<FocusDesign> read(ListTag list) {
        if (list.isEmpty() || list.size() > MAX_NODES) return Optional.empty();
        ArrayList<Node> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i); FocusPart part;
            try {
                part = FocusPart.valueOf(tag.m_128461_("part").toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) { return Optional.empty(); }
            int parent = tag.m_128451_("parent");
            // 3 is the int tag type
            if (!tag.m_128425_("parent", 3) || (i == 0 ? part != FocusPart.ROOT || parent != -1
                    : !new FocusDesign(result).accepts(parent, part))) return Optional.empty();
            ArrayList<Integer> values = new ArrayList<>();
            for (FocusPart.Setting opt : part.settings) {
                int v = tag.m_128451_(opt.key());
                if (!tag.m_128425_(opt.key(), 3) || !opt.values().contains(v))
                    return Optional.empty();
                values.add(v);
            }
            result.add(new Node(parent, part, values));
        }
        return Optional.of(new FocusDesign(result));
    }
}
