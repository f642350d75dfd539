/*
 * A volatile static field that can hold one shared ParserHolder instance.
 */
package app.http.parser;

public class ParserHolder {
    public static volatile ParserHolder instance;
}
