/*
 * Base for paged help screens. The constructor loads the help and cargo title and text arrays, and
 * each layout call rebuilds one page from scratch: a title, a wrapped body and navigation buttons.
 * A subclass sets the page count and implements onPageChanged, which runs after each move. The
 * shared click handler maps the back, previous and next buttons to navigation.
 */
package crypto;

import android.content.res.Resources;

import dk.lantevik.aircontrol.glguiframework.GLGUIScreen;
import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.opengl.GLRegistry;

public abstract class HelpScreen extends GLGUIScreen implements ClickListener {
    private final Font bodyFont;
    private final Font titleFont;
    private TextWidget titleLabel;
    private WrappedTextLayout bodyText;
    private TextButton nextButton;
    private TextButton prevButton;
    private TextButton backButton;
    private int pageCount;
    protected int currentPage;
    String[] helpTitles;
    String[] helpTexts;
    String[] cargoTitles;
    String[] cargoTexts;
    /**
     * Label of the back button. It defaults to the back string and is read each time layout runs.
     */
    int backLabelId;

    public HelpScreen(boolean adShown) {
        super(adShown);
        this.titleFont = GLRegistry.getFont(GLRegistry.TextSize.XL);
        this.bodyFont = GLRegistry.getFont(GLRegistry.TextSize.Medium);
        Resources r = GLRegistry.activity.getResources();
        this.helpTitles = r.getStringArray(R.array.helpTitles);
        AppContext.register(this.helpTitles);
        this.helpTexts = r.getStringArray(R.array.helpTexts);
        AppContext.register(this.helpTexts);
        this.cargoTitles = r.getStringArray(R.array.helpCargoTitles);
        AppContext.register(this.cargoTitles);
        this.cargoTexts = r.getStringArray(R.array.helpCargoTexts);
        AppContext.register(this.cargoTexts);
        this.backLabelId = R.string.button_back;
    }

    /**
     * This also returns to the first page, so call it before the first layout.
     */
    protected final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        this.currentPage = 0;
    }

    /**
     * Every child is removed and the page built anew, so this can be called again on each page
     * change.
     */
    protected final void layout(String title, String text) {
        this.clearChildren();
        this.addChild(new Background(GLRegistry.glSettings.gameWidth, GLRegistry.glSettings.gameHeight, 0.11111111F, 0.11111111F, GLRegistry.backgroundTexture));
        this.backButton = new TextButton(this.backLabelId, 1, this);
        this.addChild(this.backButton);
        this.backButton.applyAdPlacement(this.adPlacement);
        this.backButton.layoutParams.y = GLRegistry.glSettings.gameHeight - this.backButton.outerHeight() - 10.0F;
        this.titleLabel = new TextWidget(title, this.titleFont);
        // Body width in characters; for example, a character width of 15 gives 42 per line.
        int width = (int)(630.0F / this.bodyFont.charWidth);
        this.bodyText = new WrappedTextLayout(text, this.bodyFont, width);
        boolean first = this.currentPage == 0;
        // With a single page both first and last hold, so neither the next nor the previous button
        // is added.
        boolean last = this.currentPage == this.pageCount - 1;
        this.titleLabel.setText(title);
        this.addChild(this.titleLabel);
        this.titleLabel.applyAdPlacement(this.adPlacement);
        this.titleLabel.layoutParams.y = 5.0F;
        this.addChild(this.bodyText);
        this.bodyText.applyAdPlacement(this.adPlacement);
        // The body starts below the title's height plus two gaps of 5.
        this.bodyText.layoutParams.y = this.titleLabel.outerHeight() + 5.0F + 5.0F;
        if(!last) {
            this.nextButton = new TextButton(R.string.button_next, 3, this);
            this.nextButton.layoutParams.alignWith(this.backButton.layoutParams);
            // Next sits to the right of back, offset by back's width plus 5. Previous sits to the
            // left, offset by its own width plus 5.
            this.nextButton.layoutParams.setOffsetX(this.backButton.outerWidth() + 5.0F);
            this.addChild(this.nextButton);
        }

        if(!first) {
            this.prevButton = new TextButton(R.string.button_prev, 2, this);
            this.prevButton.layoutParams.alignWith(this.backButton.layoutParams);
            this.prevButton.layoutParams.setOffsetX(-this.prevButton.outerWidth() - 5.0F);
            this.addChild(this.prevButton);
        }

        this.layout();
    }

    protected abstract void onPageChanged();

    /**
     * This clamps at 0, so on the first page the index stays put but onPageChanged still runs.
     */
    protected final void previousPage() {
        --this.currentPage;
        this.currentPage = this.currentPage < 0?0:this.currentPage;
        this.onPageChanged();
    }

    protected final void nextPage() {
        ++this.currentPage;
        // This clamps at the last index; for example, with 3 pages, moving past index 2 stays at
        // 2.
        this.currentPage = this.currentPage == this.pageCount?this.pageCount - 1:this.currentPage;
        this.onPageChanged();
    }

    @Override
    public boolean isBackEnabled() {
        GameManager.instance().backToMenu();
        return true;
    }

    @Override
    public final void onClick(int id) {
        switch(id) {
            case 1:
                isBackEnabled();
                break;
            case 2:
                previousPage();
                break;
            case 3:
                nextPage();
                break;
            default:
                // Ids 1 to 3 are those given to the buttons in layout, and any other id throws.
                throw new IllegalStateException("id: " + id);
        }
    }
}
