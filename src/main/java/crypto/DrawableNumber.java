/*
 * Draws an integer as a row of glyph textures through one reused DrawableBitmap, with an optional
 * fraction, sign, suffix and unit glyphs. draw splits the value into digit arrays, measures the
 * total width for alignment, then draws left to right; each drawGlyph call returns the next x. In
 * glyphs, digits 0 to 9 sit at their own index, minus at 10, decimal point at 11, plus at 12,
 * suffix at 13, and the unit glyphs at 14 (before) and 15 (after).
 */
package crypto;

import android.graphics.Paint;

public class DrawableNumber extends PooledDrawable {
    int digitCount;
    public int color;
    private int value;
    private int fractionValue;
    private int fractionDigits;
    private boolean hasPrefix;
    private boolean hasSuffix;
    private boolean hasUnit;
    private boolean fixedWidth;
    private Paint.Align alignment;
    private float scale;
    private Texture[] glyphs;
    private float digitWidth;
    private boolean pixelSnap;
    /**
     * Digits are stored least significant first; 10 slots hold every digit of any int.
     */
    private final int[] integerDigits = new int[10];
    private final int[] fractionDigitBuf = new int[10];
    /**
     * One private DrawableBitmap, not taken from a pool, is pointed at each glyph in turn. At the
     * start of draw, its pixelSnap, color and scale are copied from this number.
     */
    private final DrawableBitmap glyphDrawer = new DrawableBitmap();

    public DrawableNumber() {
        this.reset();
    }

    @Override
    public final void reset() {
        super.reset();
        this.digitCount = 0;
        this.color = -1;
        this.scale = 1.0f;
        this.fixedWidth = false;
        this.hasPrefix = false;
        this.alignment = Paint.Align.LEFT;
        this.fractionDigits = 0;
        this.fractionValue = 0;
        this.hasSuffix = false;
        this.hasUnit = false;
        this.pixelSnap = true;
    }

    /**
     * glyphs needs at least 13 entries, since draw always reads indices 10 to 12; it needs 14 with
     * a suffix and 16 with units. Clearing fractionDigits hides the fraction until it is set
     * again.
     */
    public final void setup(int value, Texture[] glyphs, float digitWidth) {
        this.value = value;
        this.glyphs = glyphs;
        this.digitWidth = digitWidth;
        this.fractionDigits = 0;
    }

