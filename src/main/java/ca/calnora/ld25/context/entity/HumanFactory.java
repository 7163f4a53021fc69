/*
 * Spawns a given number of static human bodies standing on the ground at random x positions,
 * inside the play camera's view or in the same width just past its right edge. Each human gets
 * body, collision, contact dispatch, human marker and sprite components. The fixture's user data
 * points at the contact dispatch component, which wraps the world's sensor contact processor, so
 * contacts can be routed back to the human. All humans share one fixture def built on first use
 * and kept in a static field.
 */
package ca.calnora.ld25.context.entity;

import ca.calnora.ld25.context.city.CGroups;
import ca.calnora.ld25.context.component.BodyComponent;
import ca.calnora.ld25.context.component.CollisionComponent;
import ca.calnora.ld25.context.component.ContactDispatchComponent;
import ca.calnora.ld25.context.component.GroundComponent;
import ca.calnora.ld25.context.component.HumanComponent;
import ca.calnora.ld25.context.component.LevelConfigComponent;
import ca.calnora.ld25.context.component.OrthoCameraComponent;
import ca.calnora.ld25.context.component.SpriteComponent;
import ca.calnora.ld25.context.component.WorldComponent;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.renderer.TextureStore;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class HumanFactory {

    /**
     * Body size in world units; TILE_CENTER below is computed once from these values when the
     * class loads.
     */
    public static float height = 11, width = 3;

    private static final int TILE_SIZE = 8;

    private static final Vector2 TILE_CENTER = new Vector2(width / 2f, height / 2f);

    /**
     * Shared by every human body and built by the first getFixtureDef call.
     */
    public static FixtureDef bodyFixture = null;

    /**
     * Create a number of humans, either across the camera view, or just off screen on the right
     * 
     * @param es
     * @param number
     * @param offscreen if true, just off screen on the right, else within the camera view
     */
    public void create(final EntitySystem es, final int number, final boolean offscreen) {
        WorldComponent wc = es.getOnlyComponent(WorldComponent.class);
        OrthoCameraComponent oc = es.getComponent(Tags.PLAY_CAMERA, OrthoCameraComponent.class);
        World world = wc.world;

        float ground = es.getOnlyComponent(GroundComponent.class).height;

        // on which side?
        final float minX = oc.camera.position.x + (offscreen ? 1 : -1) * oc.camera.viewportWidth / 2f;
        final float maxX = minX + oc.camera.viewportWidth;

        LevelConfigComponent.Tileset tileset = es.getOnlyComponent(LevelConfigComponent.class).tileset;
        String textureSet = tileset.name().toLowerCase() + "-humans.png";
        TextureRegion[][] tiles = TextureStore.instance().getTextureRegions(textureSet, TILE_SIZE, TILE_SIZE);

        final int rows = tiles.length;

        // create a number of humans
        for (int i = 0; i < number; i++) {

            int human = es.createEntity();

            // Picks one sheet row at random; random includes its bound, hence rows - 1. Only
            // column 0 of that row is used.
            int row = MathUtils.random(rows - 1);

            // make an appropriately colored person
            BodyDef bdef = new BodyDef();
            bdef.type = BodyType.StaticBody;
            // Centre at ground + 5.5, half the 11-unit height, so the feet sit on the ground's
            // top.
            bdef.position.set(MathUtils.random(minX, maxX), ground + height / 2);
            BodyComponent bc = es.addComponent(human, new BodyComponent());
            bc.body = world.createBody(bdef);

            Fixture fixture = bc.body.createFixture(getFixtureDef());

            es.addComponent(human, new CollisionComponent());

            ContactDispatchComponent cdc = es.addComponent(human, new ContactDispatchComponent(wc.sensorContactProcessor));
            // Links the fixture back to this human's dispatch component so contacts on it reach
            // the right entity.
            fixture.setUserData(cdc);

            es.addComponent(human, new HumanComponent());

            // The camera component's entity id names the camera that draws this sprite.
            es.addComponent(human, new SpriteComponent(oc.entityID, tiles[row][0], TILE_CENTER));
        }
    }

    /**
     * The first call builds and caches the def; later calls return the same object, whose shape
     * stays in use for each new fixture.
     */
    private FixtureDef getFixtureDef() {
        if (bodyFixture != null) {
            return bodyFixture;
        }
        bodyFixture = new FixtureDef();
        bodyFixture.density = 1f;
        bodyFixture.friction = 0.8f;
        bodyFixture.restitution = 0.05f;
        bodyFixture.filter.categoryBits = CGroups.CATEGORY_EDIBLE_SCENERY;
        // The UFO, debris and the ground, but not building tiles.
        bodyFixture.filter.maskBits = CGroups.CATEGORY_PLAYER | CGroups.CATEGORY_DYNAMIC_SCENERY | CGroups.CATEGORY_GROUND;
        PolygonShape humanShape = new PolygonShape();
        humanShape.setAsBox(width / 2f, height / 2f);
        bodyFixture.shape = humanShape;

        return bodyFixture;
    }

}
