package crypto;

/**
 * Game object that is ordered with other objects of the same type according to {@link #phase}.
 */
public abstract class GameObjectBase extends SortingObjectBase {
}
