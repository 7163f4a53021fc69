package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;

import com.badlogic.gdx.math.Vector2;

/**
 * Implements the "tractor" that moves abducted humans.
 */
public class UFOTractorComponent extends Component {
    /** power used to pull the human up */
    public float tractorPower = 200000f;

    /** The locus of the tractor - where to look for things to abduct */
    public Vector2 localLocus;

}
