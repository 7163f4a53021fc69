/*
 * Per-entity tallies of altitude, notoriety, damage, time alive, humans abducted and killed, and
 * building rooms destroyed, all starting at zero.
 */
package ca.calnora.ld25.context.component;

import ca.calnora.ld25.context.es.Component;

public class StatsComponent extends Component {
    public float altitude = 0f;
    public int notoriety = 0;
    public int damage = 0;
    public float timeAlive = 0f;
    public int humansAbducted = 0;
    public int humansKilled = 0;
    public int buildingRoomsDestroyed = 0;

}
