package org.sylara.naturalistfix;

import static org.junit.jupiter.api.Assertions.*;

import com.crispytwig.naturalist.MobPart;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

// Seul dans sa JVM : la desactivation est pour toute la session.
class DesactiverTest {
	@Test
	void desactiver() {
		// charger NaturalistFixTest enregistre le mod
		Level l = new Level(false);
		l.naturalist$mobParts.add("sans getParent");
		assertEquals(1, NaturalistFixTest.balayer(l, 0).size());
		l.naturalist$mobParts.add(new MobPart(new Mob(new Level(false))));
		assertEquals(2, NaturalistFixTest.balayer(l, 0).size());
	}
}
