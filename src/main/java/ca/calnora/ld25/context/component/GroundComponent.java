package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;

/**
 * Note that currently, the ground is flat - there is no difference
 * between the height of the ground at the left edge of the world and the
 * height at the right edge - it is all "Y=height".
 */
public class GroundComponent extends Component {
    /** the "height" of the level - this is constant */
    public float height;
}
