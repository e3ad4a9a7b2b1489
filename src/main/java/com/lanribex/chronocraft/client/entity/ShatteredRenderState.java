package com.lanribex.chronocraft.client.entity;

import com.lanribex.chronocraft.entity.StillbornTitan;

import net.minecraft.world.phys.Vec3;

/**
 * Per-frame data the renderer fills in and the model reads while animating.
 */
public class ShatteredRenderState {

	// Vanilla swing channels
	public float walkAnimationPos;
	public float walkAnimationSpeed;
	public float ageInTicks;
	/** When set, setupAnim keeps the ageInTicks already stored here. */
	public boolean ageLocked;
	public float yRot;
	public float xRot;

	/** Offset applied to the whole render this frame. */
	public Vec3 skip = Vec3.ZERO;
	/** Body-relative offsets of afterimage copies of the model. */
	public Vec3[] ghosts = new Vec3[0];
	/**
	 * Indexed in step with ghosts; it needs at least as many entries as ghosts.
	 */
	public int[] ghostColors = new int[0];

	/** Glitch hash; changes every third tick. */
	public int glitch;

	/** Phase offset per entity, derived from its id. */
	public float phase;
	public boolean hunting;

	/** Eye glow for the emissive pass, clamped to 0..1 when drawn. */
	public float glow = 1f;

	public float crouch;

	public float eventTicks;
	public boolean frozen;
	public int pose;
	public int minutes;
	public boolean diving;
	public float fallen;

	public Vec3[] segments = new Vec3[0];
	public float[] segmentYaw = new float[0];
	public float[] segmentPitch = new float[0];
	public float swing;

	/**
	 * Defaults to 12 until a renderer sets it.
	 */
	public int chunks = StillbornTitan.CHUNKS;

	public float windUp;
	/** -1 until set. */
	public int slamAge = -1;

	public int bossPhase = 1;
	public boolean casting;
	public boolean shielded;
	public boolean rewinding;
	public boolean exposed;
}
