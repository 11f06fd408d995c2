/*
 * Exposes an integer phase by which sorting managers order their objects.
 */
package crypto;

public interface Phased  {

    int getPhase();
}
