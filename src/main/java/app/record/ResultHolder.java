package app.record;

/** Holds a result of a record list. */
public class ResultHolder {
}
