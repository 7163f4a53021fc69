package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;

/**
 * Describes the state of the doors of the UFO.
 */
public class UFODoorsComponent extends Component {
    public enum UFODoorState {
        OPEN,
        CLOSING
    };

    public UFODoorState targetState = UFODoorState.CLOSING;

    /**
     * Starts at 0, and targetState starts at CLOSING.
     */
    public float fracOpen;

    public float openRate = 0.5f;

}
