package crypto;

/**
 * to store ball in tiny memory to indicate its history
 *
 */
public class BallSnapshot {
	 /**
	  * Vectors are allocated once per snapshot, so they can be set in place.
	  */
	 public  Vector2 position = new Vector2();
	 public  Vector2 tangent = new Vector2();
     public  PathCursor cursor = new PathCursor();
     public float time; 
}
