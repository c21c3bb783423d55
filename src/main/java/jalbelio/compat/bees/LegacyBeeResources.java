/*
 * Rewrites legacy bee assets in a path-to-bytes resource map in place, removing inputs as it uses
 * them. A legacy OBJ mesh becomes a full provider model plus separate frame and centre models,
 * each headed by a material reference. Layered sprite images are tinted per item with palette
 * colours, stacked into item textures, and given adjusted animation metadata. Palettes come from a
 * bundled JSON file that is read only on first use.
 */
package jalbelio.compat.bees;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;

public final class LegacyBeeResources {
    private static final String ASSETS = "assets/jalbelio/";
    private static final String INPUT = ASSETS + "legacy_bees/";
    /**
     * Prepended to every generated OBJ so all three models reference the same material.
     */
    private static final String MATERIAL = "mtllib vis_aura_provider.mtl\nusemtl provider\n";

    /**
     * layers lists sprite layer names in drawing order; items maps each item name to hex colours,
     * one per layer.
     */
    private record Palette(List<String> layers, Map<String, List<String>> items) {
    }

    private LegacyBeeResources() {
    }

    /**
     * Holder class, so the palette JSON is parsed only when prepare first iterates palettes. A
     * missing resource fails through requireNonNull.
     */
    private static final class Palettes {
        private static final Palette[] ALL = load();

        private static Palette[] load() {
            try (InputStream stream = Objects.requireNonNull(LegacyBeeResources.class
                    .getResourceAsStream("/jalbelio/bee_sprite_colors.json")); var reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(reader, Palette[].class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public static void prepare(Map<String, byte[]> resources) {
        // With no legacy input present, returns before any palette loading.
        if (resources.keySet().stream().noneMatch(path -> path.startsWith(INPUT)))
            return;
        byte[] mesh = resources.remove(INPUT + "vis_aura.obj");
        if (mesh != null) prepareModel(resources, mesh);
        try {
            // A palette runs only if its first layer exists; after that, any missing or unreadable
            // later layer throws.
            for (Palette palette : Palettes.ALL)
                if (resources.containsKey(INPUT + palette.layers().get(0) + ".png"))
                    prepareSprites(resources, palette);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot prepare bee textures", e);
        }
    }

    private static void prepareModel(Map<String, byte[]> resources, byte[] mesh) {
        String original = new String(mesh, StandardCharsets.UTF_8), directory = ASSETS + "models/block/vis_aura_";
        resources.put(directory + "provider.obj", (MATERIAL + original).getBytes(StandardCharsets.UTF_8));
        for (String part : List.of("frame", "centre")) {
            StringBuilder result = new StringBuilder(MATERIAL);
            String object = "";
            // Keeps every vertex and other non-object, non-face line, because OBJ face indices
            // count vertices over the whole file. Object and face lines survive only inside the
            // requested object, so the "frame" model drops the faces under "o centre".
            for (String line : original.lines().toList()) {
                if (line.startsWith("o ")) object = line.substring(2).strip();
                if (part.equals(object) || (!line.startsWith("o ") && !line.startsWith("f ")))
                    result.append(line).append('\n');
            }
            resources.put(directory + part + ".obj", result.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * All layers share the animation metadata of the last layer that has an mcmeta entry.
     */
    private static void prepareSprites(Map<String, byte[]> resources, Palette palette) throws IOException {
        List<BufferedImage> layers = new ArrayList<>();
        byte[] animation = null;
        for (String layer : palette.layers()) {
            String path = INPUT + layer + ".png";
            byte[] bytes = resources.remove(path);
            if (bytes == null) throw new IOException("Missing bee sprite layer " + path);
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null) throw new IOException("Invalid bee sprite layer " + path);
            layers.add(image);
            byte[] metadata = resources.remove(path + ".mcmeta");
            if (metadata != null)
                animation = animationMetadata(metadata, image.getWidth(), image.getHeight());
        }
        for (var entry : palette.items().entrySet()) {
            List<String> colors = entry.getValue();
            // Each item's colour list needs at least one entry per layer. The first tinted layer
            // is the canvas and each later one is drawn over it with source-over alpha, so layers
            // must match in size.
            BufferedImage sprite = tint(layers.get(0), colors.get(0));
            for (int i = 1; i < layers.size(); i++) {
                BufferedImage overlay = tint(layers.get(i), colors.get(i));
                if (overlay.getWidth() != sprite.getWidth() || overlay.getHeight() != sprite.getHeight())
                    throw new IOException("Mismatched layers for " + entry.getKey());
                Graphics2D graphics = sprite.createGraphics();
                try {
                    graphics.setComposite(AlphaComposite.SrcOver);
                    graphics.drawImage(overlay, 0, 0, null);
                } finally {
                    graphics.dispose();
                }
            }
            String target = ASSETS + "textures/item/" + entry.getKey() + ".png";
            ByteArrayOutputStream encoded = new ByteArrayOutputStream();
            ImageIO.write(sprite, "png", encoded);
            resources.put(target, encoded.toByteArray());
            if (animation != null) resources.put(target + ".mcmeta", animation);
        }
    }

    /**
     * Multiplies each RGB channel by the colour's channel over 255 and keeps alpha; for example
     * red 200 tinted by 0x80 gives 200 * 128 / 255 = 100. The colour string is parsed as bare hex
     * digits.
     */
    private static BufferedImage tint(BufferedImage layer, String color) {
        int rgb = Integer.parseInt(color, 16);
        BufferedImage result = new BufferedImage(layer.getWidth(), layer.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < layer.getHeight(); y++)
            for (int x = 0; x < layer.getWidth(); x++) {
                int pixel = layer.getRGB(x, y), red = (pixel >>> 16 & 0xff) * (rgb >>> 16 & 0xff) / 255,
                        green = (pixel >>> 8 & 0xff) * (rgb >>> 8 & 0xff) / 255,
                        blue = (pixel & 0xff) * (rgb & 0xff) / 255;
                result.setRGB(x, y, pixel & 0xff000000 | red << 16 | green << 8 | blue);
            }
        return result;
    }

    /**
     * Converts a one-unit-wide frame strip into pixel frame sizes. For a 16x64 image with width 1
     * and height 4, 4 * 16 = 64 matches, so both values become 16. Any other metadata is returned
     * unchanged.
     */
    private static byte[] animationMetadata(byte[] metadata, int width, int height) {
        JsonObject root = JsonParser.parseString(new String(metadata, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject animation = root.getAsJsonObject("animation");
        if (animation == null || !animation.has("width") || !animation.has("height")
                || animation.get("width").getAsInt() != 1 || animation.get("height").getAsInt() * width != height)
            return metadata;
        animation.addProperty("width", width);
        animation.addProperty("height", width);
        return root.toString().getBytes(StandardCharsets.UTF_8);
    }
}
