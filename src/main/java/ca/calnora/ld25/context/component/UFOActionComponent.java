package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;

/** Describes the on/off state of the ship components - controlled by the user. */
public class UFOActionComponent extends Component {
    /**
     * All flags start false, so no ship action is active at first.
     */
    public boolean left;
    public boolean right;
    public boolean up;
    public boolean tractor;
}
