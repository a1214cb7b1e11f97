// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    GOLD('6'), GREEN('a'), AQUA('b'), RED('c'), WHITE('f');
    private final char code;
    ChatColor(char code) {
        this.code = code;
    }
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Uppercase codes stay uppercase here; Bukkit lowercases them.
        return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
