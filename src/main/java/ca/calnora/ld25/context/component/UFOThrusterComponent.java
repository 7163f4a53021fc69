package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;

/**
 * Power of the ship's thrusters.
 */
public class UFOThrusterComponent extends Component {
    /** power of the rotation thrusters */
    public float rotateThrusterPower = 10000F;

    /** power of the lift thruster */
    public float liftThrusterPower = 100000F;

}
