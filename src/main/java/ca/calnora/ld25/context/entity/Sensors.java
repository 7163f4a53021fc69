/*
 * Kinds of UFO sensor fixture, stored by ordinal in SensorComponent.
 */
package ca.calnora.ld25.context.entity;

public enum Sensors {
    UNDEFINED,
    TRACTOR,
    POD
}
