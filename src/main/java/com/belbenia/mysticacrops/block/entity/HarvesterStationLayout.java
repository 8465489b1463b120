/*
 * Pure geometry and rules for harvester stations: whole-metre distances from the block centre, the
 * checks that decide whether a golem is shown or forgotten, and a 3x3 grid of standing spots above
 * the station chosen by display id.
 */
package com.belbenia.mysticacrops.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public final class HarvesterStationLayout {
	public static final double STAND_HEIGHT = 1.0;

	private HarvesterStationLayout() {
	}

	public static int distanceMeters(double dx, double dy, double dz) {
		return (int) Math.round(Math.sqrt(dx * dx + dy * dy + dz * dz));
	}

	public static int distanceMeters(BlockPos anchor, double x, double y, double z) {
		double dx = x - (anchor.m_123341_() + 0.5);
		double dy = y - (anchor.m_123342_() + 0.5);
		double dz = z - (anchor.m_123343_() + 0.5);
		return distanceMeters(dx, dy, dz);
	}

	public static boolean showGolem(boolean loaded, boolean alive, boolean boundToThisStation) {
		return loaded && alive && boundToThisStation;
	}

	public static boolean forgetGolem(boolean loaded, boolean alive, boolean bound, boolean chunkLoaded, boolean hadPosition) {
		// A loaded golem is forgotten if dead or homed elsewhere. An unloaded one is forgotten
		// when its recorded chunk is loaded, which means it is not where it was last seen, or when
		// it never had a position.
		if (loaded) return !alive || !bound;
		return chunkLoaded || !hadPosition;
	}

	/** A spot above the station, spread over a 3x3 grid by display id. */
	public static Vec3 standAbove(BlockPos anchor, int displayId) {
		// Ids wrap every nine: id 1 gives column 0 and row 0 (offsets -0.22, -0.22), id 5 gives
		// the centre, and id 10 maps back to id 1's spot.
		int slot = Math.max(0, displayId - 1);
		int column = slot % 3;
		int row = (slot / 3) % 3;
		return new Vec3(
				anchor.m_123341_() + 0.5 + (column - 1) * 0.22,
				anchor.m_123342_() + STAND_HEIGHT,
				anchor.m_123343_() + 0.5 + (row - 1) * 0.22
		);
	}
}
