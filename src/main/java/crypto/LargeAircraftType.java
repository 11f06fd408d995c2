package crypto;

/**
 * An aircraft type that aims along a fixed path when it lands (the zeppelin).
 */
public final class LargeAircraftType extends AircraftType {
    public LargeAircraftType(float spawnRange, int lastWave, float maxSpeed, float radius, float padding, float scale, Texture[] frames, Texture... whiteFrames) {
        super(spawnRange, lastWave, maxSpeed, radius, padding, scale, frames, whiteFrames);
    }
}
