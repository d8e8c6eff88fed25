/*
 * Stand-in (stubs/) for android.support.v7.graphics.PaletteItem of the early support-v7 palette
 * library, which no registry serves: one colour picked from a bitmap and how many sampled pixels
 * it stands for. Written from its callers (ComponentDetailFragment, ThemeUtils).
 */
package android.support.v7.graphics;

public class PaletteItem {
    private final int rgb;
    private final int population;

    PaletteItem(int rgb, int population) {
        this.rgb = rgb;
        this.population = population;
    }

    public int getRgb() {
        return rgb;
    }

    /** Read by reflection (ThemeUtils.PopulationComparator). */
    int getPopulation() {
        return population;
    }
}
