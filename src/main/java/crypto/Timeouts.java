/*
 * Holds two mutable static timeouts in milliseconds: ten and sixty seconds.
 */
package crypto;

final class Timeouts
{
	static int shortTimeoutMs = 10000;
	
	static int longTimeoutMs = 60000;
}
