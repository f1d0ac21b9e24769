/*
 * Drives one grid avatar that wanders over walkable cells one step per tick and now and then
 * transforms at a building. update2 is the entry point. An active avatar either transforms, when
 * readyToTransform passes, or calls move. move picks a facing through pickFacing, pickFacingFor
 * and selectFacing, then steps onto the facing cell or removes itself from the grid. canTransform
 * decides whether candidate cells must be sidewalk rather than merely walkable, and observers read
 * the facing and transforming state after each notifyObservers call.
 */
package com.vallalix.android.tapzoo.game;

import com.vallalix.android.tapzoo.AtlasType;
import com.vallalix.android.tapzoo.scene.AvatarSprite;
import com.vallalix.android.tapzoo.scene.GridSprite;

import java.util.HashMap;
import java.util.Random;

public class AvatarAi extends GridObject {
	protected GameGrid grid;
	protected Direction facing;
	protected Random random;
	/**
	 * Counts move calls since the last transform; readyToTransform needs it to reach 10, and
	 * transform resets it to 0.
	 */
	int idleCount = 0;
	/**
	 * True only while transform notifies observers, so an observer reading isTransforming or
	 * nextFacing during that notification sees the transforming state.
	 */
	public boolean transforming;

	public AvatarAi(AvatarType type, GridPoint pos, Direction facing, GameGrid grid) {
		super(type, pos);
		this.facing = facing;
		this.grid = grid;
		random = new Random();
	}

	@SuppressWarnings("unchecked")
	@Override
	public GridSprite createView(HashMap resources) {
		return createSprite(resources);
	}

	@Override
	public boolean canOverlap(Placeable other) {
		// A cage that has never been placed may overlap the avatar; the cast is reached only when
		// the category is CAGE.
		if (other.getCategory() == ObjectCategory.CAGE
				&& ((AnimalCage) other).getPlacementState() == PlacementState.NEVER_PLACED) {
			return true;
		} else {
			return super.canOverlap(other);
		}
	}

	private GridPoint cellFor(Direction direction) {
		return direction.stepFrom(this.getPosition());
	}

	private boolean canTransform() {
		// The checks short-circuit, so the random roll is drawn only when the avatar stands on
		// sidewalk with sidewalk ahead, left or right.
		return isAtValidCell() && isOccupiedNearby() && rollSuccess();
	}

	@SuppressWarnings("unchecked")
	public AvatarSprite createSprite(HashMap<AtlasType, AtlasDataReader> resources) {
		return new AvatarSprite(this);
	}

	public void deactivate() {
		grid.unplace(this);
		notifyObservers();
	}

	@Override
	public void moveTo(GridPoint pos) {
		setPosition(pos);
	}

	@Override
	public void update() {
	}

	@Override
	public boolean isPassable() {
		return false;
	}

	public AvatarType getAvatarType() {
		return (AvatarType) getType();
	}

	public Direction getFacing() {
		return facing;
	}

	public GridPoint getFacingCell() {
		return cellFor(facing);
	}

	public void move() {
		// The new facing is set and announced first, even when the step below then deactivates the
		// avatar.
		setFacing(pickFacing());
		GridPoint nextCell = this.getFacingCell();
		// The avatar advances only onto a walkable cell that is not an entrance cell; anything
		// else removes it from the grid.
		if (grid.isWalkableForAvatars(nextCell) && !GameGrid.isEntranceCell(nextCell)) {
			grid.moveObject(this, nextCell);
		} else {
			this.deactivate();
		}
		// Counted on every move, whether the avatar stepped or was deactivated.
		idleCount++;
	}

	public Direction findFreeFacing() {
		return grid.getTypeAt(getPosition(), 2);
	}

	protected void transform(){
		// Observers are notified between setting and clearing the flag, so the transforming state
		// exists only for that notification.
		transforming = true;
		notifyObservers();
		// Reached from update2 only after hasSecondaryCell found a non-null getTypeAt result for
		// this position and 2.
		grid.getBuildingAt(getPosition(), 2).playAnimation();
		idleCount = 0;
		transforming = false;
	}

	public void update2() {
		// Inactive avatars do nothing; an active avatar either transforms or moves on each call,
		// never both.
		if (this.isActive()) {
			if (readyToTransform()) {
				transform();
			} else {
				move();
			}
		}
	}
	public Direction nextFacing() {
		if (isTransforming()) {
			return findFreeFacing();
		} else {
			return getFacing();
		}
	}


	public Direction pickFacing() {
		return pickFacingFor(this.canTransform());
	}

