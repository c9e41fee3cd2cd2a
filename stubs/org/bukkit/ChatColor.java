package org.bukkit;

/**
 * Stand-in for the Paper API's ChatColor: the legacy formatting codes the plug-in writes.
 */
public enum ChatColor {
    /**
     * Only four of the real enum's colours exist here.
     */
    BLUE('9'), GREEN('a'), AQUA('b'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() { return "\u00a7" + code; }

    /** The text without its formatting codes, as chat shows it. */
    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("\u00a7[0-9a-fk-orA-FK-OR]", "");
    }
}
