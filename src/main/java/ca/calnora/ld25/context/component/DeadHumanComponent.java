package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;

/**
 * Dead body. Just lays on the floor...
 * 
 */
public class DeadHumanComponent extends Component {
}
