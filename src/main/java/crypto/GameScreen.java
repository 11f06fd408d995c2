package crypto;

/**
 * The game-side view of a screen that runs a BallWorld: its world, event pool, HUD buttons and
 * collision listener, and the handling of game events.
 */
public interface GameScreen {
    BallWorld getWorld();

    ObjectPool getObjectPool();

    HudButtonList getHudButtons();

    CollisionListener getCollisionListener();

    boolean handleEvent(GameEvent event);

    /** Hands an event from a HUD button or a touch to handleEvent. */
    default void post(GameEvent event) {
        handleEvent(event);
    }
}