	/**
	 * Preference order: keep the current facing, then with a 5 in 100 roll turn around, then
	 * selectFacing. When isFacingSecondaryCell is true each candidate cell must be sidewalk (the
	 * reverse cell also walkable), otherwise walkable is enough.
	 */
	public Direction pickFacingFor(boolean isFacingSecondaryCell) {

		if (shouldIdle() && canUseFacing(isFacingSecondaryCell)) {
			return facing;
		} else if (rollRare() && canUseThirdFacing(isFacingSecondaryCell)) {
			return facing.opposite();
		} else {
			return selectFacing(isFacingSecondaryCell);
		}
	}

	public boolean isAtValidCell() {
		return grid.isSidewalkAt(this.getPosition());
	}

	public boolean rollSuccess() {
		int chance = 95;
		// nextInt(100) yields 0 to 99, so values 0 to 94 succeed: 95 chances in 100.
		return chance > random.nextInt(100);
	}

	public boolean isOccupiedNearby() {
		return grid.isSidewalkAt(cellFor(facing)) ||
				grid.isSidewalkAt(cellFor(facing.turnLeft())) ||
				grid.isSidewalkAt(cellFor(facing.turnRight()));
	}

	/**
	 * With matchingProperties the cell behind must be both walkable and sidewalk; without it,
	 * walkable alone is enough.
	 */
	public boolean canUseThirdFacing(boolean matchingProperties) {
		GridPoint secondCell = cellFor(facing.opposite());
		return grid.isWalkableForAvatars(secondCell) && (!matchingProperties || grid.isSidewalkAt(secondCell));
	}

	public boolean canUseFirstFacing(boolean matchingProperties) {
		GridPoint firstCell = cellFor(facing.turnLeft());
		return matchingProperties ? grid.isSidewalkAt(firstCell) : grid.isWalkableForAvatars(firstCell);
	}

	public boolean canUseSecondFacing(boolean matchingProperties) {
		GridPoint firstCell = cellFor(facing.turnRight());
		return matchingProperties ? grid.isSidewalkAt(firstCell) : grid.isWalkableForAvatars(cellFor(facing.turnRight()));
	}

	public boolean canUseFacing(boolean matchingProperties) {
		GridPoint firstCell = cellFor(facing);
		return matchingProperties ? grid.isSidewalkAt(firstCell) : grid.isWalkableForAvatars(firstCell);
	}

	public boolean shouldIdle() {
		int chance = 90;
		// Cells with x below 3 on row y == 2 always count as idle; elsewhere the roll succeeds 90
		// times in 100.
		return (getPosition().x < 3 && getPosition().y == 2) || 
				chance > random.nextInt(100);
	}

	public boolean rollRare() {
		int chance = 5;
		return chance > random.nextInt(100);
	}

	public boolean coinFlip() {
		return random.nextInt(2) == 0;
	}

	public boolean readyToTransform() {
		// Needs at least 10 moves since the last transform, a 50 in 100 roll and a non-null type
		// from getTypeAt(position, 2); the roll is drawn only once idleCount reaches 10.
		return idleCount >= 10 && rollHalf() && hasSecondaryCell();
	}

	public boolean rollHalf() {
		return random.nextInt(100) < 50;
	}

	public boolean isTransforming() {
		return transforming;
	}

	public boolean hasSecondaryCell() {
		return grid.getTypeAt(getPosition(), 2) != null;
	}

	public Direction selectFacing(boolean isFacingSecondaryCell) {

		// A coin flip picks which side is tried first. If neither side is usable the reverse cell
		// is tried, and if that fails too the current facing is returned unchecked; move then
		// deactivates the avatar unless that cell is walkable and not an entrance.
		if (coinFlip()) {
			if (canUseFirstFacing(isFacingSecondaryCell)) {
				return facing.turnLeft();
			} else if (canUseSecondFacing(isFacingSecondaryCell)) {
				return facing.turnRight();
			}
		} else {
			if (canUseSecondFacing(isFacingSecondaryCell)) {
				return facing.turnRight();
			} else if (canUseFirstFacing(isFacingSecondaryCell)) {
				return facing.turnLeft();
			}

		}
		if (canUseThirdFacing(isFacingSecondaryCell)) {
			return facing.opposite();
		} else {
			return facing;
		}
	}

	@Override
	public boolean isLocked() {
		return true;
	}

	@Override
	public boolean isInteractive() {
		return false;
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	protected void setFacing(Direction facing) {
		this.facing = facing;
		this.notifyObservers();
	}

	@Override
	public boolean isVisible() {
		return false;
	}

	@Override
	public void onTapped() {
		this.deactivate();
	}

	@Override
	public boolean equals(Object other) {
		// Equality is identity, so two avatars of the same type at the same cell stay distinct.
		return this == other;
	}

	@Override
	public String toString() {
		return this.getType().toString() + " facing: " + facing + " at " + this.getPosition();
	}
}
