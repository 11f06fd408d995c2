/*
 * Holds the text views of one highscore row and writes a HighscoreRow into them, using the column
 * widths that HighscoreListAdapter measured. The labels are looked up once, when the row is
 * inflated, and bind runs on every getView.
 */
package crypto;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

final class RowViewHolder
{
    final TextView[] labels;
    final HighscoreListAdapter adapter;

    /**
     * textViewIds needs at least five ids, in the order rank, name, score, date, location; a view
     * that cannot be found throws straight away.
     */
    RowViewHolder(HighscoreListAdapter adapter, View inflatedRow, int[] textViewIds)
    {
        this.adapter = adapter;
        labels = new TextView[textViewIds.length];
        for (int i = 0; i < labels.length; i++)
        {
            labels[i] = (TextView) inflatedRow.findViewById(textViewIds[i]);
            if (labels[i] == null) throw new IllegalArgumentException("Unable to locate view by id: " + textViewIds[i]);
        }
    }

    final void bind(HighscoreRow highscoreRow)
    {
        setLabelText(labels[0], highscoreRow.getRankText(), adapter.col1Width);
        setLabelText(labels[1], highscoreRow.name, -1);
        setLabelText(labels[2], highscoreRow.getScoreText(), adapter.col2Width);
        setLabelText(labels[3], highscoreRow.getDateText(), adapter.col3Width);
        setLabelText(labels[4], highscoreRow.location, -1);

        // Every label, including any beyond the fifth, gets the same colour: yellow for a
        // highlighted row and white otherwise.
        int color = highscoreRow.highlighted ? Color.YELLOW : Color.WHITE;
        for (int i = 0; i < labels.length; i++)
        {
            labels[i].setTextColor(color);
        }
    }

    private static void setLabelText(TextView label, String text, int width)
    {
        if (width >= 0)
        {
            // A negative width keeps the layout's own width; otherwise the scale-free width is
            // scaled back, so 39 at scale 1.5 gives ceil(58.5) + 1 = 60.
            label.getLayoutParams().width = (int) Math.ceil(width * DeviceConfig.getDisplayScale()) + 1;
        }
        label.setText(text);
    }
}