    @Override
    public final void draw(float x, float y, float zoom, float screenScaleX, float screenScaleY) {
        if (DebugFlags.enabled) {
            ThreadChecks.checkSurfaceThread();
        }
        this.glyphDrawer.pixelSnap = this.pixelSnap;
        this.glyphDrawer.color = this.color;
        this.glyphDrawer.setScale(this.scale);
        boolean negative = false;
        if (this.value < 0) {
            negative = true;
        }
        int value = this.value;
        if (!(value >= 0F)) {
            // Negating Integer.MIN_VALUE overflows back to itself, so its magnitude is taken as
            // Integer.MAX_VALUE instead.
            if (value == Integer.MIN_VALUE) {
                value = Integer.MAX_VALUE;
            } else {
                value = -value;
            }
        }
        int integerDigits = splitDigits(value, this.integerDigits, this.digitCount);
        // Using fractionDigits as the width keeps leading zeros: value 3, fractionValue 5 and
        // fractionDigits 2 render as 3.05.
        int fractionDigits = this.fractionDigits > 0 ? splitDigits(this.fractionValue, this.fractionDigitBuf, this.fractionDigits) : 0;
        if (this.digitCount > 0) {
            int i = integerDigits;
            while (i < this.digitCount) {
                this.integerDigits[i] = 0;
                i = i + 1;
            }
            integerDigits = this.digitCount;
        }

        Texture minusTex = this.glyphs[10];
        Texture plusTex = this.glyphs[12];
        Texture decimalPointTex = this.glyphs[11];

        float width = 0;
        // Width is measured in unscaled glyph units. Fixed-width mode gives each digit a cell of
        // digitWidth; otherwise the actual glyph widths are summed, each truncated to int.
        if (this.fixedWidth) {
            width = integerDigits * this.digitWidth + (fractionDigits > 0 ? fractionDigits * this.digitWidth
                    + (int) decimalPointTex.width : 0);
        } else {
            int i = 0;
            while (i < integerDigits) {
                width += (int) this.glyphs[this.integerDigits[i]].width;
                i = i + 1;
            }
            if (fractionDigits > 0) {
                width = width + (int) decimalPointTex.width;
                i = 0;
                while (i < fractionDigits) {
                    width += (int) this.glyphs[this.fractionDigitBuf[i]].width;
                    i = i + 1;
                }
            }
        }

        if (negative) {
            width = width + minusTex.width;
        }

        if (this.hasPrefix && !negative) {
            width = width + plusTex.width;
        }

        if (this.hasSuffix) {
            width = width + this.glyphs[13].width;
        }

        if (this.hasUnit) {
            width += this.glyphs[14].width + this.glyphs[15].width;
        }

        // CENTER and RIGHT shift the start left by half or all of the scaled width; LEFT and any
        // other value leave x unchanged.
        switch (this.alignment) {
            default:
                break;
            case LEFT:
                break;
            case CENTER:
                x += -width * this.scale / 2.0F;
                break;
            case RIGHT:
                x += -width * this.scale;
                break;
        }

        if (this.hasUnit) {
            x = this.drawGlyph(this.glyphs[14], x, y, zoom, screenScaleX, screenScaleY);
        }

        // The minus sign takes the place of the plus prefix, so hasPrefix shows only for zero and
        // positive values.
        if (negative) {
            x = this.drawGlyph(minusTex, x, y, zoom, screenScaleX, screenScaleY);
        } else if (this.hasPrefix) {
            x = this.drawGlyph(plusTex, x, y, zoom, screenScaleX, screenScaleY);
        }
        x = this.drawDigits(x, y, zoom, screenScaleX, screenScaleY, this.integerDigits, integerDigits);

        if (fractionDigits > 0) {
            x = this.drawGlyph(decimalPointTex, x, y, zoom, screenScaleX, screenScaleY);
            x = this.drawDigits(x, y, zoom, screenScaleX, screenScaleY, this.fractionDigitBuf, fractionDigits);
        }

        if (this.hasSuffix) {
            x = this.drawGlyph(this.glyphs[13], x, y, zoom, screenScaleX, screenScaleY);
        }

        if (this.hasUnit) {
            this.drawGlyph(this.glyphs[15], x, y, zoom, screenScaleX, screenScaleY);
        }
    }

    private float drawGlyph(Texture texture, float x, float y, float zoom, float screenScaleX, float screenScaleY) {
        this.glyphDrawer.setTexture(texture);
        this.glyphDrawer.draw(x, y, zoom, screenScaleX, screenScaleY);
        return x + texture.width * this.scale;
    }

    /**
     * Walks from the highest index down, so the most significant digit is drawn first. In
     * fixed-width mode each glyph is pushed to the right of its cell: digitWidth 12, a glyph 6
     * wide and scale 1 move x by 6 before drawing.
     */
    private float drawDigits(float x, float y, float zoom, float screenScaleX, float screenScaleY, int[] digits, int count) {
        int i = count - 1;
        while (i >= 0) {
            Texture texture = this.glyphs[digits[i]];
            if (this.fixedWidth) {
                x += (this.digitWidth - texture.width) * this.scale;
            }
            x = this.drawGlyph(texture, x, y, zoom, screenScaleX, screenScaleY);
            --i;
        }
        return x;
    }

    /**
     * Fills digits least significant first, writes -1 after the last digit when there is room, and
     * pads with zeros up to width. Tracing 407 with width 5: the slots become 7, 0, 4, 0, 0 and
     * the result is 5, which drawDigits renders as 00407. Zero still yields one digit because the
     * loop body always runs once.
     */
    private static int splitDigits(int value, int[] digits, int width) {
        int i = 0;
        int k;
        do {
            k = value % 10;
            value /= 10;
            digits[i] = k;
            i += 1;
        } while ((value > 0) && (i < digits.length));

        if (i < digits.length) {
            digits[i] = -1;
        }

        if (width > 0) {
            k = i;
            while (k < width) {
                digits[k] = 0;
                k += 1;
            }
            i = width;
        }

        return i;
    }
}
