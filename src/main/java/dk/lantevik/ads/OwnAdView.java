/*
 * Self-drawn house-ad banner with a fixed height of 48dp: a resource image at the left, bold white
 * 13sp text to its right, a painted background, and a tap that opens a URL from string resources.
 * Resource ids and the typeface come from the static initializer; the attached flag, set by the
 * window attach and detach callbacks, decides whether touches are handled. The background bitmap
 * is rebuilt on each size change.
 */
package dk.lantevik.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import crypto.BitmapUtil;
import crypto.Log2;

import dk.lantevik.aircontrolhdfull.R;

public class OwnAdView extends RelativeLayout {
    private static final int textResId;
    private static final int urlResId;
    private static final int imageResId;
    private static final Typeface boldTypeface;
    public final int heightPx;
    private String url;
    private final Context context;
    private boolean attached;

    public OwnAdView(Context context) {
        this(context, null, 0);
    }

    public OwnAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OwnAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 48dp converted to pixels; e.g. density 2.0 gives 96.
        this.heightPx = (int)(48.0F * context.getResources().getDisplayMetrics().density);
        this.setFocusable(true);
        this.setClickable(true);
        Bitmap image = BitmapUtil.decodeResource(context.getResources(), imageResId, new BitmapFactory.Options());
        // Centres the image vertically: a 96 px height and a 64 px image give 16 px on every side;
        // an image taller than heightPx gives a negative margin.
        int margin = (int)((this.heightPx - image.getHeight()) / 2.0F);
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(image);
        // Sized exactly to the bitmap, so the image is not scaled.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(image.getWidth(), image.getHeight());
        imageParams.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(imageParams);
        // The fixed id lets the text's RIGHT_OF rule refer to the image.
        imageView.setId(18989);
        imageView.setVisibility(View.VISIBLE);
        this.addView(imageView);
        TextView textView = new TextView(context);
        String text = context.getString(textResId);
        this.url = context.getString(urlResId);
        textView.setText(text);
        textView.setTypeface(boldTypeface);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(13.0F);
        textView.setId(28989);
        // Fills the rest of the row to the right of the image, with the same vertical margin as
        // the image.
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        textParams.addRule(RelativeLayout.RIGHT_OF, 18989);
        textParams.setMargins(0, margin, 0, margin);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textView.setLayoutParams(textParams);
        this.addView(textView);
        textView.setVisibility(View.VISIBLE);
        this.context = context;
        this.attached = false;
        this.setFocusable(true);
        this.setClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the measured width but forces the height to heightPx, whatever the parent's height
        // spec asks for.
        this.setMeasuredDimension(this.getMeasuredWidth(), this.heightPx);
    }

    @Override
    protected void onAttachedToWindow() {
        this.attached = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        // Every touch event while attached is consumed; the finger's lift opens the URL, once a
        // tap. When detached, touches are not handled.
        if (this.attached) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The URL comes from resources and is started with the context given at
                // construction.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.url));

                try {
                    this.context.startActivity(intent);
                } catch (Exception e) {
                    Log2.error("FourPixels", "Could not open browser on ad click to ", this.url, e);
                }
            }

            handled = true;
        }

        return handled;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Zero-sized views get no background bitmap and keep the previous one.
        if (width != 0 && height != 0) {
            Rect bounds = new Rect(0, 0, width, height);
            // RGB_565 has no alpha channel; that is enough because the white fill first makes
            // every pixel opaque.
            Bitmap background = BitmapUtil.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(background);
            Paint whitePaint = new Paint();
            whitePaint.setColor(Color.WHITE);
            whitePaint.setAntiAlias(true);
            canvas.drawRect(bounds, whitePaint);
            // Black at alpha 127 is about half opacity over the white fill, so the gradient runs
            // from mid grey down to black.
            int[] colors = new int[]{Color.argb(127, Color.red(Color.BLACK), Color.green(Color.BLACK), Color.blue(Color.BLACK)), Color.BLACK};
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            // The gradient covers the top 43.75%; e.g. height 96 gives 96 × 0.4375 = 42, so rows 0
            // to 41 are gradient.
            int gradientBottom = (int)(bounds.height() * 0.4375F) + bounds.top;
            gradient.setBounds(bounds.left, bounds.top, bounds.right, gradientBottom);
            gradient.draw(canvas);
            // Everything below the gradient is solid black.
            Rect lowerRect = new Rect(bounds.left, gradientBottom, bounds.right, bounds.bottom);
            Paint blackPaint = new Paint();
            blackPaint.setColor(Color.BLACK);
            canvas.drawRect(lowerRect, blackPaint);
            this.setBackgroundDrawable(new BitmapDrawable(background));
        }
    }

    /**
     * The same fixed height that onMeasure enforces.
     */
    public int getDesiredHeight() {
        return this.heightPx;
    }

    static {
        // Resolved once at class load and shared by all instances.
        textResId = R.string.ad_text;
        urlResId = R.string.market_url_ownad;
        imageResId = R.drawable.own_ad_image;
        boldTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
    }
}
