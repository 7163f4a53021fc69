package ca.calnora.ld25.context.city;

/**
 * Bitmasks for "type" of fixtures so that they collide with and avoid other types of fixtures as appropriate.
 */
public class CGroups {
    /**
     * Each category is its own bit, so categories can be combined into masks with bitwise OR.
     */
    public static final short CATEGORY_PLAYER = 0x1;
    public static final short CATEGORY_STATIC_SCENERY = 0x1 << 1;
    public static final short CATEGORY_DYNAMIC_SCENERY = 0x1 << 2;
    public static final short CATEGORY_GROUND = 0x1 << 3;
    public static final short CATEGORY_EDIBLE_SCENERY = 0x1 << 4;
}
