package crypto;

import dk.lantevik.aircontrol.game.aircontrol.AirControlMap;
import dk.lantevik.opengl.GLRegistry;

/**
 * The score in the top left corner: the aircraft landed in a running game (0 in the tutorials).
 */
public final class StatusBar extends DrawTask {
    private static final float MARGIN = 10f;
    private static final int LAYER = 20;
    private final AirControlMap map;
    private final Font font = GLRegistry.getFont(GLRegistry.TextSize.Medium);

    public StatusBar(GameScreen game, AirControlMap map) {
        super(game);
        this.map = map;
    }

    @Override
    public final void draw() {
        int score = game instanceof GamePlayScreen ? ((GamePlayScreen) game).landedCount.get() : 0;
        Widget.drawText(String.valueOf(score), font, 1f, -1, MARGIN, MARGIN, LAYER);
    }
}
