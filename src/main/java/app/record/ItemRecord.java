package app.record;

/** One item of a record list. */
public class ItemRecord {
}
