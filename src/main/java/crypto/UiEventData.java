package crypto;

/**
 * Marker interface for the Object's that are accepted by {@link UiEventHandler#handleEvent(UiEventCode, UiEventData)}
 */
public interface UiEventData {

}
