package ca.calnora.ld25.context;

import ca.calnora.ld25.context.es.EntitySystem;

/** Test support: the entity system of a screen built on one. */
public class TestAccess {
	public static EntitySystem es(Object screen) {
		return ((ESContext) screen).es;
	}
}
