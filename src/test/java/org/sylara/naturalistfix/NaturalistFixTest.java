/*
 * Registers the mod once, then posts leave and post-tick events on NeoForge's game bus and checks
 * what stays in each level's part set; quitter and balayer each return that set after posting.
 */
package org.sylara.naturalistfix;

import static net.neoforged.neoforge.common.NeoForge.EVENT_BUS;
import static org.junit.jupiter.api.Assertions.*;

import com.crispytwig.naturalist.MobPart;
import java.io.*;
import java.util.Set;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import org.junit.jupiter.api.Test;

// Hors de compte(), des niveaux clients : rien n'est compte.
class NaturalistFixTest {
	static { new NaturalistFix(); }

	static Set<Object> quitter(Entity e) {
		EVENT_BUS.post(new EntityLeaveLevelEvent(e, e.level()));
		return e.level().naturalist$mobParts;
	}

	static Set<Object> balayer(Level l, long temps) {
		l.setGameTime(temps);
		EVENT_BUS.post(new LevelTickEvent.Post(l));
		return l.naturalist$mobParts;
	}

	@Test
	void quitte() {
		Level l = new Level(true);
		Mob a = new Mob(l);
		Entity simple = new Entity(l);
		MobPart b = new MobPart(new Mob(l)), p = new MobPart(simple), pp = new MobPart(b);
		new MobPart(a);
		new MobPart(a);
		quitter(simple);
		quitter(b);
		// Only a's two parts leave: the parts of the plain entity and of part b stay.
		assertEquals(Set.of(b, p, pp), quitter(a));
	}

	@Test
	void tick() {
		Level l = new Level(true);
		Mob mort = new Mob(l);
		MobPart vivante = new MobPart(new Mob(l));
		new MobPart(mort);
		mort.discard();
		l.naturalist$mobParts.add(new MobPart(new Mob(new Level(true))));
		// At time 399 nothing is swept, so all three parts remain.
		assertEquals(3, balayer(l, 399).size());
		// At 400 the parts of the discarded mob and of the other level's mob go.
		assertEquals(Set.of(vivante), balayer(l, 400));
	}

	@Test
	void compte() {
		var err = System.err;
		var sortie = new ByteArrayOutputStream();
		System.setErr(new PrintStream(sortie));
		quitter(new MobPart(new Mob(new Level(true))).getParent());
		// A client level prints nothing; the server level below reports its one part.
		assertEquals("", sortie.toString());
		quitter(new MobPart(new Mob(new Level(false))).getParent());
		System.setErr(err);
		assertTrue(sortie.toString().contains("[NaturalistFix] 1 parties"));
	}
}
