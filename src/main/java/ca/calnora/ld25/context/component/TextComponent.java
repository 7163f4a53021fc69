/*
 * Describes a text label drawn through the camera with the given id; the constructor sets only
 * that id.
 */
package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;
import ca.calnora.ld25.context.renderer.TextFormat;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

public class TextComponent extends Component {

    public int cameraID;
    /**
     * position and format are left null by the constructor and must be set by whoever creates the
     * label.
     */
    public Vector2 position;
    public String text = "";
    /**
     * Color.WHITE is a shared static libGDX instance, so changing this color in place would alter
     * WHITE everywhere.
     */
    public Color color = Color.WHITE;
    public TextFormat format;

    public TextComponent(int cameraID){
        this.cameraID = cameraID;
    }

}
