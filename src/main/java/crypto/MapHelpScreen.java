package crypto;

import dk.lantevik.aircontrol.resources.ScaledBitmapDefinitions.Drawable;

/**
 * Help for normal maps: one page per entry of the help titles and texts, each with its slide in
 * the middle of the screen. Ids: 1 back, 2 previous, 3 next.
 */
public final class MapHelpScreen extends HelpScreen {
    private static final Drawable[] SLIDES = {Drawable.helpSlide1, Drawable.helpSlide2, Drawable.helpSlide3, Drawable.helpSlide4, Drawable.helpSlide5};

    private MapHelpScreen() {
        super(true);
    }

    public static MapHelpScreen create() {
        MapHelpScreen screen = new MapHelpScreen();
        screen.setPageCount(screen.helpTitles.length);
        screen.onPageChanged();
        return screen;
    }

    @Override
    public final void init() {
        GameManager.instance().setScreen(create());
    }

    @Override
    protected final void onPageChanged() {
        layout(helpTitles[currentPage], helpTexts[currentPage]);
        if (currentPage < SLIDES.length) {
            ImageWidget slide = new ImageWidget(SLIDES[currentPage]);
            addChild(slide);
            slide.applyAdPlacement(adPlacement);
            layout();
        }
    }
}
