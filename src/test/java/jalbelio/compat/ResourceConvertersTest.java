/*
 * Runs the jalbelio external resource converters over in-memory maps from resource path to bytes,
 * and checks what they write back. legacy_bees reads textures and a model under legacy_bees/ and
 * writes tinted item textures, rewritten animation metadata and an OBJ model split by object.
 * restored moves files from restored/ into textures/ unless a file is already there. png makes
 * tiny 2 by 4 images whose first row holds two chosen pixels.
 */
package jalbelio.compat;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import jalbelio.TestHost;
import net.minecraft.resources.ResourceLocation;
import thaumcraft.api.resources.ExternalResourceConverters;

class ResourceConvertersTest {
    static final String IN = "assets/jalbelio/legacy_bees/", OUT = "assets/jalbelio/";

    /**
     * Only the first row is set; every other pixel stays 0.
     */
    static byte[] png(int first, int second) throws Exception {
        BufferedImage image = new BufferedImage(2, 4, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, first);
        image.setRGB(1, 0, second);
        var out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static boolean run(String id, Map<String, byte[]> map) {
        // TestHost.start returns at once after the first call, so each run just ensures the mod is
        // loaded.
        TestHost.start();
        return ExternalResourceConverters.run(ResourceLocation.parse("jalbelio:" + id), map);
    }

    @Test void legacyBeesBecomeTintedTexturesAndSplitModels() throws Exception {
        // The file has a vertex, a face before any o line, then the objects frame and centre.
        String obj = "v 0 0 0\nf 1 1 1\no frame\nf 1 2 3\no centre\nf 3 2 1\n";
        Map<String, byte[]> map = new HashMap<>(Map.of(IN + "comb.png", png(0xFFC86432, 0xFFC86432),
                IN + "comb.png.mcmeta", "{\"animation\":{\"width\":1,\"height\":2,\"frametime\":3}}".getBytes(),
                IN + "comb_overlay.png", png(0xFF0000FF, 0),
                IN + "vis_aura.obj", obj.getBytes()));
        assertTrue(run("legacy_bees", map));
        // Pixel 0 takes the overlay's opaque blue. Pixel 1, where the overlay is transparent,
        // turns the base 0xFFC86432 into 0xFFC82300.
        BufferedImage ignis = ImageIO.read(new ByteArrayInputStream(map.get(OUT + "textures/item/ignis_comb.png")));
        assertEquals(0xFF0000FF, ignis.getRGB(0, 0));
        assertEquals(0xFFC82300, ignis.getRGB(1, 0));
        // The written metadata doubles the frame width from 1 to 2 and keeps the height and
        // frametime.
        assertEquals("{\"animation\":{\"width\":2,\"height\":2,\"frametime\":3}}",
                new String(map.get(OUT + "textures/item/perditio_comb.png.mcmeta")));
        String head = "mtllib vis_aura_provider.mtl\nusemtl provider\n", models = OUT + "models/block/vis_aura_";
        // The provider model keeps the whole file after the mtllib and usemtl header.
        assertEquals(head + obj, new String(map.get(models + "provider.obj")));
        // Each split model keeps the vertex lines and its own object, but drops the face that lay
        // outside both objects.
        assertEquals(head + "v 0 0 0\no frame\nf 1 2 3\n", new String(map.get(models + "frame.obj")));
        assertEquals(head + "v 0 0 0\no centre\nf 3 2 1\n", new String(map.get(models + "centre.obj")));
        assertEquals(6 * 2 + 3, map.size());
    }

    @Test void otherMapsUntouchedMissingLayerThrowsRestoredAppends() throws Exception {
        byte[] old = {1}, fresh = {2}, kept = {3};
        Map<String, byte[]> map = new HashMap<>(Map.of(OUT + "textures/item/x.png", old));
        // A map without legacy_bees inputs is left exactly as it was.
        run("legacy_bees", map);
        assertEquals(Map.of(OUT + "textures/item/x.png", old), map);
        // comb.png without its overlay makes the converter throw.
        assertThrows(RuntimeException.class, () -> run("legacy_bees", new HashMap<>(Map.of(IN + "comb.png", png(0, 0)))));
        map = new HashMap<>(Map.of(OUT + "restored/block/urn.png", fresh, OUT + "restored/item/x.png", kept, OUT + "textures/item/x.png", old));
        assertTrue(run("restored", map));
        // A restored/ file lands under textures/ as the same array, while an existing textures/
        // file keeps its own bytes over the restored one.
        assertSame(fresh, map.get(OUT + "textures/block/urn.png"));
        assertSame(old, map.get(OUT + "textures/item/x.png"));
    }
}
