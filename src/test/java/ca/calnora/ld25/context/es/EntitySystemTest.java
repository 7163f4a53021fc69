/*
 * Exercises EntitySystem on its own, with no screen; each test starts from an empty system,
 * creates entities and attaches component instances directly. The tests check that the per-entity
 * and per-type lookups agree after adds, replacements, moves, removals and deletions. They also
 * check that tags follow tagEntity and are cleared on delete, and that NO_ENTITY is refused by
 * each entry point tried.
 */
package ca.calnora.ld25.context.es;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import ca.calnora.ld25.context.component.BodyComponent;
import ca.calnora.ld25.context.component.CollisionComponent;
import ca.calnora.ld25.context.component.DeadHumanComponent;
import ca.calnora.ld25.context.component.DisposeComponent;
import ca.calnora.ld25.context.component.EatenComponent;
import ca.calnora.ld25.context.component.GroundComponent;
import ca.calnora.ld25.context.component.HumanComponent;
import ca.calnora.ld25.context.component.InputComponent;
import ca.calnora.ld25.context.component.OrthoCameraComponent;
import ca.calnora.ld25.context.component.SensorComponent;
import ca.calnora.ld25.context.component.StatsComponent;
import ca.calnora.ld25.context.component.UFOActionComponent;
import ca.calnora.ld25.context.component.UFODoorsComponent;

import com.badlogic.gdx.utils.IntMap;

public class EntitySystemTest {

	private final EntitySystem es = new EntitySystem();

	@Test
	public void bothIndexesAgreeAfterAddRemoveAndDelete() {
		int a = es.createEntity(), b = es.createEntity();
		HumanComponent first = es.addComponent(a, new HumanComponent());
		// A second component of the same type on one entity replaces the first: the lookup returns
		// the second, and the type still counts one.
		HumanComponent second = es.addComponent(a, new HumanComponent());
		assertSame(second, es.getComponent(a, HumanComponent.class));
		assertEquals(1, es.countComponent(HumanComponent.class));

		es.addComponent(b, new HumanComponent());
		es.removeComponent(b, HumanComponent.class);
		assertNull(es.getComponent(b, HumanComponent.class));
		assertEquals(1, es.countComponent(HumanComponent.class));
		assertSame(second, es.getComponentsOfType(HumanComponent.class).next().value);
		// first was already replaced, yet removing it empties the entity's HumanComponent slot, so
		// removal by instance is expected to go by the instance's type.
		es.removeComponent(a, first);
		assertEquals(0, es.countComponent(HumanComponent.class));
		// Adding a component that another entity holds moves it: a loses it, and the type still
		// counts one.
		HumanComponent moved = es.addComponent(b, es.addComponent(a, new HumanComponent()));
		assertNull(es.getComponent(a, HumanComponent.class));
		assertSame(moved, es.getComponentsOfType(HumanComponent.class).next().value);
		assertEquals(1, es.countComponent(HumanComponent.class));
		es.removeComponent(b, moved);

		Component[] components = { new BodyComponent(), new CollisionComponent(), new DeadHumanComponent(),
			new DisposeComponent(), new EatenComponent(), new GroundComponent(), new HumanComponent(),
			new InputComponent(), new OrthoCameraComponent(), new SensorComponent(), new StatsComponent(),
			new UFOActionComponent(), new UFODoorsComponent() };
		for (Component c : components) {
			es.addComponent(a, c);
			// b ends up holding only a HumanComponent and one EatenComponent, so after a is
			// deleted most types must have no entries at all, and the rest may hold only b's, with
			// entityID set to b.
			es.addComponent(b, c.getClass() == HumanComponent.class ? new HumanComponent() : new EatenComponent());
		}
		es.deleteEntity(a);
		assertFalse(es.getComponentsOfEntity(a).hasNext);
		for (Component c : components) {
			assertNull(es.getComponent(a, c.getClass()));
			for (IntMap.Entry<? extends Component> left : es.getComponentsOfType(c.getClass())) {
				assertEquals(b, left.key);
				assertEquals(b, left.value.entityID);
			}
		}
		assertEquals(1, es.getAllEntities().toArray().size);
	}

	@Test
	public void tagsPointAtTheLatestEntityUntilItIsDeleted() {
		int a = es.createEntity("player");
		es.addComponent(a, new StatsComponent());
		assertEquals(a, es.getTag("player"));
		int b = es.createEntity();
		// Tagging b with the tag that a holds moves the tag, so deleting a afterwards leaves it on
		// b.
		es.tagEntity(b, "player");
		StatsComponent stats = es.addComponent(b, new StatsComponent());
		assertSame(stats, es.getComponent("player", StatsComponent.class));
		es.deleteEntity(a);
		assertEquals(b, es.getTag("player"));
		es.deleteEntity(b);
		assertEquals(EntitySystem.NO_ENTITY, es.getTag("player"));
	}

	@Test
	public void noEntityIsRejected() {
		Runnable[] calls = {
			() -> es.addComponent(EntitySystem.NO_ENTITY, new HumanComponent()),
			() -> es.getComponent(EntitySystem.NO_ENTITY, HumanComponent.class),
			() -> es.getComponent("unknown", HumanComponent.class),
			() -> es.removeComponent(EntitySystem.NO_ENTITY, HumanComponent.class),
			() -> es.deleteEntity(EntitySystem.NO_ENTITY),
			() -> es.tagEntity(EntitySystem.NO_ENTITY, "tag") };
		for (Runnable call : calls) {
			try {
				call.run();
				fail();
			} catch (Error expected) {
				assertEquals("Illegal entity", expected.getMessage());
			}
		}
	}
}
