package crypto;

/**
 * Lifecycle, set-up, frame and back-key callbacks that a renderer implements.
 */
public interface Renderer { 
    void onResume();
    void setup(float width, float height);
    void update(float delta, boolean paused);
    
    boolean onBackPressed(boolean down);
    
    void onPause();
    void onDestroy();
    
    InputListener getInputListener();
    
}
