package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;

/**
 * Marks an entity as a human.
 */
public class HumanComponent extends Component {

}
