/*
 * Keeps two lists of integer keys per entity, the keys it is interested in and the keys it has
 * received, both starting empty.
 */
package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;

import com.badlogic.gdx.utils.IntArray;

public class InputComponent extends Component {
    public IntArray keysInterested = new IntArray();
    public IntArray keysReceived = new IntArray();
}
