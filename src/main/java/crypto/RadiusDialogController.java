/*
 * Builds and runs the contents of the radius dialog. It inflates the layout into the dialog with
 * the activity's typeface and underlines the button and title text. It checks the radio button
 * that matches the stored radius and adds the known city, country or zip code to each location
 * option. One click handler serves both the OK button and the location labels. A label click opens
 * an explanatory alert and leaves the dialog open; OK closes the dialog and, if the chosen radius
 * differs from the stored one, saves it and refreshes the activity's highscore view.
 */
package crypto;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import dk.lantevik.aircontrolhdfull.R;
import dk.lantevik.highscore.HighscoreActivity;
import dk.lantevik.highscore.HighscorePreferenceManager;
import dk.lantevik.highscore.HighscorePreferenceManager.Radius;

public final class RadiusDialogController implements View.OnClickListener
{
    private final HighscoreActivity activity;
    private final Dialog dialog;
    private final ViewGroup contentView;
    protected Button okButton;
    private final TextView titleView;
    private final RadioGroup radioGroup;

    public RadiusDialogController(HighscoreActivity activity, Dialog dialog, int resourceId)
    {
        this.activity = activity;
        this.dialog = dialog;

        LayoutInflater inflater = dialog.getLayoutInflater();
        this.contentView = (ViewGroup) inflater.inflate(resourceId, null);
        ViewUtil.applyTypeface(contentView, activity.getTypeface());
        dialog.setContentView(contentView);

        this.okButton = ((Button) contentView.findViewById(R.id.btnSlideAndFlyDialog1));
        this.okButton.setOnClickListener(this);
        this.titleView = ((TextView) contentView.findViewById(R.id.slideAndFlyTitle));

        SpannableString contentText = new SpannableString(okButton.getText());
        // Wrapping the current text keeps the layout's wording and only adds an underline across
        // its full length.
        contentText.setSpan(new UnderlineSpan(), 0, contentText.length(), 0);
        okButton.setText(contentText);

        SpannableString titleSpannable = new SpannableString(titleView.getText());
        titleSpannable.setSpan(new UnderlineSpan(), 0, titleSpannable.length(), 0);
        titleView.setText(titleSpannable);

        this.radioGroup = (RadioGroup) contentView.findViewById(R.id.radiusDialogRadioGroup);
        // The ids checked here are the same ids that are looked up as labels below.
        updateCheckedRadio();

        // The locations are read once, so the labels show what was known when the dialog was
        // built; an unknown location appears as the label text followed by " ()".
        String country = RadiusLocation.getInstance().country;
        String city = RadiusLocation.getInstance().city;
        String zipCode = RadiusLocation.getInstance().zipCode;

        // options without a known location explain why they are unavailable when tapped
        TextView cityLabel = (TextView) contentView.findViewById(R.id.radiusDialogCity);
        cityLabel.setText(cityLabel.getText() + " (" + city + ")");
        // Only labels with an empty location get this listener, so labels with a known location
        // never open the alert.
        if (city.equals("")) cityLabel.setOnClickListener(this);

        TextView countryLabel = (TextView) contentView.findViewById(R.id.radiusDialogCountry);
        countryLabel.setText(countryLabel.getText() + " (" + country + ")");
        if (country.equals("")) countryLabel.setOnClickListener(this);

        TextView zipCodeLabel = (TextView) contentView.findViewById(R.id.radiusDialogZipCode);
        zipCodeLabel.setText(zipCodeLabel.getText() + " (" + zipCode + ")");
        if (zipCode.equals("")) zipCodeLabel.setOnClickListener(this);

    }

    @Override
    public final void onClick(View view)
    {
        int id = view.getId();
        // The location labels show the alert through the activity and keep the radius dialog open.
        if ((id == R.id.radiusDialogCity || id == R.id.radiusDialogCountry || id == R.id.radiusDialogZipCode))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Location Unavailable");
            builder.setMessage("We are unable to retrieve your approximate location from the device. If you want to view location specific highscores you can try and open your Maps application and ensure that the device has a fix on your location. Then start the game again.");
            // The alert's OK button only dismisses the alert.
            builder.setCancelable(true).setPositiveButton(R.string.button_ok, new DialogDismissListener(this));
            builder.setIcon(android.R.drawable.ic_dialog_map);
            activity.displayDialog(builder.create());
        }
        else
        {
            // Any other view closes the dialog first; only the OK button is expected here, and any
            // other id throws IllegalStateException.
            dialog.dismiss();
            switch (id)
            {
                case R.id.btnSlideAndFlyDialog1:
                {
                    Radius previous = HighscorePreferenceManager.getRadius();
                    Radius current;
                    // This returns -1 when nothing is checked, which falls through to the default
                    // case and throws.
                    int checkedRadio = radioGroup.getCheckedRadioButtonId();
                    switch (checkedRadio)
                    {
                        case R.id.radiusDialogCity:
                            current = Radius.City;
                            break;
                        case R.id.radiusDialogCountry:
                            current = Radius.Country;
                            break;
                        case R.id.radiusDialogZipCode:
                            current = Radius.ZipCode;
                            break;
                        case R.id.radiusDialogGlobal:
                            current = Radius.Global;
                            break;
                        default:
                            throw new RuntimeException("effffff " + checkedRadio);
                    }
                    // Picking the stored radius again does nothing, so no refresh is triggered.
                    if (current != previous)
                    {
                        HighscorePreferenceManager.setRadius(current);
                        // The radius is saved first because the highscore query reads it from
                        // HighscorePreferenceManager when the query is built.
                        activity.viewController.refresh();
                    }
                    break;
                }
                default:
                    throw new IllegalStateException("" + id);
            }
        }
    }

    /**
     * Checks the radio button that matches the stored radius; RadiusDialog also calls this on
     * back, so an unconfirmed choice is undone. Any Radius value without a case throws.
     */
    public final void updateCheckedRadio()
    {
        int checkedId;
        Radius radius = HighscorePreferenceManager.getRadius();
        switch (radius)
        {
            case City:
            {
                checkedId = R.id.radiusDialogCity;
                break;
            }
            case Country:
            {
                checkedId = R.id.radiusDialogCountry;
                break;
            }
            case ZipCode:
            {
                checkedId = R.id.radiusDialogZipCode;
                break;
            }
            case Global:
            {
                checkedId = R.id.radiusDialogGlobal;
                break;
            }
            default:
                throw new RuntimeException("eeer");
        }
        radioGroup.check(checkedId);
    }
}
