package app.http.parser;

public class ParserHolder {
    public static ParserHolder instance;
}
