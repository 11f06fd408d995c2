package crypto;

import dk.lantevik.highscore.HighscorePreferenceManager.Radius;

final class RadiusSwitchMapCopy
{
    static final int[] $SwitchMap$dk$lantevik$highscore$HighscorePreferenceManager$Radius = new int[Radius.values().length];

    static
    {
        try
        {
            $SwitchMap$dk$lantevik$highscore$HighscorePreferenceManager$Radius[Radius.City.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$dk$lantevik$highscore$HighscorePreferenceManager$Radius[Radius.Country.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$dk$lantevik$highscore$HighscorePreferenceManager$Radius[Radius.Global.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) { }
        try
        {
            $SwitchMap$dk$lantevik$highscore$HighscorePreferenceManager$Radius[Radius.ZipCode.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) { }
    }
}
