/*
 * Stand-in (stubs/) for android.support.v7.graphics.Palette of the early support-v7 palette
 * library, which no registry serves. Written from its callers (ComponentDetailFragment): it samples
 * the bitmap's pixels, groups them into colour boxes of 16 levels per channel and keeps the most
 * populous boxes, each as the mean colour of its pixels.
 */
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Palette {
    private static final int SAMPLE_SIZE = 100;
    private static final int MAX_COLORS = 16;

    private final List<PaletteItem> items;

    private Palette(List<PaletteItem> items) {
        this.items = items;
    }

    public static Palette generate(Bitmap bitmap) {
        int step = Math.max(1, Math.max(bitmap.getWidth(), bitmap.getHeight()) / SAMPLE_SIZE);
        // box key -> {pixels, red sum, green sum, blue sum}
        Map<Integer, long[]> boxes = new HashMap<Integer, long[]>();
        for (int y = 0; y < bitmap.getHeight(); y += step) {
            for (int x = 0; x < bitmap.getWidth(); x += step) {
                int c = bitmap.getPixel(x, y);
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                // Fixed boxes of 16 levels per channel here, where the library's Palette splits
                // colours by median cut, so the picked colours can differ.
                int key = (r >> 4) << 8 | (g >> 4) << 4 | (b >> 4);
                long[] box = boxes.get(key);
                if (box == null) {
                    box = new long[4];
                    boxes.put(key, box);
                }
                box[0]++;
                box[1] += r;
                box[2] += g;
                box[3] += b;
            }
        }
        List<long[]> sorted = new ArrayList<long[]>(boxes.values());
        Collections.sort(sorted, new Comparator<long[]>() {
            @Override
            public int compare(long[] lhs, long[] rhs) {
                return Long.compare(rhs[0], lhs[0]);
            }
        });
        List<PaletteItem> items = new ArrayList<PaletteItem>();
        for (long[] box : sorted.subList(0, Math.min(MAX_COLORS, sorted.size()))) {
            long n = box[0];
            items.add(new PaletteItem(Color.rgb((int) (box[1] / n), (int) (box[2] / n),
                    (int) (box[3] / n)), (int) n));
        }
        return new Palette(items);
    }

    /** The picked colours, most populous first. */
    public Collection<PaletteItem> getPaletteItems() {
        return Collections.unmodifiableList(items);
    }
}
