/*
 * Sorted game object carrying rotation, velocity, acceleration, elapsed time, scale and speed, and
 * placed in the CHILD_GAME_OBJECT phase when constructed. reset zeroes motion, restores unit scale
 * and speed, and through the manager chain releases its children.
 */
package crypto;

import dk.lantevik.aircontrol.game.components.ComponentPhases;

public class PhasedGameObject extends GameObjectBase {

	public float rotation;
	public Vector2 velocity = new Vector2();
	public Vector2 acceleration = new Vector2();

    public float elapsed = 0.0f;
	
    public float scale = 1.0f;
	public float speed = 1.0f;
	
	public PhasedGameObject() {
		this.phase = ComponentPhases.CHILD_GAME_OBJECT.ordinal();
	}
	
    @Override
    public final void reset() {
    	super.reset();
    	
    	this.elapsed = 0.0f;
    	this.scale = 1.0f;
    	this.speed = 1.0f;
    	
    	this.rotation = 0.0f;
    	velocity.set(0.0f, 0.0f);
    	acceleration.set(0.0f, 0.0f);
    }
}
