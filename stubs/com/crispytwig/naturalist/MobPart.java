// Stand-in for a Naturalist part; it joins its level's naturalist$mobParts.
package com.crispytwig.naturalist;

import net.minecraft.world.entity.*;

public class MobPart extends Mob {
	private final Entity parent;
	public MobPart(Entity parent) {
		super(parent.level());
		this.parent = parent;
		parent.level().naturalist$mobParts.add(this);
	}
	public Entity getParent() { return parent; }
}
