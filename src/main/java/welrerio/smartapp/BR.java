package welrerio.smartapp;

/**
 * Ids of the bindable properties, as data binding numbers them; 0 stands for every property. The
 * bindings write the other ids as numbers.
 */
public class BR {
    public static final int _all = 0;
}
