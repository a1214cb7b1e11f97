// Stand-in for the Bukkit API: the materials that config.yml names.
package org.bukkit;

public enum Material {
    IRON_INGOT, GOLD_INGOT, EMERALD, DIAMOND, IRON_BLOCK, GOLD_BLOCK, DIAMOND_BLOCK;
    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
