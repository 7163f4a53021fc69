/*
 * Physics contact callbacks extended with the entity IDs of both fixtures and iAmA, which tells
 * the implementer whether its own entity is A (ea) or B (eb).
 */
package ca.calnora.ld25.context.processor;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.Manifold;

public interface ESContactListener {
	public void beginContact(Contact contact, int ea, int eb, boolean iAmA);
	public void endContact(Contact contact, int ea, int eb, boolean iAmA);
	public void postSolve(Contact contact, ContactImpulse impulse, int ea, int eb, boolean iAmA);
	public void preSolve(Contact contact, Manifold oldManifold, int ea, int eb, boolean iAmA);
}
