package crypto;

/**
 * Lifecycle, pointer and back-key callbacks that a renderer implements.
 */
public interface Renderer { 
    void onResume();
    void onDrag(float x, float y);
    void onPointer(float state, boolean down);
    
    boolean onBackPressed(boolean down);
    
    void onPause();
    void onDestroy();
    
    InputListener getRenderer();
    
}
