/*
 * Attaches a libGDX orthographic camera to an entity; the field starts null.
 */
package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;

import com.badlogic.gdx.graphics.OrthographicCamera;

public class OrthoCameraComponent extends Component {
    public OrthographicCamera camera;
}
