/*
 * Keeps each level's naturalist$mobParts set clear of parts whose parent mob is gone. When a
 * non-part Mob leaves a level, its parts are removed from that level's set, and every 200 game
 * ticks a sweep drops parts whose parent is null, removed or in another level. The field and
 * getParent are looked up by reflection and cached in static state. Any lookup failure sets echec,
 * which turns off every handler for the rest of the run.
 */
package org.sylara.naturalistfix;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.slf4j.Logger;

// Retire de l'ensemble naturalist$mobParts du niveau les parties dont le
// parent a quitte le niveau, a ete retire ou n'existe plus.
@Mod(NaturalistFix.MODID)
public class NaturalistFix {
	public static final String MODID = "naturalistfix";
	private static final Logger LOG = LogUtils.getLogger();

	/**
	 * Looked up on Level on first use and then shared by all levels.
	 */
	private static Field champ;
	/**
	 * Resolved from the class of the first part seen; every later part is invoked through this
	 * same Method.
	 */
	private static Method parent;
	/**
	 * Never reset: once true, the handlers and lookups return early.
	 */
	private static boolean echec;
	private static long totalRetire;

	public NaturalistFix() {
		NeoForge.EVENT_BUS.register(this);
	}

	private static Set<Object> parties(Level level) {
		if (echec) return null;
		try {
			if (champ == null) {
				champ = Level.class.getDeclaredField("naturalist$mobParts");
				champ.setAccessible(true);
			}
			// The level's own set is returned, so removeIf in the handlers changes it in place.
			return (Set<Object>) champ.get(level);
		} catch (Throwable e) {
			desactiver("champ naturalist$mobParts introuvable (version de Naturalist differente ?)", e);
			return null;
		}
	}

	private static Entity parentDe(Object partie) {
		if (echec || partie == null) return null;
		try {
			if (parent == null) {
				parent = partie.getClass().getMethod("getParent");
				parent.setAccessible(true);
			}
			// A null or non-Entity result becomes null, which the tick sweep treats as a missing
			// parent.
			return parent.invoke(partie) instanceof Entity en ? en : null;
		} catch (Throwable e) {
			desactiver("methode getParent() introuvable (version de Naturalist differente ?)", e);
			return null;
		}
	}

	private static void desactiver(String pourquoi, Throwable e) {
		// Only the first failure is logged.
		if (echec) return;
		echec = true;
		LOG.warn("[NaturalistFix] Correctif desactive : {} ({}). Le jeu continue normalement.", pourquoi, e.toString());
	}

	// les parties de Naturalist elles-memes ne sont pas traitees comme des parents.
	private static boolean estPartie(Entity e) {
		return e.getClass().getName().startsWith("com.crispytwig.naturalist")
				&& e.getClass().getSimpleName().contains("Part");
	}

	@SubscribeEvent
	public void quitte(EntityLeaveLevelEvent event) {
		if (echec) return;
		Entity e = event.getEntity();
		if (!(e instanceof Mob) || estPartie(e)) return;

		Set<Object> s = parties(event.getLevel());
		if (s == null || s.isEmpty()) return;
		int avant = s.size();
		// Compares parents by identity with the leaving mob; !echec stops removals if a lookup
		// fails partway through iteration.
		s.removeIf(p -> !echec && parentDe(p) == e);
		compter(event.getLevel(), avant - s.size());
	}

	// filet de securite : toutes les 200 ticks, on retire les parties dont le
	// parent est absent, retire ou dans un autre niveau.
	@SubscribeEvent
	public void tick(LevelTickEvent.Post event) {
		if (echec) return;
		Level level = event.getLevel();
		// For example, game time 400 runs the sweep and 401 skips it.
		if (level.getGameTime() % 200L != 0) return;

		Set<Object> s = parties(level);
		if (s == null || s.isEmpty()) return;

		int avant = s.size();
		s.removeIf(p -> {
			if (echec) return false;
			Entity par = parentDe(p);
			return !echec && (par == null || par.isRemoved() || par.level() != level);
		});
		compter(level, avant - s.size());
	}

	private static void compter(Level level, int n) {
		// Removals on the client side are not counted.
		if (n <= 0 || level.isClientSide) return;
		long ancien = totalRetire;
		totalRetire += n;
		// Logs on the first removal (ancien == 0) and when the total first reaches 1000; for
		// example, 998 plus 5 gives 1003 and logs.
		if ((ancien < 1000 && totalRetire >= 1000) || ancien == 0)
			LOG.info("[NaturalistFix] {} parties fantomes retirees depuis le demarrage", totalRetire);
	}
}
