/*
 * Mutable spawn candidate: its border coordinates, perimeter position and nearest squared distance
 * are all filled in by SpawnPlacer.
 */
package crypto;

public final class SpawnPoint {

	public float x;
	public float y;
	public float minDistance;

	final SpawnPlacer owner;
	int position;

	public SpawnPoint(SpawnPlacer owner) {
		this.owner = owner;
	}
}
