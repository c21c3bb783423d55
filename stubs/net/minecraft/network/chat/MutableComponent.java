// Stand-in for Minecraft 1.20.1's net.minecraft.network.chat.MutableComponent: literal or translatable text with siblings appended in place.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    @Nullable
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    // text is the literal text, or the translation key when args is non-null.
    MutableComponent(String text, @Nullable Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); }

    /**
     * Only the format's colour is kept here. Minecraft's withStyle also sets bold, italic,
     * underline and the other flags the format stands for.
     */
    public MutableComponent m_130940_(ChatFormatting format) {
        style = style.m_178520_(format.getColor());
        return this;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, args);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    // A translation reads as its key followed by its arguments, e.g. key[a, b].
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        if (args != null && args.length > 0)
            out.append(Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).collect(Collectors.joining(", ", "[", "]")));
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }
}
