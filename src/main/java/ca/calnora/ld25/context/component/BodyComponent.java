/*
 * Attaches a Box2D body to an entity; the field starts null until assigned.
 */
package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;

import com.badlogic.gdx.physics.box2d.Body;

public class BodyComponent extends Component {
    public Body body;
}
