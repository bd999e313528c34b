// Stand-in for Minecraft's Level, with the set Naturalist adds to it.
package net.minecraft.world.level;

import java.util.HashSet;
import java.util.Set;

public class Level {
	public final boolean isClientSide;
	public final Set<Object> naturalist$mobParts = new HashSet<>();
	private long gameTime;
	public Level(boolean isClientSide) { this.isClientSide = isClientSide; }
	public long getGameTime() { return gameTime; }
	public void setGameTime(long gameTime) { this.gameTime = gameTime; }
}
