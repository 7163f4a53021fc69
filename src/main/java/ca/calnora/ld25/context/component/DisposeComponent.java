package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;

/**
 * A DisposeComponent marks an entity to be disposed.
 */
public class DisposeComponent extends Component {
}
