/*
 * String tags under which key entities, such as the player UFO, world, ground and cameras, are
 * registered and looked up.
 */
package ca.calnora.ld25.context.entity;

public class Tags {

    public static final String PLAYER = "player";
    public static final String WORLD = "world";
    public static final String GROUND = "ground";
    public static final String FPS = "fps";

    public static final String HUD_CAMERA = "hud camera";
    public static final String PLAY_CAMERA = "play camera";
}
