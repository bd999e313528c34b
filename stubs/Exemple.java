// Example host: loads the mod, then plays a leave and a sweep.
import static net.neoforged.neoforge.common.NeoForge.EVENT_BUS;

import com.crispytwig.naturalist.MobPart;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class Exemple {
	public static void main(String[] args) {
		new org.sylara.naturalistfix.NaturalistFix();
		Level l = new Level(false);
		Mob a = new Mob(l), b = new Mob(l);
		new MobPart(a);
		new MobPart(b);
		EVENT_BUS.post(new EntityLeaveLevelEvent(a, l));
		System.out.println("apres le depart de a : " + l.naturalist$mobParts.size());
		b.discard();
		l.setGameTime(200);
		EVENT_BUS.post(new LevelTickEvent.Post(l));
		System.out.println("apres le balayage : " + l.naturalist$mobParts.size());
	}
}
