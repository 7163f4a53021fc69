/*
 * Creates the single static ground body, tagged GROUND, as a box centred at (-512, 0) with half
 * extents size. Its fixture is in the ground category and collides with every category. The top
 * edge, y = size.y, is stored in a GroundComponent that the building and human factories read to
 * stand things on the ground.
 */
package ca.calnora.ld25.context.entity;

import ca.calnora.ld25.context.city.CGroups;
import ca.calnora.ld25.context.component.BodyComponent;
import ca.calnora.ld25.context.component.GroundComponent;
import ca.calnora.ld25.context.component.WorldComponent;
import ca.calnora.ld25.context.es.EntitySystem;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class GroundFactory {

    /**
     * @return the entity id
     */
    public int create(EntitySystem es, Vector2 size) {
        WorldComponent wc = es.getOnlyComponent(WorldComponent.class);
        World world = wc.world;

        int eground = es.createEntity();
        es.tagEntity(eground, Tags.GROUND);
        BodyComponent bc = es.addComponent(eground, new BodyComponent());
        
        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.type = BodyType.StaticBody;
        // With half width size.x the ground covers x from -512 - size.x to -512 + size.x.
        groundBodyDef.position.set(-512, 0);
        bc.body = world.createBody(groundBodyDef);

        PolygonShape groundBox = new PolygonShape();
        // setAsBox takes half extents, so the ground is 2 * size.x wide and 2 * size.y tall.
        groundBox.setAsBox(size.x, size.y);
        FixtureDef gfdef = new FixtureDef();
        gfdef.density = 1f;
        gfdef.restitution = 0.1f;
        gfdef.shape = groundBox;
        Fixture groundFixture = bc.body.createFixture(gfdef);
        groundBox.dispose();
        // The filter is applied to the fixture after it is created rather than set on the fixture
        // def.
        Filter groundFilter = new Filter();
        groundFilter.categoryBits = CGroups.CATEGORY_GROUND;
        // Mask -1 (all bits set) lets the ground collide with every category.
        groundFilter.maskBits = -1;
        groundFixture.setFilterData(groundFilter);

        GroundComponent gc = es.addComponent(eground, new GroundComponent());
        // As the box is centred at y 0, its half height size.y is also the y of its top edge.
        gc.height = size.y;

        return eground;
    }

}
