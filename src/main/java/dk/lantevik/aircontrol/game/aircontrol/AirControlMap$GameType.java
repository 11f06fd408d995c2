package dk.lantevik.aircontrol.game.aircontrol;

/**
 * Types other than AirControl are appended to the display name and change its hash.
 */
public enum AirControlMap$GameType
{
    AirControl,
    CargoMap;
}
