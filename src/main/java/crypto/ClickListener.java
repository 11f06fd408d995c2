package crypto;

/**
 * Told the click id of a widget that was pressed and released inside.
 */
public interface ClickListener {
    void onClick(int id);
}
