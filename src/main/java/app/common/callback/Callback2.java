/*
 * Defines a one-method generic callback that takes a single value and returns nothing.
 */
package app.common.callback;

public interface Callback2<I> {

	void apply(I i);

}
