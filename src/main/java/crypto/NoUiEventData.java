package crypto;

/**
 * Empty {@link UiEventData} passed to {@link UiEventHandler#handleEvent(UiEventCode, UiEventData)}
 * when {@link UiEventHandler#postEvent(UiEventCode)} is called.
 */
final class NoUiEventData implements UiEventData {

}
