/*
 * Defines each focus part that can appear in a focus design: its input, output and branch counts,
 * its aspect, its research key, its display color and its adjustable settings. Each Setting holds
 * the allowed values for one key, steps through them cyclically and formats a value for display.
 * complexity turns a node's setting values into a cost figure for that part.
 */
package jalbelio.inscription;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.IntStream;

import net.minecraft.network.chat.Component;

public enum FocusPart {
    ROOT(0, 3, 1, null, "ART", 0x999999),
    TOUCH(1, 3, 1, "telum", "ART", 0xAD8585),
    BOLT(1, 3, 1, "potentia", "BOLT", 0xAD9985),
    PROJECTILE(1, 3, 1, "motus", "PROJECTILE", 0xADAD85,
            range("speed", 1, 5), range("option", 0, 3)),
    CLOUD(1, 2, 1, "venenum", "CLOUD", 0x99AD85, range("radius", 1, 3), range("duration", 5, 30)),
    MINE(1, 3, 1, "vinculum", "MINE", 0x85AD85, range("target", 0, 1)),
    PLAN(1, 2, 1, "fabrico", "PLAN", 0x85AD98, range("method", 0, 1)),
    SPELLBAT(1, 2, 1, "bestia", "SPELLBAT", 0x85ADAC, range("target", 0, 1)),

    SCATTER(1, 1, 1, null, "SCATTER", 0x999999,
            range("forks", 2, 10), choices("cone", 10, 30, 60, 90, 180, 270, 360)),
    SPLIT_TARGET(2, 2, 2, null, "SPLIT", 0x999999),
    SPLIT_TRAJECTORY(1, 1, 2, null, "SPLIT", 0x999999),
    FIRE(2, 0, 0, "ignis", "ART", 0xFF5A01, power(), range("duration", 0, 5)),
    FROST(2, 0, 0, "gelum", "ELEMENTAL", 0xE1FFFF, power(), range("duration", 2, 10)),
    AIR(2, 0, 0, "aer", "ELEMENTAL", 0xFFFF7E, power()),
    EARTH(2, 0, 0, "terra", "ELEMENTAL", 0x56C000, power()),
    FLUX(2, 0, 0, "vitium", "FLUX", 0x800080, power()),
    BREAK(2, 0, 0, "perditio", "BREAK", 0x8A4B08, power(), range("fortune", 0, 4), range("silk", 0, 1)),
    RIFT(2, 0, 0, "alienis", "RIFT", 0x2F1165, choices("depth", 8, 16, 24, 32), range("duration", 2, 10)),
    EXCHANGE(2, 0, 0, "permutatio", "EXCHANGE", 0x578257, range("fortune", 0, 4), range("silk", 0, 1)),
    CURSE(2, 0, 0, "mortuus", "CURSE", 0x6A0005, power(), range("duration", 1, 10)),
    HEAL(2, 0, 0, "victus", "HEAL", 0xDE0005, power());

    public final int input, output, branches, color;
    public final String aspect, research;
    public final List<Setting> settings;
    public final String id;

    FocusPart(int input, int output, int branches, String aspect, String research, int color, Setting... settings) {
        this.input = input;
        this.output = output;
        this.branches = branches;
        this.aspect = aspect;
        // Research keys are the given name prefixed with jalbelio:INSCRIPTION_, so several parts
        // can share one key.
        this.research = "jalbelio:INSCRIPTION_" + research;
        this.color = color;
        this.settings = List.of(settings);
        id = name().toLowerCase(Locale.ROOT);
    }

    private static Setting power() { return range("power", 1, 5); }
    /**
     * range lists every integer from min to max inclusive, while choices lists only the given
     * values.
     */
    private static Setting range(String key, int min, int max) { return new Setting(key, IntStream.rangeClosed(min, max).boxed().toList()); }
    private static Setting choices(String key, int... values) { return new Setting(key, Arrays.stream(values).boxed().toList()); }

    public int complexity(FocusDesign.Node node) {
        int power = node.value("power"), duration = node.value("duration"), fortune = node.value("fortune");
        return switch (this) {
            case ROOT -> 0;
            case TOUCH -> 2;
            case BOLT, SPLIT_TRAJECTORY -> 5;
            case MINE, PLAN, SPLIT_TARGET -> 4;
            case SPELLBAT -> 8;
            // Wide cones lower the cost: 4 forks with a 90-degree cone give 2 * (4 - 2) = 4, and 2
            // forks at 360 give -12, which is raised to the floor of 2.
            case SCATTER -> Math.max(2, (int)(2 * (node.value("forks") - node.value("cone") / 45F)));
            case FIRE, FROST -> 2 * power + duration;
            case AIR -> 2 * power;
            case EARTH, FLUX -> 3 * power;
            // BREAK costs 3 per power and EXCHANGE a flat 5; silk adds 4 and any fortune adds 3 *
            // (fortune + 1), so BREAK at power 2 with fortune 3 costs 6 + 12 = 18.
            case BREAK, EXCHANGE -> (this == BREAK ? 3 * power : 5) + 4 * node.value("silk") + (fortune == 0 ? 0 : 3 * (fortune + 1));
            // Integer division rounds down: duration 5 and depth 24 give 3 + 2 + 6 = 11.
            case RIFT -> 3 + duration / 2 + node.value("depth") / 4;
            case CURSE -> 3 * power + duration;
            case HEAL -> 4 * power;
            // Speed 4 with option 2 gives 4 + 1 + 5 = 10; options other than 1, 2 and 3 add
            // nothing.
            case PROJECTILE -> 4 + (node.value("speed") - 1) / 2 + switch (node.value("option")) {
                default -> 0;
                case 1 -> 3;
                case 2, 3 -> 5;
            };
            case CLOUD -> 4 + 2 * node.value("radius") + duration / 5;
        };
    }

    /**
     * True only for parts with one branch, excluding ROOT and SCATTER.
     */
    public boolean medium() { return this != ROOT && branches == 1 && this != SCATTER; }
    public String label() { return "jalbelio.focus.part." + id; }

    public record Setting(String key, List<Integer> values) {
        public int next(int value, int direction) {
            // Steps wrap at both ends via floorMod; a value not in the list has index -1, so
            // stepping forward lands on the first value and back on the second-to-last.
            return values.get(Math.floorMod(values.indexOf(value) + direction, values.size()));
        }
        public Component display(int value) {
            return switch (key) {
                // These keys show a translated label for each value; every other key shows its
                // number.
                case "method", "option", "target", "silk" -> Component.m_237115_("jalbelio.focus.setting." + key + "." + value);
                default -> Component.m_237113_(Integer.toString(value));
            };
        }
    }
}
