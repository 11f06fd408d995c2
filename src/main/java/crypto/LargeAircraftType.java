package crypto;

/**
 * An aircraft type that aims along a fixed path when it lands (the zeppelin).
 */
public final class LargeAircraftType extends AircraftType {
    public LargeAircraftType(float turnSpeed, int firstLevel, float maxSpeed, float radius, float padding, float scale, Texture[] frames, Texture... whiteFrames) {
        super(turnSpeed, firstLevel, maxSpeed, radius, padding, scale, frames, whiteFrames);
    }
}
