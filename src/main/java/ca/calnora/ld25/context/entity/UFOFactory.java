/*
 * Builds the player UFO as one dynamic body with four fixtures: a flat saucer box and an offset
 * pod circle that collide only with the ground, and two sensors, a pod circle and a tall tractor
 * beam box below the ship, that detect scenery without pushing it. Both sensors are recorded in
 * the SensorComponent under their Sensors ordinals, and all four fixtures carry the same
 * ContactDispatchComponent as user data so the world's sensor contact processor routes their
 * contacts to this entity. Thruster, action, doors, the given stats, sprite and input components
 * are then attached. The world entity, with its sensor contact processor, and the play camera must
 * exist first.
 */
package ca.calnora.ld25.context.entity;

import ca.calnora.ld25.context.city.CGroups;
import ca.calnora.ld25.context.component.BodyComponent;
import ca.calnora.ld25.context.component.CollisionComponent;
import ca.calnora.ld25.context.component.ContactDispatchComponent;
import ca.calnora.ld25.context.component.InputComponent;
import ca.calnora.ld25.context.component.SensorComponent;
import ca.calnora.ld25.context.component.SpriteComponent;
import ca.calnora.ld25.context.component.StatsComponent;
import ca.calnora.ld25.context.component.UFOActionComponent;
import ca.calnora.ld25.context.component.UFODoorsComponent;
import ca.calnora.ld25.context.component.UFOThrusterComponent;
import ca.calnora.ld25.context.component.UFOTractorComponent;
import ca.calnora.ld25.context.component.WorldComponent;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.renderer.TextureStore;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class UFOFactory {

    /**
     * Full size of the tractor beam in world units; read each time create runs.
     */
    public float tractorWidth = 12, tractorHeight = 120;

    /**
     * Sprite origin, the centre of a 128 by 128 image.
     */
    private static final Vector2 TILE_CENTER = new Vector2(64, 64);

    /**
     * @return the entity id
     */
    public int create(final EntitySystem es, final StatsComponent stats, final Vector2 initialPosition) {
        // Clears the owner id of the stats component before it is attached to the new entity.
        stats.entityID = EntitySystem.NO_ENTITY;
        WorldComponent wc = es.getOnlyComponent(WorldComponent.class);
        World world = wc.world;

        int eufo = es.createEntity(Tags.PLAYER);

        BodyComponent bc = es.addComponent(eufo, new BodyComponent());
        SensorComponent sc = es.addComponent(eufo, new SensorComponent());
        es.addComponent(eufo, new CollisionComponent());

        BodyDef bdef = new BodyDef();
        bdef.type = BodyType.DynamicBody;
        bdef.position.set(initialPosition);
        bc.body = world.createBody(bdef);

        FixtureDef saucer = new FixtureDef();
        saucer.density = 2f;
        saucer.friction = 0;
        saucer.restitution = 1f;
        saucer.filter.categoryBits = CGroups.CATEGORY_PLAYER;
        saucer.filter.maskBits = CGroups.CATEGORY_GROUND;
        PolygonShape saucerShape = new PolygonShape();
        // Half extents, so the saucer is 50 units wide and 6 tall.
        saucerShape.setAsBox(25f, 3f);
        saucer.shape = saucerShape;
        Fixture saucerFixture = bc.body.createFixture(saucer);

        FixtureDef pod = new FixtureDef();
        pod.density = 4f;
        pod.friction = 0;
        pod.restitution = 1f;
        pod.filter.categoryBits = CGroups.CATEGORY_PLAYER;
        pod.filter.maskBits = CGroups.CATEGORY_GROUND;
        CircleShape podShape = new CircleShape();
        // The pod circle sits 3 units above the body origin with radius 10.
        podShape.setPosition(new Vector2(0, 3));
        podShape.setRadius(10);
        pod.shape = podShape;
        Fixture podFixture = bc.body.createFixture(pod);

        FixtureDef podSensor = new FixtureDef();
        podSensor.density = 0;
        podSensor.isSensor = true;
        podSensor.filter.categoryBits = CGroups.CATEGORY_PLAYER;
        // Building tiles, debris and humans. As a sensor it reports overlaps without pushing
        // anything.
        podSensor.filter.maskBits = CGroups.CATEGORY_STATIC_SCENERY | CGroups.CATEGORY_DYNAMIC_SCENERY | CGroups.CATEGORY_EDIBLE_SCENERY;
        CircleShape podSensorShape = new CircleShape();
        // Centred on the body origin with radius 20, wider than the pod itself.
        podSensorShape.setRadius(20);
        podSensor.shape = podSensorShape;
        Fixture podSensorFixture = bc.body.createFixture(podSensor);
        // Records which sensor this fixture is so contact handling can tell the pod from the
        // tractor beam.
        sc.sensors.put(podSensorFixture, Sensors.POD.ordinal());

        UFOTractorComponent tc = es.addComponent(eufo, new UFOTractorComponent());
        // The beam's top edge, 5 units below the body origin.
        tc.localLocus = new Vector2(0, -5);
        FixtureDef tractor = new FixtureDef();
        tractor.density = 0;
        tractor.isSensor = true;
        tractor.filter.categoryBits = CGroups.CATEGORY_PLAYER;
        tractor.filter.maskBits = CGroups.CATEGORY_STATIC_SCENERY | CGroups.CATEGORY_DYNAMIC_SCENERY | CGroups.CATEGORY_EDIBLE_SCENERY;
        PolygonShape tractorShape = new PolygonShape();
        // The box is 12 by 120 and centred at y = -60 + -5 = -65, so it runs from the locus at y
        // -5 down to y -125.
        tractorShape.setAsBox(tractorWidth * .5f, tractorHeight * .5f, new Vector2(0, -.5f * tractorHeight + tc.localLocus.y), 0f);
        tractor.shape = tractorShape;
        Fixture tractorFixture = bc.body.createFixture(tractor);
        // All fixtures are built, and Box2D has copied their shapes, so the shapes can be freed.
        saucerShape.dispose();
        podShape.dispose();
        podSensorShape.dispose();
        tractorShape.dispose();
        sc.sensors.put(tractorFixture, Sensors.TRACTOR.ordinal());

        ContactDispatchComponent cdc = es.addComponent(eufo, new ContactDispatchComponent(wc.sensorContactProcessor));
        // 4 body parts listening
        tractorFixture.setUserData(cdc);
        podSensorFixture.setUserData(cdc);
        podFixture.setUserData(cdc);
        saucerFixture.setUserData(cdc);

        es.addComponent(eufo, new UFOThrusterComponent());
        es.addComponent(eufo, new UFOActionComponent());
        es.addComponent(eufo, new UFODoorsComponent());
        // The caller's stats object itself becomes the UFO's stats component.
        es.addComponent(eufo, stats);

        es.addComponent(
                eufo,
                new SpriteComponent(es.getTag(Tags.PLAY_CAMERA), TextureStore.instance().getTextureRegion("ufo.png"), TILE_CENTER));

        InputComponent ic = es.addComponent(eufo, new InputComponent());
        // Three keys each for left, right, up and action, covering d-pad, arrow and WASD style
        // input.
        ic.keysInterested.addAll(new int[] {
                Keys.DPAD_LEFT, Keys.LEFT, Keys.A,
                Keys.DPAD_RIGHT, Keys.RIGHT, Keys.D,
                Keys.DPAD_UP, Keys.UP, Keys.W,
                Keys.SPACE, Keys.CENTER, Keys.ENTER
        });

        return eufo;
    }

}
