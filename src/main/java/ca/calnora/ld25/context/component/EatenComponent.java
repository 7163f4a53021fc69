package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;

/**
 * Marks an entity as eaten.
 */
public class EatenComponent extends Component {

}
