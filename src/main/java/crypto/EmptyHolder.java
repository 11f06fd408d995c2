/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package crypto;

public final class EmptyHolder
{
}
