package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;

/**
 * Implements a simple timeout
 */
public class TimeoutComponent extends Component {
    public enum State {

        /** Not started. No effect */
        IDLE,
        /** Started. Will reach DONE eventually */
        RUNNING,
        /** Timed out. Turn back off! */
        DONE,
        /** Reset pending */
        RESET
    }
    public boolean triggered;
    public State state;
    /** seconds remaining */
    public float remaining;

    /** seconds period - used for resetting */
    public float period;

    /**
     * start only picks RUNNING over IDLE. remaining stays 0 and triggered stays false until
     * something else sets them.
     */
    public TimeoutComponent(float period, boolean start) {
        this.period = period;
        this.state = (start) ? State.RUNNING : State.IDLE;
    }
}
