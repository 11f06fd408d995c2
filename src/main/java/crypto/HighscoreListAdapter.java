/*
 * Feeds highscore rows into a list view and sizes the rank, score and date columns to their widest
 * text. The constructor measures all three texts of every row with a Paint set to the list
 * typeface. It stores those widths in scale-free units. getView inflates or recycles a row view
 * and keeps a RowViewHolder in the view's tag. The holder then writes the row's texts and applies
 * the widths.
 */
package crypto;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import dk.lantevik.aircontrolhdfull.R;

import java.util.Iterator;
import java.util.List;

public final class HighscoreListAdapter extends ArrayAdapter<HighscoreRow>
{
    private final LayoutInflater inflater;
    private final int rowLayoutId;
    private final int[] textViewIds;
    private final List<HighscoreRow> rows;
    /**
     * May be null; getView then leaves the inflated row's fonts as the layout defines them.
     */
    Typeface typeface;
    /**
     * Each holds the widest text for its column plus one, in units divided by the display scale,
     * and RowViewHolder multiplies them back; with no rows each is 1.
     */
    final int col1Width;
    final int col2Width;
    final int col3Width;

    public HighscoreListAdapter(LayoutInflater inflater, Context context, int rowLayoutId,
                                int[] textViewIds, List<HighscoreRow> rows, Typeface typeface)
    {
        super(context, rowLayoutId, textViewIds[0], rows);
        this.inflater = inflater;
        this.rowLayoutId = rowLayoutId;
        this.textViewIds = textViewIds;
        this.rows = rows;
        this.typeface = typeface;
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        // The text size is divided by the display scale so the measured widths come out in
        // scale-free units.
        paint.setTextSize(context.getResources().getDimension(R.dimen.smallTextSize)/ DeviceConfig.getDisplayScale());
        float maxCol1Len = 0f;
        float maxCol2Len = 0f;
        float maxCol3Len = 0f;
        Iterator<HighscoreRow> i = rows.iterator();
        while (i.hasNext())
        {
            HighscoreRow row = i.next();
            maxCol1Len = Math.max(maxCol1Len, paint.measureText(row.getRankText()));
            maxCol2Len = Math.max(maxCol2Len, paint.measureText(row.getScoreText()));
            maxCol3Len = Math.max(maxCol3Len, paint.measureText(row.getDateText()));
        }
        // The width is rounded up and one is added so the label is never narrower than the
        // measured text; for example, a widest text of 37.2 becomes ceil(37.2) + 1 = 39.
        col1Width = (int) Math.ceil(maxCol1Len) + 1;
        col2Width = (int) Math.ceil(maxCol2Len) + 1;
        col3Width = (int) Math.ceil(maxCol3Len) + 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        RowViewHolder holder;
        // A fresh row is inflated without a parent, gets the typeface once and stores its holder
        // in the tag; a recycled row reuses that holder, so the typeface step is skipped for it.
        if (convertView == null)
        {
            convertView = inflater.inflate(rowLayoutId, null);
            if (convertView == null)
            {
                throw new IllegalArgumentException("Unable to inflate view by id: " + rowLayoutId);
            }
            if (typeface != null)
            {
                ViewUtil.applyTypeface((ViewGroup) convertView, typeface);
            }
            holder = new RowViewHolder(this, convertView, textViewIds);
            convertView.setTag(holder);
        }
        else
        {
            holder = (RowViewHolder) convertView.getTag();
        }
        // rows is the same list that was given to the superclass, so position indexes it directly.
        HighscoreRow item = rows.get(position);
        holder.bind(item);
        return convertView;
    }
}
