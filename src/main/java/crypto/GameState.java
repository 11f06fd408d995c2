package crypto;

/**
 * Lifecycle, set-up, frame and back-key callbacks that a game state implements.
 */
public interface GameState { 
    void dispose();
    void setup(float width, float height);
    void update(float delta, boolean paused);
    
    boolean needsFrame(boolean paused);
    
    void onPause();
    void onDestroy();
    
    InputListener getInputListener();
    
}
