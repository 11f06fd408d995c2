package crypto;

/**
 * A banner slot that the ad holder and the highscore screen show and hide.
 */
public interface AdView {
    void hide();

    /** Hides the banner, then runs the callback. */
    void hide(Runnable callback);

    void show(String label, int position);

    boolean isShowingInGame();

    void showInGame(String label);

    void preload();

    void load(String label);
}
