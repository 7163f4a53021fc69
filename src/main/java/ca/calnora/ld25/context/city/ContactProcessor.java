/*
 * Routes Box2D contact callbacks to the entities involved. For each contact it maps both fixtures
 * to their owning entities through the fixture user data, looks up each entity's
 * ContactDispatchComponent, and forwards the event to that component's listener. Every callback
 * passes the pair in the same order (ea, then eb), with true for the dispatcher of A and false for
 * the dispatcher of B. process does nothing, so this class only does work when the physics world
 * fires its callbacks during a step.
 */
package ca.calnora.ld25.context.city;

import ca.calnora.ld25.context.component.ContactDispatchComponent;
import ca.calnora.ld25.context.es.Component;
import ca.calnora.ld25.context.es.EntitySystem;
import ca.calnora.ld25.context.es.Processor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;

public class ContactProcessor extends Processor implements ContactListener {

    public ContactProcessor(EntitySystem es) {
        super(es);
    }

    @Override
    public void process(float delta) {
        // does nothing - it's all event based
    }

    @Override
    public void beginContact(Contact contact) {
        // Either id may be NO_ENTITY when a fixture carries no component; getDispatcher then
        // yields null and that side's listener is skipped.
        int ea = entityFromFixture(contact.getFixtureA());
        int eb = entityFromFixture(contact.getFixtureB());

        ContactDispatchComponent dA = getDispatcher(ea);
        ContactDispatchComponent dB = getDispatcher(eb);

        // The flag tells each listener whether it owns fixture A. If both fixtures belong to one
        // entity, that entity's listener is called twice, once with true and once with false.
        if (dA != null) dA.contactListener.beginContact(contact, ea, eb, true);
        if (dB != null) dB.contactListener.beginContact(contact, ea, eb, false);
    }

    @Override
    public void endContact(Contact contact) {
        int ea = entityFromFixture(contact.getFixtureA());
        int eb = entityFromFixture(contact.getFixtureB());

        ContactDispatchComponent dA = getDispatcher(ea);
        ContactDispatchComponent dB = getDispatcher(eb);

        if (dA != null) dA.contactListener.endContact(contact, ea, eb, true);
        if (dB != null) dB.contactListener.endContact(contact, ea, eb, false);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        int ea = entityFromFixture(contact.getFixtureA());
        int eb = entityFromFixture(contact.getFixtureB());

        ContactDispatchComponent dA = getDispatcher(ea);
        ContactDispatchComponent dB = getDispatcher(eb);

        if (dA != null) dA.contactListener.postSolve(contact, impulse, ea, eb, true);
        if (dB != null) dB.contactListener.postSolve(contact, impulse, ea, eb, false);
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        int ea = entityFromFixture(contact.getFixtureA());
        int eb = entityFromFixture(contact.getFixtureB());

        ContactDispatchComponent dA = getDispatcher(ea);
        ContactDispatchComponent dB = getDispatcher(eb);

        if (dA != null) dA.contactListener.preSolve(contact, oldManifold, ea, eb, true);
        if (dB != null) dB.contactListener.preSolve(contact, oldManifold, ea, eb, false);
    }

    @Override
    public void dispose() {
        // do nothing
    }

    /** Returns the entity owning the fixture, or 0 when the fixture has no component attached. */
    private int entityFromFixture(Fixture fixture) {
        // Any user data that is not null must be a Component, or this cast throws
        // ClassCastException.
        Component c = (Component) fixture.getUserData();
        if (c == null) return EntitySystem.NO_ENTITY;
        return c.entityID;
    }

    private ContactDispatchComponent getDispatcher(int eid) {
        // The early return skips the lookup for unowned fixtures. Callers still null-check the
        // result, because an owned entity may lack a dispatcher.
        if (eid == EntitySystem.NO_ENTITY) return null;
        return es.getComponent(eid, ContactDispatchComponent.class);
    }

}
